/*
 * Stand-in for the routing SDK's callback of one service URL (outside code).
 */
package com.hihonor.framework.network.grs;

public interface IQueryUrlCallBack {
    void onCallBackSuccess(String url);

    void onCallBackFail(int code);
}
