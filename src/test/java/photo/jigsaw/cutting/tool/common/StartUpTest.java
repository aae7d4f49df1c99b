/*
 * Walks the start-up chain StartActivity, SplashActivity, MainActivity under Robolectric. It uses
 * either a local config server or an HTTP server that answers every request with 500. It checks
 * the privacy dialog on first start and its absence on the second, and that refusing finishes
 * without starting anything. It also checks that the served config changes AdConfig and
 * AdActivity, and how often and with which key the config is requested when the server fails.
 */
package photo.jigsaw.cutting.tool.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photo.jigsaw.cutting.tool.MainActivity;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.ad.AdConfig;
import photo.jigsaw.cutting.tool.mine.PrivacyDialog;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private ConfigServer server;
    private HttpServer failing;
    /**
     * Synchronized because the server's handler threads add to it while the test thread compares
     * it.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void resetConfig() {
        // AdConfig and AdActivity hold static fields that the tests change and assert, so each
        // test starts from these values.
        AdConfig.appId = "1";
        AdConfig.splashCodeId = "";
        AdConfig.adClosed = false;
        AdConfig.adMode = 0;
        AdConfig.showSplash = true;
        AdActivity.adDelayMillis = 0;
    }

    @After
    public void stopServers() {
        if (server != null) server.stop();
        // stop(0) shuts the failing server down without waiting for open exchanges.
        if (failing != null) failing.stop(0);
        System.clearProperty("api.baseUrl");
    }

    private void serve() throws Exception {
        server = ConfigServer.start(0);
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.port() + "/");
    }

    /** A config server that is down: every request gets HTTP 500; the asked queries are kept. */
    private void serveFailing() throws Exception {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            // Only the query string is kept, e.g. key=5001.
            asked.add(ex.getRequestURI().getQuery());
            // A length of -1 sends the 500 with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
    }

    /** Runs the main looper, its clock included, until the activity has started another. */
    static Intent nextStarted(Activity from) throws InterruptedException {
        // Up to 300 rounds; each moves the looper clock 100 ms so delayed posts can fire, and
        // sleeps 10 ms for network threads.
        for (int i = 0; i < 300 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = nextStarted(from);
        // Fails unless the next screen is exactly the expected class, then builds that activity
        // from the intent so the chain can continue.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstStartAgreeGoesThroughSplashHomeThenSecondStartSkipsDialog() throws Exception {
        serve();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        SplashActivity splash = open(start, SplashActivity.class);
        assertTrue(start.isFinishing());
        open(splash, MainActivity.class);
        // the package-keyed config was applied
        assertEquals(1, AdConfig.adMode);
        assertEquals(3 * 60 * 1000, AdActivity.adDelayMillis);
        assertEquals("拼图切图工具", AdConfig.appName);

        // Clears the recorded latest dialog, so assertNull sees only what the second start shows.
        ShadowDialog.reset();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // The earlier agreement lets this start go straight to the splash.
        open(again, SplashActivity.class);
    }

    @Test
    public void refuseClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse).performClick();
        // Refusing finishes the start screen and starts no other activity.
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void serverDownIsAskedThreeTimesThenHome() throws Exception {
        serveFailing();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        open(splash, MainActivity.class);
        // With appId 1 the key sent is the package name, asked three times before home opens.
        assertEquals(Collections.nCopies(3, "key=photo.jigsaw.cutting.tool"), asked);
    }

    @Test
    public void withAnAdAccountAsksByAppIdAndGoesHomeThroughTheNoFillSplash() throws Exception {
        // With a different appId and a splash code id set, the key becomes the appId.
        AdConfig.appId = "5001";
        AdConfig.splashCodeId = "887";
        serveFailing();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        open(splash, MainActivity.class);
        assertEquals(Arrays.asList("key=5001", "key=5001", "key=5001"), asked);
        // adClosed stays false after the splash that got no ad hands over to home.
        assertFalse(AdConfig.adClosed);
    }
}
