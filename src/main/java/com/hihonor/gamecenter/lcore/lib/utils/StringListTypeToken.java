/*
 * Captures the generic type ArrayList<String> so that GsonUtil.jsonToArrayList can request it from
 * Gson.
 */
package com.hihonor.gamecenter.lcore.lib.utils;

import java.util.ArrayList;

public final class StringListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    StringListTypeToken() {
        super();
    }
}
