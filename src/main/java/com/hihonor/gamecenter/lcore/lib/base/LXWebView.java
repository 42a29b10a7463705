package com.hihonor.gamecenter.lcore.lib.base;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.hihonor.gamecenter.lcore.lib.jsbridge.BridgeHandler;
import com.hihonor.gamecenter.lcore.lib.jsbridge.BridgeMessage;
import com.hihonor.gamecenter.lcore.lib.jsbridge.CallBackFunction;
import com.hihonor.gamecenter.lcore.lib.jsbridge.DefaultBridgeHandler;
import com.hihonor.gamecenter.lcore.lib.jsbridge.JsBridgeHost;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with the JS bridge. The page calls WebViewJavascriptBridge.callHandler(name, data,
 * callback); the call is queued in the page, which signals yy://__QUEUE_MESSAGE__/, the queue is
 * fetched as yy://return/_fetchQueue/[messages], and each message goes to the handler registered
 * under its handlerName (a message without one goes to the default handler). A handler's answer
 * goes back to the page callback as a message with responseId = callbackId.
 */
public class LXWebView extends WebView implements JsBridgeHost {
    private static final String SCHEME = "yy://";
    private static final String FETCH_QUEUE = SCHEME + "return/_fetchQueue/";

    /**
     * JS side of the bridge, installed into every page once it has loaded.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],callbacks={},uid=1,frame=document.createElement('iframe');"
            + "frame.style.display='none';document.documentElement.appendChild(frame);"
            + "function send(handlerName,data,callback){var message={data:data};"
            + "if(handlerName){message.handlerName=handlerName;}"
            + "if(callback){var id='cb_'+(uid++)+'_'+new Date().getTime();callbacks[id]=callback;message.callbackId=id;}"
            + "queue.push(message);frame.src='" + SCHEME + "__QUEUE_MESSAGE__/';}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(handlerName,data,callback){send(handlerName,data,callback);},"
            + "send:function(data,callback){send(null,data,callback);},"
            + "_fetchQueue:function(){var json=JSON.stringify(queue);queue=[];"
            + "frame.src='" + FETCH_QUEUE + "'+encodeURIComponent(json);},"
            + "_handleMessageFromNative:function(json){var message=JSON.parse(json);"
            + "var callback=callbacks[message.responseId];"
            + "if(callback){delete callbacks[message.responseId];callback(message.responseData);}}};"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(event);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final BridgeHandler defaultHandler = new DefaultBridgeHandler();

    public LXWebView(Context context) {
        super(context);
    }

    public LXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers the handler that answers the page's calls under this name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Drops the registered handlers, so calls that arrive later reach no handler.
     */
    public void release() {
        messageHandlers.clear();
    }

    @Override
    public boolean handleBridgeUrl(String url) {
        if (url.startsWith(FETCH_QUEUE)) {
            dispatchMessages(Uri.decode(url.substring(FETCH_QUEUE.length())));
            return true;
        }
        if (url.startsWith(SCHEME)) {
            // The page has queued messages: ask for them
            runJs("WebViewJavascriptBridge._fetchQueue();");
            return true;
        }
        return false;
    }

    @Override
    public void onPageLoaded() {
        runJs(BRIDGE_JS);
    }

    private void dispatchMessages(String json) {
        for (BridgeMessage message : BridgeMessage.fromJsonArray(json)) {
            // Answers to native calls: this side never calls the page, so none is awaited
            if (!TextUtils.isEmpty(message.getResponseId())) {
                continue;
            }
            final String callbackId = message.getCallbackId();
            CallBackFunction function = data -> {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                BridgeMessage response = new BridgeMessage();
                response.setResponseId(callbackId);
                response.setResponseData(data);
                runJs("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(response.toJson()) + ");");
            };
            String handlerName = message.getHandlerName();
            BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
            if (handler != null) {
                handler.handler(message.getData(), function);
            }
        }
    }

    /**
     * Runs script in the page on the main thread, whichever thread a handler answers on.
     */
    private void runJs(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(() -> evaluateJavascript(script, null));
        }
    }
}
