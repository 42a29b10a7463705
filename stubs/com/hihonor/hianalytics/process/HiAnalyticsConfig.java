/*
 * Stand-in for the analytics SDK's channel config (outside code): keeps the values it is given.
 */
package com.hihonor.hianalytics.process;

public final class HiAnalyticsConfig {
    private final String collectUrl;
    private final boolean enableUuid;
    private final String udid;
    private final String channel;
    private final int autoReportThreshold;

    private HiAnalyticsConfig(Builder builder) {
        this.collectUrl = builder.collectUrl;
        this.enableUuid = builder.enableUuid;
        this.udid = builder.udid;
        this.channel = builder.channel;
        this.autoReportThreshold = builder.autoReportThreshold;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public boolean isEnableUuid() {
        return enableUuid;
    }

    public String getUdid() {
        return udid;
    }

    public String getChannel() {
        return channel;
    }

    public int getAutoReportThreshold() {
        return autoReportThreshold;
    }

    public static final class Builder {
        private String collectUrl;
        private boolean enableUuid;
        private String udid;
        private String channel;
        private int autoReportThreshold;

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public Builder setEnableUUID(boolean enableUuid) {
            this.enableUuid = enableUuid;
            return this;
        }

        public Builder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAutoReportThreshold(int autoReportThreshold) {
            this.autoReportThreshold = autoReportThreshold;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
