// Stand-in for the billing SDK's task runner (outside code; the name is the one its callers use).
// A task run without a billing client fails; the dispatcher handed in is not used.
package com.hihonor.iap.sdk;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.tasks.Task;
import com.hihonor.iap.sdk.tasks.task.IAPApiTask;

public final class s_c_67hnr {
    private static final s_c_67hnr INSTANCE = new s_c_67hnr();

    private s_c_67hnr() {
    }

    public static s_c_67hnr a() {
        return INSTANCE;
    }

    public <T> Task<T> a(IAPApiTask task) {
        return Task.failure(new ApiException(IapClient.CLIENT_NOT_READY,
                "billing client not ready: " + task.getMessage().getName()));
    }

    public void a(Object dispatcher) {
    }
}
