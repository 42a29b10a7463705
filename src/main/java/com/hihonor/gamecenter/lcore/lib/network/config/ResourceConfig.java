package com.hihonor.gamecenter.lcore.lib.network.config;

/**
 * Routing settings that a ResourceEntry carries: the country the route service answers for and an
 * optional domain suffix.
 */
public interface ResourceConfig {
    String getGrsCountryCode();

    String getDomainSuffix();
}
