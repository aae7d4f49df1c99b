/*
 * Tests PrivacyDialog.showIfFirstTime. It shows the dialog and returns true until consent is
 * stored as "first" = false in the "LuckyPrivacy" preferences. Links in the message start
 * PrivacyActivity with a type extra. Refusing calls onRefuse and stores nothing, so the dialog
 * shows again. Agreeing calls onAgree, stores consent, and makes the next call return false.
 */
package photo.jigsaw.cutting.tool.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photo.jigsaw.cutting.tool.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    /**
     * Each callback appends its word and a space, so the whole string records which callbacks ran
     * and in what order.
     */
    private final StringBuilder calls = new StringBuilder();
    private final PrivacyDialog.PrivacyListener listener = new PrivacyDialog.PrivacyListener() {
        public void onAgree() { calls.append("agree "); }

        public void onRefuse() { calls.append("refuse "); }
    };

    /**
     * Asserting that show returns true each time proves that the earlier refusal stored nothing.
     * The tapped button must also close the dialog.
     */
    private void clickInShownDialog(Activity activity, int id) {
        assertTrue(PrivacyDialog.showIfFirstTime(activity, listener));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** The type PrivacyActivity gets from the link over the words. */
    private static int linkType(Activity activity, TextView message, String words) {
        Spanned text = (Spanned) message.getText();
        // The +1 skips the opening bracket so the span lookup lands inside the link. If the
        // bracketed words start at index 10, the range 11 to 12 covers their first character.
        int at = text.toString().indexOf("《" + words + "》") + 1;
        // Runs the first clickable span there, as a tap on the link would.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(message);
        return shadowOf(activity).getNextStartedActivity().getIntExtra("type", -1);
    }

    @Test
    public void linksOpenPoliciesRefuseStoresNothingAgreeStoresConsent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(PrivacyDialog.showIfFirstTime(activity, listener));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(0, linkType(activity, message, "用户协议"));
        assertEquals(1, linkType(activity, message, "隐私政策"));
        // Closed by hand so the next step works on a newly shown dialog.
        ShadowDialog.getLatestDialog().dismiss();

        clickInShownDialog(activity, R.id.btn_refuse);
        assertEquals("refuse ", calls.toString());
        clickInShownDialog(activity, R.id.btn_agree);
        assertEquals("refuse agree ", calls.toString());
        // Mode 0 is MODE_PRIVATE. The default is true, so only a stored false passes.
        assertFalse(activity.getSharedPreferences("LuckyPrivacy", 0).getBoolean("first", true));
        assertFalse(PrivacyDialog.showIfFirstTime(activity, listener));
    }
}
