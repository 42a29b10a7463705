/*
 * Holds six lists of report URLs, one for each stage: download start, success and failure, and
 * install start, success and failure. No setters are shown, so the fields are only read through
 * the getters, equals, hashCode and toString. Two configs are equal when all six lists are
 * pairwise equal.
 */
package com.hihonor.dlinstall.model;

import java.util.List;
import java.util.Objects;

/**
 * 下载安装上报配置
 */
public final class ReportConfig {
    // 下载开始上报url
    private List<String> downloadStartReportUrlList;

    // 下载成功上报url
    private List<String> downloadSuccessReportUrlList;

    // 下载失败上报url
    private List<String> downloadFailReportUrlList;

    // 安装开始上报url
    private List<String> installStartReportUrlList;

    // 安装成功上报url
    private List<String> installSuccessReportUrlList;

    // 安装失败上报url
    private List<String> installFailReportUrlList;

    /**
     * Returns the stored list itself, not a copy, so a caller who changes it also changes this
     * config.
     */
    public final List<String> getDownloadStartReportUrlList() {
        return downloadStartReportUrlList;
    }

    public final List<String> getDownloadSuccessReportUrlList() {
        return downloadSuccessReportUrlList;
    }

    public final List<String> getDownloadFailReportUrlList() {
        return downloadFailReportUrlList;
    }

    public final List<String> getInstallStartReportUrlList() {
        return installStartReportUrlList;
    }

    public final List<String> getInstallSuccessReportUrlList() {
        return installSuccessReportUrlList;
    }

    /**
     * Compares all six lists in declaration order and returns false at the first mismatch.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        // The instanceof test also returns false when other is null.
        if (!(other instanceof ReportConfig))
            return false;
        ReportConfig config = (ReportConfig) other;

        // Objects.equals treats two null lists as equal, and a null list as unequal to any
        // non-null one.
        if (!Objects.equals(downloadStartReportUrlList, config.downloadStartReportUrlList))
            return false;
        if (!Objects.equals(downloadSuccessReportUrlList, config.downloadSuccessReportUrlList))
            return false;
        if (!Objects.equals(downloadFailReportUrlList, config.downloadFailReportUrlList))
            return false;
        if (!Objects.equals(installStartReportUrlList, config.installStartReportUrlList))
            return false;
        if (!Objects.equals(installSuccessReportUrlList, config.installSuccessReportUrlList))
            return false;
        if (!Objects.equals(installFailReportUrlList, config.installFailReportUrlList))
            return false;

        // Reached only when all six lists match.
        return true;
    }

    public final List<String> getInstallFailReportUrlList() {
        return installFailReportUrlList;
    }

    @Override
    public int hashCode() {
        // Combines the six list hashes with the multiplier 31 in the same order as equals, so
        // equal configs give equal hashes.
        int result = downloadStartReportUrlList.hashCode();
        result = 31 * result + downloadSuccessReportUrlList.hashCode();
        result = 31 * result + downloadFailReportUrlList.hashCode();
        result = 31 * result + installStartReportUrlList.hashCode();
        result = 31 * result + installSuccessReportUrlList.hashCode();
        result = 31 * result + installFailReportUrlList.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Gives every field by name, with each list printed through its own toString.
        return "DlInstallReportConfig(downloadStartReportUrlList=" + downloadStartReportUrlList + ", " +
            "downloadSuccessReportUrlList=" + downloadSuccessReportUrlList + ", downloadFailReportUrlList=" +
            downloadFailReportUrlList + ", installStartReportUrlList=" + installStartReportUrlList + ", " +
            "installSuccessReportUrlList=" + installSuccessReportUrlList + ", installFailReportUrlList=" +
            installFailReportUrlList + ")";
    }
}
