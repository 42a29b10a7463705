/*
 * Declares one callback method, onExit, that receives an int code.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk.callback;

public interface ExitCallback {
       void onExit(int code);
}
