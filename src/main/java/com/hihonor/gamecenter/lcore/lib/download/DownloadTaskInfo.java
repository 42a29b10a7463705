/*
 * Holds the URL and tag for one download. DownloadManager builds a task from the URL and keys its
 * task map by the tag.
 */
package com.hihonor.gamecenter.lcore.lib.download;

/**
 * 下载任务信息
 */

public class DownloadTaskInfo {

    private String url;//下载地址

    private String tag;//任务标识

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
