/*
 * Robolectric tests that drive the shared dialog queue from request to screen. Each test resumes a
 * game activity through DialogHost and then enqueues or requests dialogs. It then opens the
 * LDialogActivity that the queue started and reads the shown dialog by view id. Button listeners
 * append to the clicks list, so the tests can assert which presses happened and in what order. All
 * timing runs on the main looper through DialogHost.click and idle: a click runs 250 ms and each
 * later idle adds 300 ms, which covers the close animation and the gap before the next dialog or
 * the host finishing.
 */
package com.hihonor.gamecenter.lcore.lib.dialog.queue;

import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.click;
import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.idle;
import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.lcore.dialog.dialogs.SubMessageDialog;
import com.hihonor.gamecenter.lcore.dialog.dialogs.UnionDialogHelper;
import com.hihonor.gamecenter.lcore.lib.dialog.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Queued dialogs are shown by LDialogActivity over the foreground activity, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {
    /**
     * Log of button presses as the dialog title followed by the listener's which value; for the
     * single positive button that value is -1, so "Notice" is logged as "Notice-1".
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * Builds a single-button message dialog and returns its queue item without enqueuing it, so a
     * test chooses when to enqueue and can still cancel it. The listener logs the press and then
     * dismisses the dialog; that dismissal is what ends the task in these tests.
     */
    private DialogTask<?> task(Activity game, String title) {
        return new SubMessageDialog.SubMessageDialogFactory(game).setSingleButton(true).setTitle(title)
                .setPositiveButton(R.string.quit, (dialog, which) -> {
                    clicks.add(title + which);
                    dialog.dismiss();
                }).getQueueItem();
    }

    @Test
    public void hostShowsTheQueuedDialogOverTheGameAndFinishesWhenItCloses() {
        Activity game = DialogHost.resumeGame();
        task(game, "Notice").enqueue();

        LDialogActivity host = DialogHost.openHost(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the host activity, which shows the dialog is attached to
        // LDialogActivity rather than to the game.
        assertSame(host, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals("Notice", text(dialog, R.id.hwdialogpattern_title));
        assertEquals("Quit", text(dialog, R.id.btn_single_confirm));

        click(dialog, R.id.btn_single_confirm);
        // The extra 300 ms is the gap the queue waits before looking for another task; with none
        // left, the host finishes.
        idle(300);
        assertEquals(List.of("Notice-1"), clicks);
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void oneDialogAtATimeInQueueOrderAndACancelledTaskIsNeverShown() {
        Activity game = DialogHost.resumeGame();
        task(game, "First").enqueue();
        DialogTask<?> dropped = task(game, "Dropped");
        dropped.enqueue();
        task(game, "Second").enqueue();
        // The task is cancelled after it was enqueued but before the host runs, so the queue must
        // skip it at show time.
        dropped.cancel();

        LDialogActivity host = DialogHost.openHost(game);
        // One host for the whole queue.
        assertNull(shadowOf(game).getNextStartedActivity());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("First", text(first, R.id.hwdialogpattern_title));
        // Only one dialog has been shown so far, even though two live tasks are queued.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        click(first, R.id.btn_single_confirm);
        // The next dialog follows 300 ms after the previous one closed, in the same host.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        idle(300);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("Second", text(second, R.id.hwdialogpattern_title));
        // The host stays open while a task remains in the queue.
        assertFalse(host.isFinishing());

        click(second, R.id.btn_single_confirm);
        idle(300);
        assertEquals(List.of("First-1", "Second-1"), clicks);
        assertTrue(host.isFinishing());
        // The second dialog reused the same host, so the game started no further activity.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void welcomeBannerGreetsANicknameWithAPercentSign() {
        Activity game = DialogHost.resumeGame();
        // The nickname holds a percent sign, and the greeting must carry it literally rather than
        // treat it as a format sequence.
        UnionDialogHelper.COMPANION.getInstance().showWelcome(null, "100% Player", null);

        DialogHost.openHost(game);
        assertEquals("Welcome, 100% Player", text(ShadowDialog.getLatestDialog(), R.id.nickname_tv));
    }

    @Test
    public void installErrorWithGiveUpAfterAnEarlierInstallErrorKeepsItsCancelButton() {
        Activity game = DialogHost.resumeGame();
        // The first install-error dialog has only one listener. The second passes separate retry
        // and give-up listeners, and the test checks that the second keeps its cancel button even
        // though the first is queued.
        DialogManager manager = new DialogManager(new WeakReference<>(game));
        manager.showInstallErrorDialog((dialog, which) -> dialog.dismiss());
        manager.showInstallErrorDialog((dialog, which) -> clicks.add("retry"), (dialog, which) -> clicks.add("give up"));

        DialogHost.openHost(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", text(dialog, R.id.btn_cancel));
        click(dialog, R.id.btn_cancel);
        // Only the give-up listener ran; the retry listener never fired.
        assertEquals(List.of("give up"), clicks);
    }
}
