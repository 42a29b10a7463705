/*
 * Stand-in for the ad SDK's ad data (outside code that can't be had): the fields that choose an ad's
 * template layout, as the ad service delivers them.
 */
package com.hihonor.adsdk.base.api;

public class BaseAd {
    private final int subType;
    private final Style style;
    private final int promotionPurpose;
    private final int adSpecTemplateType;

    public BaseAd(int subType, Style style, int promotionPurpose, int adSpecTemplateType) {
        this.subType = subType;
        this.style = style;
        this.promotionPurpose = promotionPurpose;
        this.adSpecTemplateType = adSpecTemplateType;
    }

    public int getSubType() {
        return subType;
    }

    public Style getStyle() {
        return style;
    }

    public int getPromotionPurpose() {
        return promotionPurpose;
    }

    public int getAdSpecTemplateType() {
        return adSpecTemplateType;
    }

    /**
     * The ad's layout style (text and picture placement).
     */
    public static class Style {
        private final int layout;

        public Style(int layout) {
            this.layout = layout;
        }

        public int getLayout() {
            return layout;
        }
    }
}
