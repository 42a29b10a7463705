/*
 * Stand-in for the Game Assistant SDK's entry point (outside code): hands out the one
 * AssistantConfig of the process.
 */
package com.hihonor.gameassistant.internal;

import com.hihonor.gameassistant.internal.config.AssistantConfig;

public final class AssistantSettings {
    private static final AssistantConfig CONFIG = new AssistantConfig();

    private AssistantSettings() {
    }

    public static AssistantConfig getConfig() {
        return CONFIG;
    }
}
