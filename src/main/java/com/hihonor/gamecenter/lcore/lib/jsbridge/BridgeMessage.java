/*
 * Carries one JS-bridge message between page script and Java. A call names a handler and data,
 * with an optional callbackId; a reply carries responseId and responseData. toJson writes all five
 * fields into one JSON object, and fromJsonArray reads a JSON array of such objects back. Keys
 * that are absent stay null.
 */
package com.hihonor.gamecenter.lcore.lib.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 与 Java 之间传递的消息类
 */
public class BridgeMessage {
    /**
     * 回调ID
     */
    private String callbackId;
    /**
     * 返回数据
     */
    private String responseData;

    /**
     * responseId
     */
    private String responseId;

    /**
     * 消息数据
     */
    private String data;

    /**
     * Java 端处理函数名
     */
    private String handlerName;

    /**
     * 获取responseId
     *
     * @return responseId
     */
    public String getResponseId() {
        return responseId;
    }

    /**
     * 设置responseId
     *
     * @param responseId responseId
     */
    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    /**
     * 获取回调消息
     *
     * @return 回调消息
     */
    public String getResponseData() {
        return responseData;
    }

    /**
     * 设置回调消息
     *
     * @param responseData 回调消息
     */
    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    /**
     * 获取回调ID
     *
     * @return 回调ID
     */
    public String getCallbackId() {
        return callbackId;
    }

    /**
     * 设置回调ID
     *
     * @param callbackId 回调ID
     */
    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * 获取消息内容
     *
     * @return 消息内容
     */
    public String getData() {
        return data;
    }

    /**
     * 设置消息内容
     *
     * @param data 消息内容
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * 获取要调用Java方法名称
     *
     * @return 要调用Java方法名称
     */
    public String getHandlerName() {
        return handlerName;
    }

    /**
     * 设置要调用Java方法名称
     *
     * @param handlerName 要调用Java方法名称
     */
    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * 转换成Json
     *
     * @return 字符串
     */
    public String toJson() {
        // Android's JSONObject.put drops the key when the value is null, so unset fields are left
        // out of the output rather than written as null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("callbackId", getCallbackId());
            obj.put("data", getData());
            obj.put("handlerName", getHandlerName());
            obj.put("responseData", getResponseData());
            obj.put("responseId", getResponseId());
            return obj.toString();
        } catch (JSONException e) {
            // A JSONException yields null, not a partial object, so callers must handle a null
            // string.
            return null;
        }

    }

    /**
     * 字符串 转换成 数组
     *
     * @param jsonArrs json字符串
     * @return 数组
     */
    public static List<BridgeMessage> fromJsonArray(String jsonArrs) {
        List<BridgeMessage> list = new ArrayList<>();
        try {
            // Malformed text throws here, and the catch returns the list still empty.
            JSONArray jsonArray = new JSONArray(jsonArrs);
            for (int i = 0; i < jsonArray.length(); i++) {
                BridgeMessage message = new BridgeMessage();
                // A non-object element throws, and the catch returns the messages parsed before
                // it. For example, [{"data":"a"},5,{"data":"b"}] gives one message.
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj.has("handlerName")) {
                    // getString turns non-string values into text: a nested object in data comes
                    // back as its JSON string.
                    message.setHandlerName(obj.getString("handlerName"));
                }
                if (obj.has("callbackId")) {
                    message.setCallbackId(obj.getString("callbackId"));
                }
                if (obj.has("responseData")) {
                    message.setResponseData(obj.getString("responseData"));
                }
                if (obj.has("responseId")) {
                    message.setResponseId(obj.getString("responseId"));
                }
                if (obj.has("data")) {
                    message.setData(obj.getString("data"));
                }
                list.add(message);
            }
        } catch (JSONException e) {
            return list;
        }
        return list;
    }
}
