/*
 * Fills in the feedback form and checks which inputs are accepted, using the latest toast and
 * whether the activity finishes. A description or a phone number each suffices on its own, while
 * whitespace only with no phone is refused. The advice and question radio buttons are also checked
 * to exclude each other.
 */
package photo.jigsaw.cutting.tool.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photo.jigsaw.cutting.tool.R;

@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

    private static void submit(AdviceActivity activity) {
        activity.findViewById(R.id.btnSubmit).performClick();
        // Idles the main looper so work posted by the click, such as the toast or finish, runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blankFormStaysAndPhoneAloneSubmits() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editDes)).setText("   ");
        submit(activity);
        // The toast says no feedback or contact was entered (未输入反馈建议及联系方式).
        assertEquals("未输入反馈建议及联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.editPhone)).setText("13800000000");
        submit(activity);
        // The description is still only spaces, so the phone number alone is enough to submit
        // (反馈已提交).
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void descriptionAloneSubmitsAndRadioButtonsSwitch() {
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        RadioButton advice = activity.findViewById(R.id.rbAdviceCheck);
        RadioButton question = activity.findViewById(R.id.rbQuestionCheck);
        // Clicking each button in turn checks it and unchecks the other.
        question.performClick();
        assertTrue(question.isChecked());
        assertFalse(advice.isChecked());
        advice.performClick();
        assertTrue(advice.isChecked());
        assertFalse(question.isChecked());

        ((EditText) activity.findViewById(R.id.editDes)).setText("拼图太慢");
        // A description with no phone number also submits.
        submit(activity);
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
