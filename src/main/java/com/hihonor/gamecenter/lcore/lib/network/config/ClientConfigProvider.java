package com.hihonor.gamecenter.lcore.lib.network.config;

/**
 * Supplied by the app to the network client; its values are the routing settings of the client's
 * ResourceEntry.
 */
public interface ClientConfigProvider extends ResourceConfig {
}
