/*
 * Encrypts each outgoing request body through a PacketCodec and unwraps the server's reply. The
 * request body text goes to the codec's decode, and the resulting header and body are
 * Base64-joined into a "decryptData" JSON field. The reply's data.encryptedData is split and
 * passed to the codec's encode to get the plain body. When enabled, a 9005 or 9903 code makes the
 * codec reset and the request be sent once more. Code 599 becomes ServerErrorException, and any
 * other parse or unwrap failure returns the first reply body unchanged.
 */
package com.hihonor.gamecenter.lcore.lib.intercept;

import android.text.TextUtils;

import com.hihonor.gamecenter.lcore.lib.network.client.PacketCodec;
import com.hihonor.gamecenter.lcore.lib.network.client.PacketData;
import com.hihonor.gamecenter.lcore.lib.network.exception.ServerErrorException;
import com.hihonor.gamecenter.lcore.lib.network.util.Base64Util;
import com.hihonor.gamecenter.lcore.lib.network.util.LogUtil;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密请求体，并解密响应中的encryptedData
 */
public class CryptInterceptor extends AbstractInterceptor {
    /**
     * 加解密组件封装
     */
    private final PacketCodec secureAccess;
    /**
     * 服务器返回9005/9903时自动尝试刷新密钥并重试
     */
    private final boolean autoRefreshKey;
    /**
     * When true, request and response bodies are logged before and after the codec steps.
     */
    private final boolean verbose;
    private final String tag = CryptInterceptor.class.getSimpleName();

    public CryptInterceptor(final PacketCodec secureAccess,
                            final boolean autoRefreshKey, final boolean verbose) {
        this.secureAccess = secureAccess;
        this.autoRefreshKey = autoRefreshKey;
        this.verbose = verbose;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request originalRequest = chain.request();

        // Without a codec, the request and response pass through untouched.
        if (secureAccess == null) {
            LogUtil.info("mSecureAccess in CryptIntercept is null");
            // 执行网络请求，获取原始响应
            final Response originalResponse = chain
                    .proceed(originalRequest);
            return originalResponse;
        } else {
            // 执行网络请求，获取原始响应
            final Request encryptReq = encryptRequest(originalRequest);
            Response originalResponse = chain.proceed(encryptReq);
            final ResponseBody body = originalResponse.body();
            String bodyStr = null;
            if (body != null) {
                // string() consumes the stream, so every later path rebuilds the response with
                // buildResponse.
                bodyStr = body.string();
            } else {
                bodyStr = "";
            }

            if (this.verbose) {
                LogUtil.info("response before decrypted: "
                        + bodyStr);
            }

            try {
                JSONObject bodyJson = new JSONObject(bodyStr);
                // getString throws when "code" or "msg" is absent, which sends the flow to the
                // catch block and returns the raw body.
                String code = bodyJson.getString("code");
                String msg = bodyJson.getString("msg");
                LogUtil.info("response code of CryptIntercept: "
                                + (TextUtils.isEmpty(code) ? "empty" : code));
                // Only the retried body replaces bodyJson; code still holds the first reply's
                // value, so the 599 check below reads that one.
                final JSONObject newResp = refreshKeyIfNeeded(chain, originalRequest, code);
                if (newResp != null) { // 9005/9903出现时会触发尝试刷新秘钥并重试请求一次
                    bodyJson = newResp;
                }
                if ("599".equalsIgnoreCase(code)) {
                    throw new ServerErrorException(msg);
                }
                final Response resp = buildDecryptedResponse(originalResponse, bodyJson);
                return resp;
            } catch (Exception e) {
                LogUtil.error("response Parse Err");
                if (e instanceof ServerErrorException) {
                    throw ((ServerErrorException) e);
                } else {
                    final Response resp = buildResponse(originalResponse,bodyStr);
                    return resp;
                }
            }
        }
    }

    /**
     * A missing "data" object makes data null, and the next line then throws NullPointerException,
     * which intercept catches. A null result from decryptResponse gives an empty body rather than
     * a failure.
     */
    private Response buildDecryptedResponse(Response rawResponse, JSONObject rawBody) {
        final JSONObject data = rawBody.optJSONObject("data");
        final String enBase64Body = data.optString("encryptedData");
        final byte[] decryptedBytes = decryptResponse(secureAccess,
                enBase64Body);

        logDecrypted(decryptedBytes);

        String bodyContent = "";
        if (decryptedBytes != null) {
            try {
                bodyContent = new String(decryptedBytes, "utf-8");
            } catch (final UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        final Response resp = buildResponse(rawResponse, bodyContent);
        return resp;
    }

    /**
     * Resets the codec, then encrypts originalRequest again rather than reusing the first
     * encrypted request, so the reset state is used. Returns the retried reply as JSON, or null
     * when no retry applies. There is no loop, so there is at most one retry per call.
     */
    private JSONObject refreshKeyIfNeeded(Interceptor.Chain chain, Request originalRequest, String code) throws IOException, JSONException {
        if (this.autoRefreshKey && ("9005".equalsIgnoreCase(code) || "9903".equalsIgnoreCase(code))) {
            LogUtil.info("[CryptIntercept] response is " + code + ",try to refresh key");

            secureAccess.reset();
            final Request newRequest = encryptRequest(originalRequest);
            Response rawResponse = chain.proceed(newRequest);

            final ResponseBody finalBody = rawResponse.body();
            String finalBodyStr = null;
            if (finalBody != null) {
                finalBodyStr = finalBody.string();
            } else {
                finalBodyStr = "";
            }
            if (this.verbose) {
                LogUtil.info("new response of 9005: "
                        + finalBodyStr);
            }

            return new JSONObject(finalBodyStr);
        }
        return null;
    }

    /**
     * Does work only in verbose mode; the decoded text is built separately from the one in
     * buildDecryptedResponse.
     */
    private void logDecrypted(byte[] decryptedBytes) {
        if (this.verbose) {
            String bodyContent = "";

            if (decryptedBytes == null) {
                LogUtil.info("response after decrypted is null!");
            } else {
                try {
                    bodyContent = new String(decryptedBytes, "utf-8");
                    LogUtil.info("response after decrypted: " + bodyContent);
                } catch (final UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }


    /**
     * 服务器返回报文:{"code":"...","msg":"...","data"
     * :{"encryptedData":"encHeader:encBody"}}
     */
    private byte[] decryptResponse(final PacketCodec secureAccess, final String orignString) {
        if (TextUtils.isEmpty(orignString)) {
            LogUtil.error("responseStr is null when decrypt response");
            return null;
        }
        // For "AAA:BBB", the header is Base64-decoded from "AAA", while "BBB" is passed on as its
        // UTF-8 bytes without Base64 decoding. Parts after a second colon are ignored, and fewer
        // than two parts return null.
        final String[] splitArray = orignString.split(":");
        if (splitArray == null || splitArray.length < 2) {
            return null;
        }
        byte[] decryptedBytes = null;
        final String encHeader = splitArray[0];
        final String encBody = splitArray[1];
        final PacketData packet = new PacketData();
        packet.setHeader(Base64Util.decode(encHeader));
        try {
            packet.setBody(encBody.getBytes("utf-8"));
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The codec's encode takes the packet and returns the plain bytes, which may be null.
        decryptedBytes = secureAccess.encode(packet);
        return decryptedBytes;
    }

    /**
     * body:decryptData:{decHeader:decBody}
     */
    private Request encryptRequest(final Request request) throws IOException {
        final String jsonStr = readRequestBody(request);
        if (TextUtils.isEmpty(jsonStr)) {
            LogUtil.error("jsonStr of getReqContent is empty");
            throw new IOException("encryptRequest Fail,origin Json data is Empty");
        }
        if (this.verbose) {
            LogUtil.info("body before encrypt: " + jsonStr);
        }
        final byte[] reqByte = jsonStr.getBytes("utf-8");
        // decode here turns the plain JSON bytes into a header-and-body packet; a null packet
        // aborts with IOException.
        final PacketData encrytData = secureAccess.decode(reqByte);
        if (encrytData == null) {
            LogUtil.error( "encrytData is empty!");
            throw new IOException("encryptRequest encryData Fail");
        }
        // Produces "base64(header):base64(body)", the same colon layout that decryptResponse
        // splits on the way back.
        final String decryptStr = Base64Util
                .encode(encrytData.getHeader()) + ":"
                + Base64Util.encode(encrytData.getBody());
        final JSONObject postDataJson = new JSONObject();
        try {
            postDataJson.put("decryptData", decryptStr);
        } catch (final JSONException e) {
            LogUtil.error("putJson Err when encrypt request");
        }
        // 取出最终结果并去掉转义字符
        String postData = postDataJson.toString();
        // Removes every backslash, so escapes added by toString (such as "\/" for a slash in
        // Base64 text) reach the server as plain characters.
        postData = postData.replaceAll("\\\\", "");
        // 修正编码类型
        final MediaType contentType = MediaType
                .get("application/json; charset=UTF-8");
        final RequestBody newBody = RequestBody.create(contentType,
                postData);
        // post() also sets the method to POST, whatever the original method was.
        final Request newRequest = request.newBuilder().post(newBody)
                .build();
        return newRequest;
    }

}
