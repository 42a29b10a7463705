/*
 * Stand-in for the routing SDK's service-list helper (outside code).
 */
package com.hihonor.framework.network.grs.requestremote;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ServicesHelper {
    private ServicesHelper() {
    }

    /**
     * Union of two comma-separated service lists, in first-seen order.
     */
    public static String getMergeServices(String current, String add) {
        Set<String> services = new LinkedHashSet<>();
        for (String list : new String[]{current, add}) {
            if (TextUtils.isEmpty(list)) {
                continue;
            }
            for (String service : list.split(",")) {
                if (!service.trim().isEmpty()) {
                    services.add(service.trim());
                }
            }
        }
        return TextUtils.join(",", services);
    }
}
