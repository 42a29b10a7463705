package com.hihonor.adsdk.base.location;

/**
 * 自动检查更新接口
 */
public interface Refreshable {
    /**
     * 刷新地址信息
     */
    void refresh();
}
