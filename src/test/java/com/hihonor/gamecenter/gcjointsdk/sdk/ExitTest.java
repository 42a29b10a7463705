package com.hihonor.gamecenter.gcjointsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;
import com.hihonor.gamecenter.server.GameServiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * With the service's exit_config (its image), exit shows the quit-game dialog and the player's
 * button reaches ExitCallback; without it, exit answers 3 at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Test
    public void exitDialogHandsTheChoiceToTheGame() throws Exception {
        try (GameServiceServer server = HostDriver.startWithServer()) {
            Activity game = HostDriver.startGame();
            List<Integer> codes = new ArrayList<>();
            GCJointSdk.exit(game, codes::add);
            assertEquals(List.of(3), codes);

            server.putSysConfig("exit_config", "2", "{\"backgroundImage\":\"" + server.baseUrl()
                    + "exit.png\",\"link\":\"gamecenter://detail\"}");
            List<String> init = HostDriver.init(new AppParams.Builder());
            // As a player presses back some time after init: once the exit config is in.
            assertTrue(HostDriver.runUntil(() -> !init.isEmpty() && !GcPreferenceStore.INSTANCE.getRegionCode().isEmpty(), d -> { }));
            codes.clear();
            GCJointSdk.exit(game, codes::add);
            assertTrue(HostDriver.runUntil(() -> !codes.isEmpty(), dialog -> {
                Button quit = dialog.findViewById(R.id.btn_confirm);
                assertEquals(game.getString(R.string.quit_game), quit.getText().toString());
                quit.performClick();
            }));
            assertEquals(List.of(1), codes);
        }
    }
}
