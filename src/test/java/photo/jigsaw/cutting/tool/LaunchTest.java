/*
 * Runs one launch of the app end to end against a local config server. It follows each started
 * activity by rebuilding it from its intent until nothing more starts. The final screen, and any
 * dialog still showing over it, is painted into one bitmap with native graphics and saved as a
 * PNG. The base-URL property and the server are cleaned up in finally whatever happens.
 */
package photo.jigsaw.cutting.tool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import photo.jigsaw.cutting.tool.common.StartActivity;

/**
 * Starts the app as a user does (see README): the config server stand-in on 127.0.0.1, StartActivity
 * launched, the main looper run; each screen that opens is followed, and the last one is drawn to
 * target/launch.png and named. With -Dlaunch.agree=true the privacy dialog is agreed to.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    private static Intent nextStarted(Activity from) throws InterruptedException {
        // Polls up to 100 times; each round advances the looper clock 100 ms and sleeps 20 ms so
        // work on other threads can post back. After about 10 s of looper time it returns null,
        // which ends the follow loop.
        for (int i = 0; i < 100 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TimeUnit.MILLISECONDS.sleep(20);
        }
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void launch() throws Exception {
        ConfigServer server = ConfigServer.start(0);
        // Reading port() after start(0) puts whatever port the server bound into the base URL that
        // the app reads.
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        try {
            Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
            if (Boolean.getBoolean("launch.agree")) {
                // Clicks agree on the latest dialog, which must already be showing after setup.
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
            }
            for (Intent next = nextStarted(screen); next != null; next = nextStarted(screen)) {
                // Each next screen is built from its own intent, so it receives the extras the app
                // sent.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            View root = screen.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            root.draw(canvas);
            String name = screen.getClass().getSimpleName();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // Centres the dialog on the shot: a 900x600 dialog on a 1080x1920 shot is drawn
                // from (90, 660).
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                name += " + " + dialog.getClass().getSimpleName();
            }
            File png = new File("target/launch.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + name + " (" + png.getAbsolutePath() + ")");
            // Only checks that a non-empty PNG was written; the screen reached is printed, not
            // asserted.
            assertTrue(png.length() > 0);
        } finally {
            server.stop();
            System.clearProperty("api.baseUrl");
        }
    }
}
