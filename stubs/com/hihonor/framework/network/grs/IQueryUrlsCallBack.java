/*
 * Stand-in for the routing SDK's callback of all URLs of a service, by key (outside code).
 */
package com.hihonor.framework.network.grs;

import java.util.Map;

public interface IQueryUrlsCallBack {
    void onCallBackSuccess(Map<String, String> urls);

    void onCallBackFail(int code);
}
