package com.hihonor.gamecenter.lcore.lib.network.client;

/**
 * http请求体构造器，根据RequestParams生成对应的http请求数据
 *
 */

public interface BodyBuilder {
    /**
     * 将请求参数构造成Body，由实现类提供Body的具体样式
     * @param requestParams 请求参数
     * @return 返回构造好的请求具体数据
     */
    byte[] build(RequestParams requestParams);

    /**
     * 重置body
     */
    void reset();
}
