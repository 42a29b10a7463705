/*
 * Declares one callback method, onUpdateInfo, that receives an Intent.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk.callback;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);
}
