// Stand-in for the billing SDK's API task (outside code): the message a billing call sends.
package com.hihonor.iap.sdk.tasks.task;

import android.content.Context;

import com.hihonor.iap.framework.aidl.IapMessage;

public final class IAPApiTask {
    private final IapMessage message;

    public IAPApiTask(Context context, IapMessage message) {
        this.message = message;
    }

    public IapMessage getMessage() {
        return message;
    }
}
