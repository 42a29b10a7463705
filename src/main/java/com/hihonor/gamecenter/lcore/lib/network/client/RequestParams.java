/*
 * Mutable holder for one request's url, timeout, tag, log level and Android Context, filled
 * through setters with no validation.
 */
package com.hihonor.gamecenter.lcore.lib.network.client;

import android.content.Context;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求参数类
 * 具体的请求参数都会封装到这个类中
 */

public class RequestParams {
    /**
     * 请求超时时间
     */
    private long timeout;

    /**
     * url路径
     */
    private String url;

    /**
     * 请求tag，默认为空
     */
    private String tag = "";

    /**
     * 日志拦截器的级别
     */
    private HttpLoggingInterceptor.Level interceptor;

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A tag equal to the current one ignoring case leaves the stored value unchanged, e.g. with
     * "Home" stored, setTag("home") keeps "Home".
     */
    public void setTag(String tag) {
        if (!this.tag.equalsIgnoreCase(tag)) {
            this.tag = tag;
        }
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public HttpLoggingInterceptor.Level getInterceptor() {
        return interceptor;
    }

    /**
     * Same level type HttpClientFactory.createClient takes, where null means no logging
     * interceptor is added.
     */
    public void setInterceptor(HttpLoggingInterceptor.Level interceptor) {
        this.interceptor = interceptor;
    }

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
