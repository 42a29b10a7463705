/*
 * Receiver proxy that adds nothing to PluginProxyReceiver and exists only as its own concrete
 * type.
 */
package com.hihonor.gamecenter.gcjointsdk.framework.receiver;

public final class GCReceiver extends PluginProxyReceiver {
}
