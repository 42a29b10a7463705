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

import kotlin.s847gmc.shngc.s_c_0hn;
import kotlin.s847gmc.shngc.s_c_gcgc95;

public final class AccountReceiver extends BroadcastReceiver {
    public static final AccountReceiverCompanion COMPANION = new AccountReceiverCompanion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        s_c_0hn.b(context, "context");
        s_c_0hn.b(intent, "intent");
        String action = intent.getAction();
        if (action != null && action.hashCode() == 1655952122 && action.equals("com.hihonor.id.ACTION_REMOVE_ACCOUNT")) {
            GCLog.Companion.d("AccountReceiver : logout");
            LJointOperationService.Companion.clearUserData();
            List interceptorList = InitManager.holder.getInterceptors().getInterceptorList();
            int count = Intercept.companion.getCount();
            GCLog.Companion instance = GCLog.Companion;
            instance.i("AccountReceiver : logout intercepts -> " + interceptorList.size() + ",currentInitIndex -> " + count);
            Intercept intercept = (Intercept) InitManager.holder.getInterceptors().getInterceptorList().get(count);
            if (!AccountSession.INSTANCE.isLoggedIn()) {
                intercept.cancel();
                GcPreferenceStore.INSTANCE.setPrivacyAgreedFlag(true);
                GcPreferenceStore.INSTANCE.setSdkInitialized(false);
                performSilentLogin();
            }
        }
    }

    private final void performSilentLogin() {
        LJointOperationService.Companion.runOnVisible(SilentLoginAction.INSTANCE);
    }

    public static final class AccountReceiverCompanion {
        private AccountReceiverCompanion() {
        }

        public AccountReceiverCompanion(s_c_gcgc95 marker) {
            this();
        }
    }
}
