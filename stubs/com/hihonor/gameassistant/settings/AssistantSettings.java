/*
 * Stand-in for the Game Assistant SDK's player settings (outside code): keeps the choices it is
 * given.
 */
package com.hihonor.gameassistant.settings;

public final class AssistantSettings {
    private static final AssistantSettings INSTANCE = new AssistantSettings();

    private boolean personaliseRecommend;
    private boolean showNotifications;

    private AssistantSettings() {
    }

    public static AssistantSettings getInstance() {
        return INSTANCE;
    }

    public void setPersonaliseRecommend(boolean personaliseRecommend) {
        this.personaliseRecommend = personaliseRecommend;
    }

    public void setShowNotifications(boolean showNotifications) {
        this.showNotifications = showNotifications;
    }
}
