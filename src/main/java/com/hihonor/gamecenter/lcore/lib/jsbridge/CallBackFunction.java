package com.hihonor.gamecenter.lcore.lib.jsbridge;

/**
 * Java 端 方法被调用后，返回值回调 JS 端统一接口定义
 */
public interface CallBackFunction {

    /**
     * 回调 JS 端方法
     *
     * @param data 回调数据
     */
    void onCallBack(String data);
}
