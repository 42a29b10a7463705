package com.hihonor.gamecenter.gcjointsdk.framework;

/**
 * 描述:插件Activity、Service等组件需要实现此接口
 */
public interface IPlugin {
}
