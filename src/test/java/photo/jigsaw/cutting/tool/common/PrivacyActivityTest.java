/*
 * Opens PrivacyActivity with a type extra against a local config server and checks the text it
 * loads into tvContent. It also checks the top bar title and back button, and what happens when
 * the fetch fails or is answered from cache. Loading finishes asynchronously, so waitFor
 * alternates main-looper idling with short sleeps until a condition holds.
 */
package photo.jigsaw.cutting.tool.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import configserver.ConfigServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import photo.jigsaw.cutting.tool.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    private ConfigServer server;

    private void serve() throws Exception {
        server = ConfigServer.start(0);
        // The app reads its base URL from this system property.
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void tearDown() {
        // Runs after every test, so the server is stopped and the property cleared even when an
        // assertion failed.
        if (server != null) server.stop();
        System.clearProperty("api.baseUrl");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, then asserts the condition, so a timeout fails the
        // test instead of hanging it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static PrivacyActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private static String shownText(PrivacyActivity activity) throws InterruptedException {
        TextView content = activity.findViewById(R.id.tvContent);
        // Non-empty text is the sign that loading finished.
        waitFor(() -> content.length() > 0);
        return content.getText().toString();
    }

    private static void assertErrorShown(PrivacyActivity activity) throws InterruptedException {
        // An error means a QMUITipDialog is showing, the content view is still empty and the
        // screen stays open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof QMUITipDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((TextView) activity.findViewById(R.id.tvContent)).length());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsBothPolicyTypesUnderTopBarAndBackCloses() throws Exception {
        serve();
        PrivacyActivity agreement = open(0);
        // Type 0 is the user agreement (用户协议) and type 1 the privacy policy (隐私政策); each text
        // starts with its title line.
        assertTrue(shownText(agreement).startsWith("用户协议\n"));
        QMUITopBarLayout topBar = agreement.findViewById(R.id.topBar);
        assertEquals("用户协议", topBar.getTitleView().getText().toString());
        agreement.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(agreement.isFinishing());

        assertTrue(shownText(open(1)).startsWith("隐私政策\n"));
    }

    @Test
    public void serverStoppedShowsErrorAndKeepsScreen() throws Exception {
        serve();
        // Stopping right after starting leaves a base URL that no longer answers.
        server.stop();
        assertErrorShown(open(1));
    }

    @Test
    public void unknownTypeGetsErrorCodeAndShowsError() throws Exception {
        serve();
        // 5 is neither of the two types the first test shows.
        assertErrorShown(open(5));
    }

    @Test
    public void answeredFromCacheAfterServerStopped() throws Exception {
        serve();
        String fetched = shownText(open(1));
        server.stop();
        // A second activity gets the same text with the server down, so it was served from what
        // the first fetch stored.
        assertEquals(fetched, shownText(open(1)));
    }
}
