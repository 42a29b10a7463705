/*
 * Reads the gc_url and ha_url strings from the app resources by name through getStringId, using
 * the Resources and Application that AppTraces holds. Both getters return "" when no Resources
 * object is available.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import android.content.res.Resources;

import com.hihonor.gamecenter.gcjointsdk.app.AppTraces;
import com.hihonor.gamecenter.gcjointsdk.utils.ResourceLoaderKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UrlConfig {
    /**
     * A static holder through which callers reach both getters; it keeps no state.
     */
    public static final ResourceUrlReader reader = new ResourceUrlReader(null);

    public static final class ResourceUrlReader {
        private ResourceUrlReader() {
        }

        public ResourceUrlReader(DefaultConstructorMarker marker) {
            this();
        }

        public final String getGcUrl() {
            Resources resources = AppTraces.INSTANCE.getResources();
            // When AppTraces has no Resources, the empty string is returned, so callers must treat
            // "" as absent.
            if (resources == null) {
                return "";
            }
            String string = resources.getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "gc_url"));
            Intrinsics.checkNotNullExpressionValue(string, "it.getString(getStringId…es.application,\"gc_url\"))");
            return string;
        }

        public final String getHaUrl() {
            Resources resources = AppTraces.INSTANCE.getResources();
            if (resources == null) {
                return "";
            }
            String string = resources.getString(ResourceLoaderKt.getStringId(AppTraces.INSTANCE.getApplication(), "ha_url"));
            Intrinsics.checkNotNullExpressionValue(string, "it.getString(getStringId…es.application,\"ha_url\"))");
            return string;
        }
    }
}
