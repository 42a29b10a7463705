/*
 * Supplies network client settings: the country code is read from EnvironmentUtils on each call,
 * and the domain suffix is always null.
 */
package com.hihonor.gamecenter.lcore.lib.api;

import com.hihonor.gamecenter.lcore.lib.network.config.ClientConfigProvider;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;

/**
 * AppClientConfig 配置参数
 */
public final class AppClientConfig implements ClientConfigProvider {

    @Override
    public String getGrsCountryCode() {
        return EnvironmentUtils.INSTANCE.getGrsCountryCode();
    }

    @Override
    public String getDomainSuffix() {
        return null;
    }
}
