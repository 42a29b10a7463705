/*
 * Wraps the game assistant SDK's shared AssistantConfig. init must run first: it keeps the context
 * that isReady later needs and initializes the config with an app id. syncAgreement reads the
 * SDK's agree state and either applies the GRS issue country code or reports the country code
 * through LJointOperationService. It returns that state.
 */
package com.hihonor.gamecenter.lcore.lib.agreement;

import android.content.Context;

import com.hihonor.gameassistant.internal.AssistantSettings;
import com.hihonor.gameassistant.internal.config.AssistantConfig;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;
import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.utils.EnvironmentUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * GameAssistantHelper.
 */
public final class GameAssistantHelper {

    public static final GameAssistantHelper INSTANCE = new GameAssistantHelper();

    private static Context mContext;

    private GameAssistantHelper() {

    }

    /**
     * Throws an uninitialized-property exception if init has not stored a context yet.
     */
    public boolean isReady() {
        AssistantConfig config = AssistantSettings.getConfig();
        Context context = mContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
            context = null;
        }
        return config.isReady(context);
    }

    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        mContext = context;
        AssistantConfig config = AssistantSettings.getConfig();
        String appId = "YOUR_APP_ID";
        config.init(context, appId);
    }

    public boolean syncAgreement() {
        try {
            // Any agree state other than 0 counts as agreed.
            boolean isAgree = AssistantSettings.getConfig().getAgreeState() != 0;
            GCLog.Companion.d("GameAssistantImpl", "udid is agree for SDK: " + isAgree);
            if (isAgree) {
                LJointOperationService.INSTANCE.applyCountryCodeOverride(
                        EnvironmentUtils.INSTANCE.getGrsIssueCountryCode());
            } else {
                LJointOperationService.INSTANCE.reportCountryCode();
            }
            return isAgree;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public boolean hasAgreed() {
        try {
            return AssistantSettings.getConfig().isAgreed();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions of the assistant SDK without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased, so the original throwable is rethrown unchanged and no
        // ClassCastException occurs.
        throw (T) thrown;
    }
}
