package com.hihonor.gamecenter.lcore.lib.download;

/**
 * 接口调用失败的统一 error 监听
 */

public interface ErrorCallback {
    /**
     * 接口调用失败
     * @param code 错误码
     * @param message 错误提示信息
     */
    void onFailure(int code, String message);
}
