/*
 * Stand-in for the game service's HTTP API (outside code that can't be had here). A small HTTP
 * server on 127.0.0.1 and a free port, made with the JDK's com.sun.net.httpserver, that answers
 * each path the SDK calls from what the request carries, and keeps a list of every request.
 *
 * The SDK reaches it through its own routing: installRouteTable(dir) writes a route table naming
 * this server for "gcjointsdk" / "com.hihonor.app.gamecenter.server" / "ROOT" (and for the
 * analytics service) and sets the system property "grs.route.table" that the routing stand-in
 * reads; SecureHeaderInterceptor then moves every call of the SDK's client (base gc_url) here.
 *
 * Bodies arrive as JSON (the request beans, terminal info under "tInfo"; the token refresh of
 * RefreshTokenApi as {"body": "<json>"}). Answers carry errorCode (0 = success; the AMS paths use
 * the string "0000") and errorMessage, with data where the response bean has it. Codes used:
 * 7001 unknown union token, 2000 expired union token (the client refreshes and retries), 7004 a
 * minor without play time left, 7005 a real-name form whose ID number (decrypted with RealNameKey)
 * is not a valid mainland resident ID, 1 a request missing what the path needs.
 * Accounts are real-named adults unless a test says otherwise (setMinor, setRealNamed); apps and
 * plugin configs exist only when given (putApp, putSysConfig, putFile).
 */
package com.hihonor.gamecenter.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.framework.network.grs.local.LocalManagerProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public final class GameServiceServer implements Closeable {
    /** Account key of setMinor/setRealNamed for every openId without its own state. */
    public static final String ANY_ACCOUNT = "*";
    /** Play time a heartbeat stands for: the client sends one a minute. */
    public static final int HEARTBEAT_SECONDS = 60;

    /** One request the server answered. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final int status;
        public final String response;

        Request(String method, String path, String query, String body, int status, String response) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.status = status;
            this.response = response;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body + " -> " + status + " " + response;
        }
    }

    /** A published version of an app, for app detail, self-update and the account-APK check. */
    public static final class App {
        public final String packageName;
        public final int versionCode;
        public final String versionName;
        public final String downUrl;
        public boolean forced;
        public String sha256 = "";
        public long size;
        public String description = "";

        public App(String packageName, int versionCode, String versionName, String downUrl) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.downUrl = downUrl;
        }
    }

    private static final class Account {
        boolean realNamed = true;
        boolean adult = true;
        int remainSeconds;

        Account copy() {
            Account a = new Account();
            a.realNamed = realNamed;
            a.adult = adult;
            a.remainSeconds = remainSeconds;
            return a;
        }
    }

    private static final class Session {
        final String openId;
        final String appId;
        boolean expired;

        Session(String openId, String appId) {
            this.openId = openId;
            this.appId = appId;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, App> apps = new HashMap<>();
    private final Map<String, String[]> sysConfigs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> signedUids = new HashMap<>();
    private final Map<String, Integer> signedUuids = new HashMap<>();
    private int agreementVersion = 1;
    private String agreementDate = "2024-01-01";
    private String agreementUpdateContent = "";
    private String privacyUpdateContent = "";
    private File routeTable;

    private GameServiceServer() throws IOException {
        accounts.put(ANY_ACCOUNT, new Account());
        sysConfigs.put("common", new String[]{"1", "{}"});
        sysConfigs.put("exit_config", new String[]{"1", "{}"});
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-service-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static GameServiceServer start() throws IOException {
        GameServiceServer s = new GameServiceServer();
        s.server.start();
        log("listening on " + s.baseUrl());
        return s;
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The account-info address a host passes as AppParams' cloud URL (the SDK posts appid and authCode there). */
    public String cpCloudUrl() {
        return baseUrl() + "cp/v1/account/info";
    }

    /**
     * Writes the route table that points the SDK's service (and the analytics collect URL) at this
     * server into dir and sets the system property the routing stand-in reads. close() clears it.
     */
    public synchronized File installRouteTable(File dir) throws IOException {
        JsonObject root = new JsonObject();
        JsonObject services = new JsonObject();
        for (String service : new String[]{"com.hihonor.app.gamecenter.server", "com.hihonor.hianalytics"}) {
            JsonObject keys = new JsonObject();
            keys.addProperty("ROOT", baseUrl());
            services.add(service, keys);
        }
        root.add("gcjointsdk", services);
        Files.createDirectories(dir.toPath());
        routeTable = new File(dir, "grs-route-" + server.getAddress().getPort() + ".json");
        Files.write(routeTable.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(LocalManagerProxy.ROUTE_TABLE_PROPERTY, routeTable.getAbsolutePath());
        log("route table " + routeTable + ": " + root);
        return routeTable;
    }

    /** Every request answered so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests answered so far on one path. */
    public synchronized List<Request> requests(String path) {
        List<Request> result = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) {
                result.add(r);
            }
        }
        return result;
    }

    /** Makes openId (or ANY_ACCOUNT) a real-named minor with remainSeconds of play time left. */
    public synchronized void setMinor(String openId, int remainSeconds) {
        Account a = account(openId);
        a.realNamed = true;
        a.adult = false;
        a.remainSeconds = remainSeconds;
        accounts.put(openId, a);
    }

    /** Whether openId (or ANY_ACCOUNT) has passed real-name verification; true by default. */
    public synchronized void setRealNamed(String openId, boolean realNamed) {
        Account a = account(openId);
        a.realNamed = realNamed;
        accounts.put(openId, a);
    }

    /** Play time left for a minor, 0 for an adult. */
    public synchronized int remainSeconds(String openId) {
        Account a = account(openId);
        return a.adult ? 0 : a.remainSeconds;
    }

    /** Makes a union token expired: calls carrying it get errorCode 2000 until it is refreshed. */
    public synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expired = true;
        }
    }

    /** The union tokens now valid or expired (logout and refresh drop the old one). */
    public synchronized List<String> tokens() {
        return new ArrayList<>(sessions.keySet());
    }

    /** Publishes app for app detail, self-update and the account-APK check (none by default). */
    public synchronized void putApp(App app) {
        apps.put(app.packageName, app);
    }

    /**
     * Sets the system config name: its version and its value (a JSON object as text). Defaults:
     * "common" and "exit_config" with "{}".
     */
    public synchronized void putSysConfig(String name, String version, String valueJson) {
        sysConfigs.put(name, new String[]{version, valueJson});
    }

    /** Serves content at the returned URL (GET), e.g. a download URL for an app or plugin config. */
    public synchronized String putFile(String name, byte[] content) {
        files.put(name, content.clone());
        return baseUrl() + "files/" + name;
    }

    /** A new agreement version: accounts and devices that signed an older one get the update texts. */
    public synchronized void publishAgreementUpdate(String agreementContent, String privacyContent) {
        agreementVersion++;
        agreementDate = java.time.LocalDate.now().toString();
        agreementUpdateContent = agreementContent;
        privacyUpdateContent = privacyContent;
    }

    @Override
    public synchronized void close() {
        server.stop(0);
        executor.shutdownNow();
        if (routeTable != null && routeTable.getAbsolutePath().equals(System.getProperty(LocalManagerProxy.ROUTE_TABLE_PROPERTY))) {
            System.clearProperty(LocalManagerProxy.ROUTE_TABLE_PROPERTY);
        }
        log("stopped " + baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        int status = 200;
        byte[] out;
        String response;
        synchronized (this) {
            if (path.startsWith("/files/") && ("GET".equals(method) || "HEAD".equals(method))) {
                byte[] content = files.get(path.substring("/files/".length()));
                status = content == null ? 404 : 200;
                out = content == null ? new byte[0] : content;
                response = content == null ? "no such file" : "<" + out.length + " bytes>";
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            } else {
                JsonObject answer = "POST".equals(method) ? answer(path, parse(body), exchange) : null;
                if (answer == null) {
                    status = 404;
                    answer = fail(404, "no such path: " + method + " " + path);
                }
                response = answer.toString();
                out = response.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            }
            Request request = new Request(method, path, query, body, status, response);
            requests.add(request);
            log(request.toString());
        }
        boolean head = "HEAD".equals(method);
        if (head) {
            // A HEAD answer tells the length a GET would send (okdownload reads it for the size).
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
        }
        exchange.sendResponseHeaders(status, head ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (!head) {
                os.write(out);
            }
        }
    }

    /** The answer for a POST to path, or null for a path the service doesn't have. */
    private JsonObject answer(String path, JsonObject req, HttpExchange exchange) {
        switch (path) {
            case "/game/union/sdk/v1/user/login":
                return login(req, exchange);
            case "/game/union/sdk/v1/user/token/refresh":
                return refreshUnionToken(req, exchange);
            case "/game/userapi/v1/token/refresh":
                return refreshAccessToken(req);
            case "/game/union/sdk/v1/user/logout":
                return logout(req);
            case "/game/union/sdk/v2/user/real/authorize":
                return realName(req);
            case "/game/union/sdk/v1/user/playRemainSeconds":
                return playRemainSeconds(req);
            case "/game/union/play/v1/heartbeat":
                return heartbeat(req);
            case "/game/union/play/v1/invalid":
            case "/game/union/sdk/v1/gamerole/update":
                return report(path, req);
            case "/game/union/sysconfig/v1/get":
                return sysConfig(req);
            case "/game/appApi/v1/detail/base":
                return appDetail(req);
            case "/game/union/app/v1/check/update":
                return selfUpdate(req);
            case "/game/accountApk/download/v1/new":
                return accountApk(req);
            case "/game/union/ams/v1/user/check":
                return amsCheck(signedUids, str(req, "uid"), "hasUIDAgreed", "hasUIDAgreedLatest");
            case "/game/union/ams/v1/tourist/check":
                return amsCheck(signedUuids, str(req, "uuid"), "hasUUIDAgreed", "hasUUIDAgreedLatest");
            case "/game/union/ams/v1/user/agree":
                return amsAgree(signedUids, str(req, "uid"));
            case "/game/union/ams/v1/tourist/agree":
                return amsAgree(signedUuids, str(req, "uuid"));
            case "/cp/v1/account/info":
                return accountInfo(req);
            default:
                return null;
        }
    }

    private JsonObject login(JsonObject req, HttpExchange exchange) {
        String appId = str(req, "appId");
        String openId = openIdOf(appId, str(req, "oauthCode"));
        if (openId == null) {
            return fail(1, "invalid oauthCode for appId " + appId);
        }
        return loginData(newSession(openId, appId), exchange);
    }

    private JsonObject refreshUnionToken(JsonObject req, HttpExchange exchange) {
        String token = token(req);
        Session old = sessions.remove(token);
        if (old == null) {
            return fail(7001, "unknown union token");
        }
        return loginData(newSession(old.openId, old.appId), exchange);
    }

    private JsonObject refreshAccessToken(JsonObject req) {
        Session old = sessions.remove(token(req));
        if (old == null) {
            return fail(7001, "unknown union token");
        }
        JsonObject answer = ok();
        answer.addProperty("accessToken", newSession(old.openId, old.appId));
        return answer;
    }

    private JsonObject logout(JsonObject req) {
        Object session = session(req);
        if (session instanceof JsonObject) {
            return (JsonObject) session;
        }
        sessions.remove(token(req));
        JsonObject data = new JsonObject();
        data.addProperty("isLogin", false);
        return withData(ok(), data);
    }

    private JsonObject realName(JsonObject req) {
        Object session = session(req);
        if (session instanceof JsonObject) {
            return (JsonObject) session;
        }
        if (str(req, "realName").trim().isEmpty() || str(req, "idNumber").trim().isEmpty()) {
            return fail(1, "realName and idNumber are required");
        }
        if (!isResidentIdNumber(decryptIdNumber(str(req, "idNumber")))) {
            return fail(7005, "The name and ID number do not match a resident ID");
        }
        String openId = ((Session) session).openId;
        Account a = account(openId);
        a.realNamed = true;
        accounts.put(openId, a);
        return withData(ok(), realInfo(a));
    }

    /** The ID number as the SDK encrypted it (RSA-OAEP, SHA-256 with MGF1 SHA-1), "" if unreadable. */
    private static String decryptIdNumber(String encrypted) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(RealNameKey.PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /** A mainland resident ID number: 17 digits and the ISO 7064 MOD 11-2 check character (0-9 or X). */
    private static boolean isResidentIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private JsonObject playRemainSeconds(JsonObject req) {
        Object session = session(req);
        if (session instanceof JsonObject) {
            return (JsonObject) session;
        }
        Account a = account(((Session) session).openId);
        if (!a.adult && a.remainSeconds <= 0) {
            return fail(7004, "no play time left today");
        }
        JsonObject data = new JsonObject();
        data.addProperty("remainSeconds", a.adult ? 0 : a.remainSeconds);
        return withData(ok(), data);
    }

    private JsonObject heartbeat(JsonObject req) {
        Object session = session(req);
        if (session instanceof JsonObject) {
            return (JsonObject) session;
        }
        String openId = ((Session) session).openId;
        Account a = account(openId);
        if (!a.adult) {
            if (a.remainSeconds <= 0) {
                return fail(7004, "no play time left today");
            }
            a.remainSeconds = Math.max(0, a.remainSeconds - HEARTBEAT_SECONDS);
            accounts.put(openId, a);
        }
        return ok();
    }

    /** Play-end and role reports: acknowledged for a logged-in account, and kept in requests(). */
    private JsonObject report(String path, JsonObject req) {
        Object session = session(req);
        if (session instanceof JsonObject) {
            return (JsonObject) session;
        }
        if (path.endsWith("/gamerole/update") && str(req, "roleId").isEmpty()) {
            return fail(1, "roleId is required");
        }
        return ok();
    }

    private JsonObject sysConfig(JsonObject req) {
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        JsonElement configs = req.get("configs");
        if (configs != null && configs.isJsonArray()) {
            for (JsonElement e : configs.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                String name = str(e.getAsJsonObject(), "name");
                String localVersion = str(e.getAsJsonObject(), "localVersion");
                String[] config = sysConfigs.get(name);
                if (config == null) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("name", name);
                entry.addProperty("version", config[0]);
                // A client that already has this version gets no value.
                entry.addProperty("value", config[0].equals(localVersion) ? "" : config[1]);
                data.add(entry);
            }
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject appDetail(JsonObject req) {
        String packageName = str(req, "pName");
        App app = apps.get(packageName);
        JsonObject answer = app == null ? ok("no such app") : ok();
        answer.addProperty("pName", packageName);
        if (app != null) {
            answer.addProperty("apkName", app.packageName);
            answer.addProperty("downUrl", app.downUrl);
            answer.addProperty("verCode", app.versionCode);
            answer.addProperty("md5", app.sha256);
            answer.addProperty("isDeveloperGame", false);
        }
        return answer;
    }

    private JsonObject selfUpdate(JsonObject req) {
        App app = newer(str(req, "packageName"), intOf(req, "versionCode"));
        JsonObject answer = ok();
        if (app != null) {
            JsonObject data = new JsonObject();
            data.addProperty("apkUrl", app.downUrl);
            data.addProperty("apkSign", app.sha256);
            data.addProperty("forceUpdate", app.forced);
            data.addProperty("updateDescription", app.description);
            data.addProperty("versionCode", app.versionCode);
            data.addProperty("versionName", app.versionName);
            data.addProperty("apkSize", app.size);
            data.addProperty("packageName", app.packageName);
            answer.add("data", data);
        }
        return answer;
    }

    private JsonObject accountApk(JsonObject req) {
        App app = newer(str(req, "pkgName"), intOf(req, "versionCode"));
        JsonObject answer = ok();
        if (app != null) {
            JsonObject data = new JsonObject();
            data.addProperty("downUrl", app.downUrl);
            data.addProperty("versionCode", app.versionCode);
            data.addProperty("versionName", app.versionName);
            data.addProperty("forced", app.forced ? 1 : 0);
            answer.add("data", data);
        }
        return answer;
    }

    private JsonObject amsCheck(Map<String, Integer> signed, String who, String agreedKey, String latestKey) {
        if (who.isEmpty()) {
            return ams("0001", "no account or device given");
        }
        Integer version = signed.get(who);
        JsonObject data = new JsonObject();
        data.addProperty(agreedKey, version != null);
        data.addProperty(latestKey, version != null && version == agreementVersion);
        data.addProperty("agreementUpdateContent", agreementUpdateContent);
        data.addProperty("privacyUpdateContent", privacyUpdateContent);
        data.addProperty("latestAgreementDate", agreementDate);
        return withData(ams("0000", "success"), data);
    }

    private JsonObject amsAgree(Map<String, Integer> signed, String who) {
        if (who.isEmpty()) {
            return ams("0001", "no account or device given");
        }
        signed.put(who, agreementVersion);
        return ams("0000", "success");
    }

    /** The game's own account server: checks the authorisation code and gives an access token. */
    private JsonObject accountInfo(JsonObject req) {
        String openId = openIdOf(str(req, "appid"), str(req, "authCode"));
        if (openId == null) {
            return fail(1, "invalid authCode");
        }
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", "cp-" + sha256Hex("cp:" + openId).substring(0, 24));
        return withData(ok(), data);
    }

    private JsonObject loginData(String token, HttpExchange exchange) {
        Session s = sessions.get(token);
        Account a = account(s.openId);
        String area = exchange.getRequestHeaders().getFirst("Area-Id");
        JsonObject unionToken = new JsonObject();
        unionToken.addProperty("openId", s.openId);
        unionToken.addProperty("token", token);
        unionToken.addProperty("unionId", "union-" + s.openId.substring(0, Math.min(16, s.openId.length())));
        unionToken.addProperty("expireTimeout", 3600);
        JsonObject data = new JsonObject();
        data.addProperty("appId", s.appId);
        data.addProperty("country", area == null || area.trim().isEmpty() ? "CN" : area.trim());
        data.addProperty("userAccount", "user-" + s.openId.substring(0, Math.min(8, s.openId.length())));
        data.addProperty("displayName", "Player " + s.openId.substring(0, Math.min(6, s.openId.length())));
        data.addProperty("headPictureURL", "");
        data.add("unionToken", unionToken);
        data.add("realInfo", realInfo(a));
        return withData(ok(), data);
    }

    private static JsonObject realInfo(Account a) {
        JsonObject info = new JsonObject();
        info.addProperty("hasRealName", a.realNamed);
        info.addProperty("isAdult", a.realNamed && a.adult);
        return info;
    }

    private String newSession(String openId, String appId) {
        String token = "ut-" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(openId, appId));
        return token;
    }

    /** The session of the request's union token, or the error answer for a missing, unknown or expired one. */
    private Object session(JsonObject req) {
        Session s = sessions.get(token(req));
        if (s == null) {
            return fail(7001, "unknown union token");
        }
        return s.expired ? fail(2000, "union token expired") : s;
    }

    private static String token(JsonObject req) {
        JsonElement info = req.get("tInfo");
        return info != null && info.isJsonObject() ? str(info.getAsJsonObject(), "accessToken") : "";
    }

    /** The openId an authorisation code of the account stand-in was issued for, or null if the code is wrong. */
    private static String openIdOf(String appId, String code) {
        int dot = code.lastIndexOf('.');
        if (appId.isEmpty() || dot <= 0) {
            return null;
        }
        String openId = code.substring(0, dot);
        String check = sha256Hex(appId + ":" + openId).substring(0, 16);
        return check.equals(code.substring(dot + 1)) ? openId : null;
    }

    private Account account(String openId) {
        Account a = accounts.get(openId);
        return a != null ? a.copy() : accounts.get(ANY_ACCOUNT).copy();
    }

    private App newer(String packageName, int versionCode) {
        App app = apps.get(packageName);
        return app != null && app.versionCode > versionCode ? app : null;
    }

    private JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) {
                return new JsonObject();
            }
            JsonObject o = e.getAsJsonObject();
            // RefreshTokenApi's form field arrives as {"body": "<json>"} (FormJsonInterceptor).
            JsonElement inner = o.get("body");
            if (o.size() == 1 && inner != null && inner.isJsonPrimitive()) {
                return parse(inner.getAsString());
            }
            return o;
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok() {
        return ok("success");
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static JsonObject ams(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        return o;
    }

    private static JsonObject withData(JsonObject answer, JsonObject data) {
        answer.add("data", data);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String line) {
        System.out.println("[game-service] " + (line.length() > 600 ? line.substring(0, 600) + "..." : line));
    }
}
