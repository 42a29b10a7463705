/*
 * Fallback handler that ignores the incoming data and answers with a fixed string, or does nothing
 * when no callback is given.
 */
package com.hihonor.gamecenter.lcore.lib.jsbridge;

/**
 * 默认处理
 */
public class DefaultBridgeHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
