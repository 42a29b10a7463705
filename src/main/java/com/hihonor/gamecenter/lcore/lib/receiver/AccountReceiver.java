/*
 * Handles the account-removal broadcast. It clears stored user data, and if the session is then
 * not authorized, it cancels the init interceptor at the current init index, rewrites two
 * preference flags and hands SilentLoginAction to runOnVisible. AccountReceiverManager registers
 * one instance of this class, for this action only.
 */
package com.hihonor.gamecenter.lcore.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.account.login2.AccountSession;
import com.hihonor.gamecenter.lcore.init.InitManager;
import com.hihonor.gamecenter.lcore.chain.Intercept;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AccountReceiver extends BroadcastReceiver {
    public static final AccountReceiverCompanion COMPANION = new AccountReceiverCompanion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        // Only the equals test against the removal action decides a match; a null action is
        // skipped, and any other action does nothing.
        if (action != null && action.hashCode() == 1655952122 && action.equals("com.hihonor.id.ACTION_REMOVE_ACCOUNT")) {
            GCLog.Companion.d("AccountReceiver : logout");
            LJointOperationService.INSTANCE.clearUserData();
            List interceptorList = InitManager.holder.getOrCreate().getInterceptors();
            int count = Intercept.companion.getCount();
            GCLog.Companion instance = GCLog.Companion;
            instance.i("AccountReceiver : logout intercepts -> " + interceptorList.size() + ",currentInitIndex -> " + count);
            // The count is read once and reused, so the interceptor fetched here sits at the index
            // logged above.
            Intercept intercept = (Intercept) InitManager.holder.getOrCreate().getInterceptors().get(count);
            // Authorization is read after clearUserData has run, so this branch sees the state
            // that call leaves behind.
            if (!AccountSession.INSTANCE.isAuthorized()) {
                intercept.cancel();
                GcPreferenceStore.INSTANCE.setPrivacyAgreedFlag(true);
                GcPreferenceStore.INSTANCE.setSdkInitialized(false);
                performSilentLogin();
            }
        }
    }

    /**
     * Queues the shared SilentLoginAction, whose invoke needs a non-null Activity and calls
     * AccountModule logout2 with it.
     */
    private final void performSilentLogin() {
        LJointOperationService.INSTANCE.runOnVisible(SilentLoginAction.INSTANCE);
    }

    public static final class AccountReceiverCompanion {
        private AccountReceiverCompanion() {
        }

        public AccountReceiverCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
