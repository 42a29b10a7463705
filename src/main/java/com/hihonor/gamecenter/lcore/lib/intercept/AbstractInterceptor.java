package com.hihonor.gamecenter.lcore.lib.intercept;

import com.hihonor.gamecenter.lcore.lib.network.util.LogUtil;
import com.hihonor.net.s49gmc.s49gmc.s_c_4860gmc;
import com.hihonor.net.s49gmc.s49gmc.s_c_619gmc;
import com.hihonor.net.s49gmc.s49gmc.s_c_87hnr;
import com.hihonor.net.s49gmc.s49gmc.s_c_89gmc;
import com.hihonor.net.s49gmc.s49gmc.s_c_gc3hn;
import com.hihonor.net.s49gmc.s49gmc.s_c_hn975;

import java.io.IOException;
import java.nio.charset.Charset;

public abstract class AbstractInterceptor implements s_c_gc3hn {

    /**
     * Returns null when writing the body throws IOException. The bytes are read with the platform
     * default charset, which is UTF-8 on Android.
     */
    protected String readRequestBody(s_c_619gmc request){
        String body = null;
        try {
            final s_c_619gmc requestBody = request;
            s_c_4860gmc body1 = requestBody.d();
            s05gmc.s_c_9930hnr buffer = new s05gmc.s_c_9930hnr();
            if (body1 != null) {
                body1.a(buffer);
            }
            body = buffer.a(Charset.defaultCharset());
        } catch (final IOException e) {
            LogUtil.error("IOException when read request body to string");
            return body;
        }

        return  body;
    }

    /**
     * Swaps in bodyStr as the body. It reuses the value taken from the old body, or JSON UTF-8
     * when that body is null. A null response yields null.
     */
    protected s_c_hn975 buildResponse(s_c_hn975 response, String bodyStr){
        s_c_89gmc res = null;
        if (response == null) {
            res = s_c_89gmc.c("application/json; charset=UTF-8");
        } else {
            final s_c_87hnr body = response.g();
            res = body != null ? body.b() : s_c_89gmc
                    .c("application/json; charset=UTF-8");
        }
        final s_c_87hnr resBody = s_c_87hnr.a(res, bodyStr);
        s_c_hn975 resp = null;
        if (response != null) {
            resp = response.o().b(resBody).c();
        }
        return resp;
    }
}
