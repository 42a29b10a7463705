/*
 * Holds the string keys and flag values the plugin framework exposes, plus one process-wide class
 * loader slot. The getter and setter on INSTANCE read and write the same static field that callers
 * can also reach directly.
 */
package com.hihonor.gamecenter.gcjointsdk.framework;

/**
 * 描述:插件框架对外暴露的静态变量
 */
public final class PluginStatic {
    /**
     * Gives the accessor methods an object to be called on, since the constructor is private.
     */
    public static final PluginStatic INSTANCE = new PluginStatic();

    /**
     * 设置为不使用宿主资源
     */
    public static final int NOT_USE_HOST_RESOURCES = -1;
    /**
     * 设置为使用宿主资源
     */
    public static final int USER_HOST_RESOURCES = 1;

    public static final String PARAM_THEME = "param_theme";
    /**
     * 启动Activity的组件
     */
    public static final String PARAM_LAUNCH_COMPONENT = "LAUNCH_COMPONENT";
    /**
     * 插件名
     */
    public static final String PARAM_PLUGIN_NAME = "PLUGIN_NAME";
    /**
     * 是否启用日志输出
     */
    public static final String PARAM_LOG_ENABLE = "LOG_ENABLE";
    /**
     * 日志tag
     */
    public static final String PARAM_LOG_TAG = "LOG_TAG";
    /**
     * 是否清理Activity栈
     */
    public static final String PARAM_CLEAR_TOP = "CLEAR_TOP";
    /**
     * @see #NOT_USE_HOST_RESOURCES
     * @see #USER_HOST_RESOURCES
     */
    public static final String PARAM_USE_HOST_RESOURCES = "USE_HOST_RESOURCES";

    public static final String PARAM_COMM_ACT_NAME = "PARAM_COMM_ACT_NAME";
    public static final String PARAM_START_PLUGIN_INTERNAL_ACTIVITIE = "PARAM_START_PLUGIN_INTERNAL_ACTIVITIE";

    public static final String ACTIVITY_RESULT_CODE = "ACTIVITY_RESULT_CODE";
    public static final String ACTIVITY_RESULT_CONTENT = "ACTIVITY_RESULT_CONTENT";

    private PluginStatic() {
    }

    /**
     * Starts as null until set; being static, one value is shared by every user in the process.
     */
    public static ClassLoader sClassloader;

    public final ClassLoader getSClassloader() {
        return sClassloader;
    }

    /**
     * Writes the static field, so the new loader is seen both through the field itself and through
     * getSClassloader.
     */
    public final void setSClassloader(ClassLoader sClassloader) {
        PluginStatic.sClassloader = sClassloader;
    }
}
