/*
 * Confirm callback that launches Game Center through LJointOperationService on confirm and does
 * nothing on cancel; QuitGameDialog.handleUrl registers it as a privacy listener.
 */
package com.hihonor.gamecenter.lcore.lib.dialog;

import com.hihonor.gamecenter.lcore.lib.LJointOperationService;
import com.hihonor.gamecenter.lcore.lib.authorize.ConfirmCallback;

public final class GameCenterJumpCallback implements ConfirmCallback {
    GameCenterJumpCallback() {
    }

    @Override
    public void onConfirm() {
        LJointOperationService.INSTANCE.launchGameCenter();
    }

    @Override
    public void onCancel() {
    }
}
