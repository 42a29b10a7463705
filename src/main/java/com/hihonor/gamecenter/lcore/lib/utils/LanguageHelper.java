/*
 * Derives a language-country code from the system locale, the device country passed in and country
 * lists loaded from app resources. getLanguageCountryCode finds the system language in the
 * languages array, then picks a country in a per-language order: system country, then device
 * country, then the list's first entry. getLocale reuses only the language half of that code. All
 * lists are static and filled once when the class loads, so every call reads the same shared
 * arrays.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.gcjointsdk.utils.GCLog;

import java.util.Locale;

import kotlin.collections.ArraysKt;

public final class LanguageHelper {
    public static final LanguageHelper INSTANCE;
    /**
     * In each country list the first entry is the fallback when neither the system nor the device
     * country is listed.
     */
    private static final String[] englishCountries;
    private static final String[] europeMarketCountries;
    private static final String[] frenchCountries;
    private static final String[] hantCountries;
    /**
     * An index found here also selects the matching entry of regions, so both arrays must keep the
     * same order and length.
     */
    private static final String[] languages;
    private static final String[] latinAmericaCountries;
    private static final String[] portugueseCountries;
    private static final String[] regions;
    private static final Resources resources;
    private static final String[] spanishCountries;
    private static final String[] burmeseCountries;
    private LanguageHelper() {
    }

    // Below Android 7.0 the default locale is used, otherwise the first preferred system locale.
    public final Locale getSystemLocale() {
        if (Build.VERSION.SDK_INT < 24) {
            return Locale.getDefault();
        }
        return LocaleList.getDefault().get(0);
    }

    public final Locale getLocale(String deviceCountryCode) {
        String languageCountryCode = getLanguageCountryCode(deviceCountryCode, "-", false);
        // Splitting on "-" matches the delimiter passed above; only the language half is kept, and
        // the Locale always takes the device country, so an unlisted system language becomes
        // English with the device country.
        String languageCode = languageCountryCode.split("-")[0].toLowerCase();
        return new Locale(languageCode, deviceCountryCode);
    }

    // Builds a code such as "en-GB" from the system locale, falling back to the device country
    // and then to the first region listed for the language.
    public final String getLanguageCountryCode(String deviceCountryCode, String delimiter, boolean isAllCountryNeed) {
        Locale systemLocale = getSystemLocale();
        String language = systemLocale.getLanguage();
        String script = systemLocale.getScript();
        String country = systemLocale.getCountry();
        // Filipino is looked up as tl, and tl is also what the result carries.
        if (language.equals("fil")) {
            language = "tl";
        }
        // indexOf gives -1 for an unlisted language; a found index is reused to read regions
        // further down.
        int languageIndex = ArraysKt.indexOf(languages, language);
        // Unlisted languages fall back to English with the first English country entry, whatever
        // isAllCountryNeed says.
        if (languageIndex < 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("en");
            sb.append(delimiter);
            sb.append(englishCountries[0]);
            language = sb.toString();
        } else {
            // Chinese is split by script: Hans gives zh-CN, and so does a locale with no script,
            // such as plain zh_TW, because only Hant reaches the Traditional country lookup.
            if (language.equals("zh")) {
                String scriptLower = script.toLowerCase(Locale.ROOT);
                if (scriptLower.equals("hans")) {
                    language = "zh" + delimiter + "CN";
                } else {
                    String scriptLowerForHant = script.toLowerCase(Locale.ROOT);
                    if (scriptLowerForHant.equals("hant")) {
                        if (ArraysKt.contains(hantCountries, country)) {
                            language = "zh" + delimiter + country;
                        } else if (ArraysKt.contains(hantCountries, deviceCountryCode)) {
                            language = "zh" + delimiter + deviceCountryCode;
                        } else {
                            language = "zh" + delimiter + hantCountries[0];
                        }
                    } else {
                        language = "zh" + delimiter + "CN";
                    }
                }
            } else if (language.equals("en")) {
                // English, French and Portuguese share one order: system country if listed, else
                // device country if listed, else the list's first entry.
                if (ArraysKt.contains(englishCountries, country)) {
                    language = "en" + delimiter + country;
                } else if (ArraysKt.contains(englishCountries, deviceCountryCode)) {
                    language = "en" + delimiter + deviceCountryCode;
                } else {
                    language = "en" + delimiter + englishCountries[0];
                }
            } else if (language.equals("fr")) {
                if (ArraysKt.contains(frenchCountries, country)) {
                    language = "fr" + delimiter + country;
                } else if (ArraysKt.contains(frenchCountries, deviceCountryCode)) {
                    language = "fr" + delimiter + deviceCountryCode;
                } else {
                    language = "fr" + delimiter + frenchCountries[0];
                }
            } else if (language.equals("pt")) {
                if (ArraysKt.contains(portugueseCountries, country)) {
                    language = "pt" + delimiter + country;
                } else if (ArraysKt.contains(portugueseCountries, deviceCountryCode)) {
                    language = "pt" + delimiter + deviceCountryCode;
                } else {
                    language = "pt" + delimiter + portugueseCountries[0];
                }
            } else if (language.equals("es")) {
                // Spanish first settles on a country: the system country if it is in the Spanish
                // or Latin America lists or is US, else the device country by the same test, else
                // the first Spanish entry.
                if (!ArraysKt.contains(spanishCountries, country) && !ArraysKt.contains(latinAmericaCountries, country) && !country.equals("US")) {
                    if (ArraysKt.contains(spanishCountries, deviceCountryCode) || ArraysKt.contains(latinAmericaCountries, deviceCountryCode) || deviceCountryCode.equals("US")) {
                        country = deviceCountryCode;
                    } else {
                        country = spanishCountries[0];
                    }
                }
                // Latin American countries are reported as "US"
                if (country.equals(spanishCountries[0]) || country.equals("US") || !ArraysKt.contains(latinAmericaCountries, country)) {
                    // For example, a listed Latin American country that is not the first Spanish
                    // entry gives es-US, while a country found only in the Spanish list is kept as
                    // it is.
                    language = "es" + delimiter + country;
                } else {
                    language = "es" + delimiter + "US";
                }
            } else if (!language.equals("my")) {
                // Any other listed language except Burmese returns just its code unless
                // isAllCountryNeed asks for the paired region; index 3, for example, appends
                // regions[3].
                if (isAllCountryNeed) {
                    language = language + delimiter + regions[languageIndex];
                }
            } else {
                String scriptLower = script.toLowerCase();
                // The qaag script selects the second Burmese entry; otherwise the usual system,
                // device, first-entry order applies.
                if (scriptLower.equals("qaag")) {
                    language = "my" + delimiter + burmeseCountries[1];
                } else if (ArraysKt.contains(burmeseCountries, country)) {
                    language = "my" + delimiter + country;
                } else if (ArraysKt.contains(burmeseCountries, deviceCountryCode)) {
                    language = "my" + delimiter + deviceCountryCode;
                } else {
                    language = "my" + delimiter + burmeseCountries[0];
                }
            }
        }
        GCLog.Companion.i("LanguageHelper", "getLanguageCountryCode:" + language);
        return language;
    }

    static {
        INSTANCE = new LanguageHelper();
        // Resources come from AppTraces, so it must be able to supply them before this class is
        // first used; an exception here makes class initialisation fail.
        resources = AppTraces.INSTANCE.getResources();
        // Each list is read once here and never reloaded, so later calls keep using these arrays
        // even after a configuration change.
        languages = resources.getStringArray(R.array.languages);
        regions = resources.getStringArray(R.array.regions);
        hantCountries = resources.getStringArray(R.array.Hant);
        englishCountries = resources.getStringArray(R.array.en);
        frenchCountries = resources.getStringArray(R.array.fr);
        portugueseCountries = resources.getStringArray(R.array.pt);
        spanishCountries = resources.getStringArray(R.array.es);
        burmeseCountries = resources.getStringArray(R.array.my);
        latinAmericaCountries = resources.getStringArray(R.array.Latin_America);
        europeMarketCountries = resources.getStringArray(R.array.Europe_Market);
    }
}
