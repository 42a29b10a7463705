/*
 * Holds one analytics event as an id, an insertion-ordered string map of parameters and a boolean
 * flag. It compares, hashes and prints by all three fields.
 */
package com.hihonor.gamecenter.lcore.lib.analytics;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class CacheEventBean {

    private String eventId;
    private LinkedHashMap<String, String> eventMap;
    private boolean alsoReportToMaintenance;

    /**
     * The id and the map must both be non-null, or Intrinsics throws. The map is stored as given,
     * so later changes the caller makes to it show through getEventMap.
     */
    public CacheEventBean(String eventId, LinkedHashMap<String, String> eventMap, boolean alsoReportToMaintenance) {
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        this.eventId = eventId;
        this.eventMap = eventMap;
        this.alsoReportToMaintenance = alsoReportToMaintenance;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final LinkedHashMap<String, String> getEventMap() {
        return this.eventMap;
    }

    public final boolean getAlsoReportToMaintenance() {
        return this.alsoReportToMaintenance;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheEventBean)) {
            return false;
        }
        CacheEventBean other = (CacheEventBean) obj;
        // Intrinsics.areEqual falls back to equals, so two maps with the same entries match even
        // if they were inserted in a different order.
        if (!Intrinsics.areEqual(this.eventId, other.eventId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.eventMap, other.eventMap)) {
            return false;
        }
        if (this.alsoReportToMaintenance != other.alsoReportToMaintenance) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination, with the flag adding 1 or 0. Two beans that
        // differ only in the flag therefore hash exactly one apart.
        return ((this.eventId.hashCode() * 31) + this.eventMap.hashCode()) * 31 + (this.alsoReportToMaintenance ? 1 : 0);
    }

    @Override
    public String toString() {
        return "LCacheEventBean(eventId=" + this.eventId + ", eventMap=" + this.eventMap + ", alsoReportToMaintenance=" + this.alsoReportToMaintenance + ')';
    }
}
