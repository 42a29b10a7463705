/*
 * Stand-in for the analytics SDK's instance (outside code). It keeps its configs and device values
 * and records each event it is given, in order, in a process-wide list that tests can read
 * (getRecordedEvents); it sends nothing.
 */
package com.hihonor.hianalytics.process;

import android.content.Context;

import com.hihonor.hianalytics.v2.HiAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HiAnalyticsInstance {
    private static final List<Event> RECORDED = Collections.synchronizedList(new ArrayList<>());

    private final String tag;
    private final HiAnalyticsConfig operConfig;
    private final HiAnalyticsConfig maintConfig;
    private String brandId;
    private String manufacturer;
    private String appId;

    private HiAnalyticsInstance(String tag, HiAnalyticsConfig operConfig, HiAnalyticsConfig maintConfig) {
        this.tag = tag;
        this.operConfig = operConfig;
        this.maintConfig = maintConfig;
    }

    /**
     * Every event recorded so far, by every instance, oldest first.
     */
    public static List<Event> getRecordedEvents() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }

    /**
     * The config of a channel: 0 is the operation channel, 1 the maintenance channel.
     */
    public HiAnalyticsConfig getConfig(int type) {
        return type == 1 ? maintConfig : operConfig;
    }

    public void setHansetBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setHandsetManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }

    public String getAppid() {
        return appId;
    }

    public void onEvent(int type, String eventId, LinkedHashMap<String, String> values) {
        RECORDED.add(new Event(tag, type, eventId, new LinkedHashMap<>(values), HiAnalytics.getUPID()));
    }

    /**
     * Nothing is sent from here: the recorded events stay where tests read them.
     */
    public void onReport(int type) {
    }

    /**
     * One recorded event: the instance tag, the channel type, the id, a copy of its values and
     * the user id set at that time.
     */
    public static final class Event {
        public final String tag;
        public final int type;
        public final String eventId;
        public final Map<String, String> values;
        public final String upid;

        Event(String tag, int type, String eventId, Map<String, String> values, String upid) {
            this.tag = tag;
            this.type = type;
            this.eventId = eventId;
            this.values = Collections.unmodifiableMap(values);
            this.upid = upid;
        }

        @Override
        public String toString() {
            return "Event{" + tag + ", type=" + type + ", id=" + eventId + ", values=" + values + '}';
        }
    }

    public static final class Builder {
        private HiAnalyticsConfig operConfig;
        private HiAnalyticsConfig maintConfig;

        public Builder(Context context) {
        }

        public Builder setOperConf(HiAnalyticsConfig config) {
            this.operConfig = config;
            return this;
        }

        public Builder setMaintConf(HiAnalyticsConfig config) {
            this.maintConfig = config;
            return this;
        }

        public HiAnalyticsInstance refresh(String tag) {
            return new HiAnalyticsInstance(tag, operConfig, maintConfig);
        }
    }
}
