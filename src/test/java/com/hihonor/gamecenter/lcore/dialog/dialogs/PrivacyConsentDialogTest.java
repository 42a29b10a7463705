/*
 * Shows DialogHelper's privacy consent as the init chain does and checks which variant appears and
 * which answers reach the click listener, recorded as DialogInterface button codes (-1 positive,
 * -2 negative, -3 neutral). The grs.issue.country system property, the stored list of agreed
 * countries and the change text together choose the variant: CN gives a one-step agreement, DE a
 * two-step one, and an already agreed country with change text gives an updated-terms notice. The
 * dialog is built in the LDialogActivity host, so tests read it as the latest shown dialog and
 * press its views by id.
 */
package com.hihonor.gamecenter.lcore.dialog.dialogs;

import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.click;
import static com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.hihonor.gamecenter.gcjointsdk.sdk.R;
import com.hihonor.gamecenter.lcore.dialog.helper.DialogHelper;
import com.hihonor.gamecenter.lcore.lib.activity.LWebViewActivity;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.DialogHost;
import com.hihonor.gamecenter.lcore.lib.dialog.queue.LDialogActivity;
import com.hihonor.gamecenter.lcore.lib.utils.GcPreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The privacy consent dialogs, as the init chain shows them through DialogHelper. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentDialogTest {
    /**
     * The which value of every click that reaches the listener, in order.
     */
    private final List<Integer> answers = new ArrayList<>();

    @After
    public void issueCountryBack() {
        // Both the property and the stored agreed list outlive a single test, so both are reset
        // after each one.
        System.clearProperty("grs.issue.country");
        // The preference store keeps one file for the process.
        GcPreferenceStore.INSTANCE.setAgreeCountryList("");
    }

    /**
     * No stored agreement and no change text: null leaves the stored list as the After method
     * reset it, empty.
     */
    private Dialog showConsent(String issueCountry) {
        return showConsent(issueCountry, null, "");
    }

    private Dialog showConsent(String issueCountry, String agreedCountries, String privacyChanges) {
        System.setProperty("grs.issue.country", issueCountry);
        Activity game = DialogHost.resumeGame();
        if (agreedCountries != null) {
            GcPreferenceStore.INSTANCE.setAgreeCountryList(agreedCountries);
        }
        // The listener records only which button answered; closing without an answer adds nothing.
        DialogHelper.INSTANCE.showDialog("", privacyChanges, game, (dialog, which) -> answers.add(which));
        // The dialog exists only once the host activity opens, so it is read after openHost.
        DialogHost.openHost(game);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds the clickable span whose covered text equals label and calls its onClick with the
     * view, as a tap on that link would; if no span matches it fails with the whole text in the
     * message.
     */
    private static void clickLink(TextView view, String label) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + label + " in " + text);
    }

    @Test
    public void chinaConsentLinksToThePrivacyPageAndAgreeAnswersPositive() {
        Dialog dialog = showConsent("CN");
        // The dialog's context wraps the host activity; unwrapping it gives the activity whose
        // started intents the shadow records.
        LDialogActivity host = (LDialogActivity) ((android.content.ContextWrapper) dialog.getContext()).getBaseContext();
        assertEquals("Game service terms", text(dialog, R.id.hwdialogpattern_title));
        assertEquals("Agree", text(dialog, R.id.btn_confirm));
        assertEquals("Cancel", text(dialog, R.id.btn_cancel));

        clickLink(dialog.findViewById(R.id.tv_sub_message), "Game Privacy Statement");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(LWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Only the part before the lang value is fixed, so only that prefix is checked.
        assertTrue(page.getStringExtra("privacy_url").startsWith("https://gamecenter.example/legal/privacy-statement?lang="));
        assertEquals("Privacy Statement", page.getStringExtra("privacy_title"));

        click(dialog, R.id.btn_confirm);
        assertEquals(List.of(-1), answers);
    }

    @Test
    public void permissionLinkShowsTheDescriptionAndGotItLeadsBackToTheConsent() throws Exception {
        Dialog consent = showConsent("CN");
        clickLink(consent.findViewById(R.id.tv_sub_message), "Permission Description");
        Dialog permissions = consent;
        // The switch to the permission dialog is not immediate, so the loop sleeps and idles up to
        // 50 times until a different latest dialog appears.
        for (int i = 0; i < 50 && permissions == consent; i++) {
            Thread.sleep(20);
            DialogHost.idle(100);
            permissions = ShadowDialog.getLatestDialog();
        }
        assertFalse(consent.isShowing());
        assertEquals("Permissions used", text(permissions, R.id.desc_title));

        // Got it closes the description and shows the consent again as a new dialog, which must
        // still answer positive.
        click(permissions, R.id.got_it);
        DialogHost.idle(300);
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("Game service terms", text(again, R.id.hwdialogpattern_title));
        click(again, R.id.btn_confirm);
        assertEquals(List.of(-1), answers);
    }

    @Test
    public void updatedTermsOnlyNeedGotItOnceAgreedBefore() {
        // The stored list already holds CN and change text is given, so the notice of changes
        // shows instead of the agreement.
        Dialog dialog = showConsent("CN", "[\"CN\"]", "We now keep play records for 30 days.");
        assertEquals("Updated terms", text(dialog, R.id.hwdialogpattern_title));
        assertEquals("We now keep play records for 30 days.", text(dialog, R.id.tv_privacy_update_log));
        // Only the got-it button is shown and the confirm row is hidden, so the only possible
        // answer is -3.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.got_it).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.cl_confirm).getVisibility());
        click(dialog, R.id.got_it);
        assertEquals(List.of(-3), answers);
    }

    @Test
    public void euConsentTakesTwoStepsAndCancelFirstStepsBack() {
        // The DE consent has two pages in one dialog, switched by showing one of two text views
        // and hiding the other.
        Dialog dialog = showConsent("DE");
        TextView privacy = dialog.findViewById(R.id.tv_sub_message);
        TextView statement = dialog.findViewById(R.id.tv_candidate_sub_message);
        assertEquals("User Agreement and Privacy Statement", text(dialog, R.id.hwdialogpattern_title));
        assertEquals("Next", text(dialog, R.id.btn_confirm));
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertEquals(View.GONE, statement.getVisibility());

        // Step one only turns to the user statement; cancel there turns back.
        click(dialog, R.id.btn_confirm);
        assertEquals("Agree", text(dialog, R.id.btn_confirm));
        assertEquals(View.GONE, privacy.getVisibility());
        assertEquals(View.VISIBLE, statement.getVisibility());
        click(dialog, R.id.btn_cancel);
        assertEquals("Next", text(dialog, R.id.btn_confirm));
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals(List.of(), answers);

        click(dialog, R.id.btn_confirm);
        click(dialog, R.id.btn_confirm);
        assertEquals(List.of(-1), answers);

        // Cancel on the first step closes the dialog and answers negative.
        click(dialog, R.id.btn_cancel);
        // Agreeing leaves the dialog on its second page, so this cancel only turns back and adds
        // no answer.
        assertEquals(List.of(-1), answers);
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        assertEquals(List.of(-1, -2), answers);
    }
}
