// Stand-in for the billing SDK (outside code, not served by any registry): hands out the
// stand-in IapClient, which answers as for a player who has paid for nothing.
package com.hihonor.iap.sdk;

import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Context context, String appId, String cpId) {
        return new IapClient();
    }
}
