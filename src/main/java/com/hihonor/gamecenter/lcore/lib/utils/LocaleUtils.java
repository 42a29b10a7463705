package com.hihonor.gamecenter.lcore.lib.utils;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Static copy of LanguageHelper.getSystemLocale that can be called without the singleton.
 */
public final class LocaleUtils {
    // Below Android 7.0 the default locale is used, otherwise the first preferred system locale.
    public static final Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT < 24) {
            return Locale.getDefault();
        }
        return LocaleList.getDefault().get(0);
    }
}
