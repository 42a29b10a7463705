package com.hihonor.gamecenter.lcore.lib.jsbridge;

/**
 * Java 端处理方法的统一接口定义
 */
public interface BridgeHandler {

    /**
     * 处理 JS 端发来的调用
     *
     * @param data     要传递的数据
     * @param function 回调函数
     */
    void handler(String data, CallBackFunction function);
}
