/*
 * Robolectric tests of NetworkClient's crypt-type-3 transport against a JDK HttpServer on a
 * loopback port, plus one check of GcmEncryptor. The server takes the other side of the ECDH
 * handshake and keeps the agreed key in serverKey. Its echo endpoint decrypts each request with
 * that key, records the plain text, and answers encrypted, or answers with a queued error code
 * instead. setUp resets the process-wide EcdhKeyProvider, so every test begins with a handshake.
 * Through the handshakes counter and the received list, tests see how many keys were agreed and
 * how many requests arrived.
 */
package com.hihonor.gamecenter.lcore.lib.intercept;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.hihonor.gamecenter.exdownload.crypto.GcmEncryptor;
import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.lcore.lib.network.NetworkClient;
import com.hihonor.gamecenter.lcore.lib.network.ecdh.EcdhKeyProvider;
import com.hihonor.gamecenter.lcore.lib.network.exception.ServerErrorException;
import com.hihonor.gamecenter.lcore.lib.network.util.EcdhUtil;
import com.hihonor.gamecenter.lcore.lib.network.util.PacketCipher;
import com.hihonor.gamecenter.lcore.lib.network.client.PacketData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests of a crypt-type-3 client go out AES-GCM encrypted under a key agreed by ECDH with
 * the server, and its encrypted answers come back in plain text; the ex-download encryption.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedTransportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Written by the server's handler thread during the handshake and read by later echo requests;
     * volatile makes the new key visible to them.
     */
    private volatile byte[] serverKey;
    private final AtomicInteger handshakes = new AtomicInteger();
    private final List<String> received = new CopyOnWriteArrayList<>();
    /** Codes the API answers with before it answers in cipher text ("0"). */
    private final List<String> codes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        AppTraces.setApplicationContext(RuntimeEnvironment.getApplication());
        // Port 0 picks a free port, which post reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dca/ecdh/access", this::handshake);
        server.createContext("/api/echo", this::echo);
        server.start();
        // The key provider is process-wide: start from no key.
        EcdhKeyProvider.getInstance().reset();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The server's side of the handshake: its public key back, the shared key kept. */
    private void handshake(HttpExchange exchange) throws IOException {
        try {
            String clientKey = new JSONObject(read(exchange)).getString("tag");
            KeyPair pair = EcdhUtil.generateKeyPair();
            serverKey = EcdhUtil.deriveSecretKey(EcdhUtil.parsePublicKey(clientKey), pair.getPrivate()).getEncoded();
            handshakes.incrementAndGet();
            String name = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
            answer(exchange, "{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"name\":\"" + name + "\"}}");
        } catch (Exception e) {
            answer(exchange, "{}");
        }
    }

    /** Decrypts the request with the agreed key and answers its text, encrypted. */
    private void echo(HttpExchange exchange) throws IOException {
        try {
            String[] parts = new JSONObject(read(exchange)).getString("decryptData").split(":");
            byte[] plain = PacketCipher.decrypt(Base64.getDecoder().decode(parts[0]), serverKey,
                    parts[1].getBytes(StandardCharsets.UTF_8));
            received.add(plain == null ? "undecryptable" : new String(plain, StandardCharsets.UTF_8));
            if (!codes.isEmpty()) {
                answer(exchange, "{\"code\":\"" + codes.remove(0) + "\",\"msg\":\"server says no\"}");
                return;
            }
            PacketData packet = PacketCipher.encrypt(serverKey,
                    ("{\"echo\":" + new String(plain, StandardCharsets.UTF_8) + "}").getBytes(StandardCharsets.UTF_8));
            String data = Base64.getEncoder().encodeToString(packet.getHeader()) + ":"
                    + Base64.getEncoder().encodeToString(packet.getBody());
            answer(exchange, "{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"encryptedData\":\"" + data + "\"}}");
        } catch (Exception e) {
            answer(exchange, "{\"code\":\"1\",\"msg\":\"" + e + "\"}");
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Every answer is HTTP 200 with a JSON body, so only the code field inside tells the client
     * about success or failure.
     */
    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Builds a new client for each request but sends a raw OkHttp request through the client's own
     * call factory. The JSON body goes in as plain text, so any encryption can only come from what
     * the client adds to its calls.
     */
    private Call post(String json) {
        NetworkClient client = new NetworkClient.NetworkClientBuilder(context)
                .setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .disableEncryption()
                .setCryptType(3)
                .build();
        Request request = new Request.Builder().url(client.getRetrofit().baseUrl().resolve("api/echo"))
                .post(RequestBody.create(json, MediaType.get("application/json; charset=UTF-8"))).build();
        return client.getRetrofit().callFactory().newCall(request);
    }

    @Test
    public void requestTravelsEncryptedAndAnswerArrivesDecrypted() throws Exception {
        try (Response response = post("{\"q\":\"hello\"}").execute()) {
            assertEquals("{\"echo\":{\"q\":\"hello\"}}", response.body().string());
        }
        assertEquals(List.of("{\"q\":\"hello\"}"), received);
        // The agreed key is kept for the next request.
        try (Response response = post("{\"q\":2}").execute()) {
            assertEquals("{\"echo\":{\"q\":2}}", response.body().string());
        }
        // Two requests but one handshake: the agreed key stays in the process-wide key provider
        // between clients.
        assertEquals(1, handshakes.get());
    }

    @Test
    public void keyRejectedAgreesNewKeyAndRetriesOnceServerErrorIsRaised() throws Exception {
        // Code 9005 on the first try makes the client agree a new key and resend. The server
        // therefore sees the same plain text twice and counts two handshakes.
        codes.add("9005");
        try (Response response = post("{\"q\":\"again\"}").execute()) {
            assertEquals("{\"echo\":{\"q\":\"again\"}}", response.body().string());
        }
        assertEquals(2, handshakes.get());
        assertEquals(List.of("{\"q\":\"again\"}", "{\"q\":\"again\"}"), received);

        // Code 599 is not retried here; the client raises ServerErrorException carrying the
        // server's msg.
        codes.add("599");
        try {
            post("{\"q\":\"busy\"}").execute().close();
            fail("599 must raise");
        } catch (ServerErrorException e) {
            assertEquals("server says no", e.getMessage());
        }
    }

    @Test
    public void exDownloadRequestEncryptsWithResourceKeyAndFreshIv() throws Exception {
        String first = GcmEncryptor.INSTANCE.encrypt("{\"pkg\":\"com.game\"}", context);
        // Encrypting the same text twice must give different output, which is how a fresh IV per
        // call shows up.
        assertNotEquals(first, GcmEncryptor.INSTANCE.encrypt("{\"pkg\":\"com.game\"}", context));

        // Packet layout: a 4-byte big-endian IV length (ByteBuffer's default order), the IV, then
        // the cipher text with its 128-bit tag. The MIME decoder tolerates line breaks in the
        // Base64 text.
        ByteBuffer packet = ByteBuffer.wrap(Base64.getMimeDecoder().decode(first));
        byte[] iv = new byte[packet.getInt()];
        packet.get(iv);
        byte[] cipherText = new byte[packet.remaining()];
        packet.get(cipherText);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The AES key is the UTF-8 bytes of a string resource, so its length must be a valid AES
        // key size.
        byte[] key = context.getString(R.string.gamecenter_sdk_exdownload).getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        assertArrayEquals("{\"pkg\":\"com.game\"}".getBytes(StandardCharsets.UTF_8), cipher.doFinal(cipherText));
        // The IV must be at least 12 bytes long.
        assertTrue(iv.length >= 12);
    }
}
