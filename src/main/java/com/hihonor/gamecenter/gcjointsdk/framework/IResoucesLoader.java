package com.hihonor.gamecenter.gcjointsdk.framework;

import android.content.Context;
import android.content.res.Resources;

/**
 * 描述:加载资源的接口
 */
public interface IResoucesLoader {
    
    /**
     * 加载资源
     *
     * @param base 宿主context
     * @param appResources 宿主resources
     * @param pluginPath 插件路径
     */
    void loadResources(Context base, Resources appResources, String pluginPath) throws Throwable;
}
