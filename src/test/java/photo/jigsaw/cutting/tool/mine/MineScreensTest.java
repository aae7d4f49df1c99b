/*
 * Robolectric tests for the "mine" screens. MineFragment, hosted in a plain FragmentActivity, and
 * MineActivity are checked with the same three menu items, and each click is judged by the intent
 * it starts. The activity test also flips the recommendation switch, reading its icon and toast.
 * It then builds a second MineActivity to show that the choice outlives the first instance.
 */
package photo.jigsaw.cutting.tool.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.common.PrivacyActivity;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Clicks the view and drains the main looper so that work posted by the click runs. It then
     * pops the next started-activity intent, which is null when the click started nothing; the
     * switch check depends on that.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Feedback opens AdviceActivity, while protocol and privacy both open PrivacyActivity and
     * differ only by the "type" extra, 0 or 1. The -1 default makes a missing extra fail. Views
     * are found from the activity, so this works for either host.
     */
    private static void assertItems(Activity activity) {
        assertEquals(AdviceActivity.class.getName(), click(activity, R.id.qib_feedback).getComponent().getClassName());
        Intent protocol = click(activity, R.id.qib_user_protocol);
        assertEquals(PrivacyActivity.class.getName(), protocol.getComponent().getClassName());
        assertEquals(0, protocol.getIntExtra("type", -1));
        assertEquals(1, click(activity, R.id.qib_user_privacy).getIntExtra("type", -1));
    }

    /**
     * The resource id the switch's drawable was created from, taken from its shadow, so the test
     * compares mipmap ids instead of pixels.
     */
    private static int icon(MineActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fragmentShowsProviderAndOpensItems() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        assertEquals("粤ICP备0000000000号-1A", ((TextView) host.findViewById(R.id.tvProvider)).getText().toString());
        assertItems(host);
    }

    @Test
    public void activityOpensItemsAndSwitchPersists() {
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertItems(activity);
        assertEquals(R.mipmap.ic_recommend_on, icon(activity));

        assertNull(click(activity, R.id.qib_user_notice));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_recommend_off, icon(activity));

        // A fresh instance still shows the off icon, so the switch state is stored outside the
        // first activity and read back on creation.
        MineActivity restarted = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(R.mipmap.ic_recommend_off, icon(restarted));
        click(restarted, R.id.qib_user_notice);
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.ic_recommend_on, icon(restarted));
    }
}
