/*
 * Drives EditRotateActivity and then EditSaveActivity with native graphics, so pixel comparisons
 * are exact. A 3 by 2 picture with six colours is written as a PNG and passed by path in the
 * "Picture" extra. Rotation, mirrors and reset are compared with the original and with a quarter
 * turn computed here. The save screen receives its picture either through the intent from the
 * rotate screen or through PuzzleOptions.secondBitmap. The tests cover a granted save, a failed
 * write, sharing, a refusal, and a stored past refusal, which is kept in the "permissions"
 * preferences.
 */
package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import java.io.*;
import java.util.function.Supplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import photo.jigsaw.cutting.tool.*;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditRotateSaveTest {
    /**
     * The permission the save screen requests and, when refused, records under its own name.
     */
    private static final String STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every pixel has a different colour, so any turn or flip gives a bitmap that differs from
     * this one.
     */
    private final Bitmap original = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);

    /** Runs the main looper until the value is there (not null, not false). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, because some work finishes
        // off the main thread and posts back. Boolean false counts as not ready, so isFinishing
        // can be awaited.
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
        }
        throw new AssertionError("timed out");
    }

    @Before
    public void setUp() {
        // Row-major with a stride of 3, filling all six pixels.
        original.setPixels(new int[]{0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00, 0xff00ffff, 0xffff00ff}, 0, 3, 0, 0, 3, 2);
        // As on a device, the pictures folder lies inside external storage (the FileProvider's root).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("Pictures").getParentFile().toPath());
    }

    private EditRotateActivity rotateScreen() throws Exception {
        File picture = new File(app.getCacheDir(), "in.png");
        // PNG is lossless, so the decoded picture matches the original pixel for pixel.
        original.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        EditRotateActivity a = Robolectric.buildActivity(EditRotateActivity.class,
                new Intent(app, EditRotateActivity.class).putExtra("Picture", picture.getPath())).setup().get();
        // The picture loads asynchronously; the helper waits until the ImageView holds a bitmap.
        await(() -> shown(a));
        return a;
    }

    /**
     * Null until the screen has set a drawable.
     */
    private static Bitmap shown(Activity a) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.photoView)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /** The picture turned a quarter anticlockwise, pixel by pixel. */
    private Bitmap turned() {
        Bitmap b = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        // Target (x, y) takes source (2 - y, x). Target (0, 0) therefore gets source (2, 0), so
        // the top-right pixel moves to the top-left, as in an anticlockwise turn.
        for (int x = 0; x < 2; x++) for (int y = 0; y < 3; y++) b.setPixel(x, y, original.getPixel(2 - y, x));
        return b;
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rotateFourTimesGivesOriginal() throws Exception {
        EditRotateActivity a = rotateScreen();
        tap(a, R.id.rotateButton);
        assertTrue(turned().sameAs(shown(a)));
        // Three more quarter turns complete the full circle.
        for (int i = 0; i < 3; i++) tap(a, R.id.rotateButton);
        assertTrue(original.sameAs(shown(a)));
    }

    @Test
    public void mirrorsFlipPixels() throws Exception {
        EditRotateActivity a = rotateScreen();
        tap(a, R.id.mirrorHorizontalButton);
        // The horizontal mirror brings the top-right pixel to the top-left.
        assertEquals(original.getPixel(2, 0), shown(a).getPixel(0, 0));
        tap(a, R.id.mirrorVerticalButton);
        // After the vertical mirror as well, the top-left holds the original bottom-right pixel
        // (2, 1).
        assertEquals(original.getPixel(2, 1), shown(a).getPixel(0, 0));
    }

    @Test
    public void resetGivesOriginal() throws Exception {
        EditRotateActivity a = rotateScreen();
        tap(a, R.id.rotateButton);
        tap(a, R.id.mirrorVerticalButton);
        // One reset undoes both the turn and the flip.
        tap(a, R.id.resetButton);
        assertTrue(original.sameAs(shown(a)));
    }

    private EditSaveActivity saveScreenAfterRotate() throws Exception {
        EditRotateActivity a = rotateScreen();
        tap(a, R.id.rotateButton);
        tap(a, R.id.action_save);
        // The next intent may appear only after posted work, so the test waits for it. The rotate
        // screen must also finish itself.
        Intent next = await(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(EditSaveActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The intent is passed on unchanged, so the save screen gets exactly what the rotate
        // screen put in it.
        return Robolectric.buildActivity(EditSaveActivity.class, next).setup().get();
    }

    @Test
    public void permissionGrantedAtTheRequestSavesPngWithEditedPixels() throws Exception {
        EditSaveActivity s = saveScreenAfterRotate();
        tap(s, R.id.saveButton);
        // The grant is set before the result is delivered, so any recheck of the permission finds
        // it held.
        shadowOf(app).grantPermissions(STORAGE);
        answerPermission(s, 0);
        await(s::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Exactly one PNG must be in the image folder, and it must decode to the turned picture.
        File[] pngs = new File(App.getInstance().getImgPath()).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, pngs.length);
        assertTrue(turned().sameAs(BitmapFactory.decodeFile(pngs[0].getPath())));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndStays() throws Exception {
        File folder = new File(App.getInstance().getImgPath());
        // A plain file with the folder's name makes writes under that path fail.
        assertTrue(folder.delete() && folder.createNewFile()); // a file where the folder should be
        EditSaveActivity s = clickSave();
        shadowOf(app).grantPermissions(STORAGE);
        answerPermission(s, 0);
        // Waits for any toast and then checks that it is the failure text.
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
    }

    @Test
    public void shareSendsSavedFileAndReusesIt() throws Exception {
        // Granted before anything runs, so sharing needs no permission round trip.
        shadowOf(app).grantPermissions(STORAGE);
        EditSaveActivity s = saveScreenAfterRotate();
        tap(s, R.id.shareButton);
        Intent chooser = await(() -> shadowOf(s).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent. The picture travels as an EXTRA_STREAM content
        // URI, which is read back through the content resolver.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(turned().sameAs(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri))));
        tap(s, R.id.shareButton);
        Intent again = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A second share carries the same URI.
        assertEquals(uri, again.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private EditSaveActivity clickSave() {
        // The static field replaces the intent, so the save screen starts without one.
        PuzzleOptions.secondBitmap = original;
        EditSaveActivity s = Robolectric.buildActivity(EditSaveActivity.class).setup().get();
        tap(s, R.id.saveButton);
        return s;
    }

    /**
     * Delivers a result for the last request, naming STORAGE with the given code: 0 for granted,
     * -1 for denied.
     */
    private static void answerPermission(EditSaveActivity s, int grant) {
        ShadowActivity.PermissionsRequest r = shadowOf(s).getLastRequestedPermission();
        s.onRequestPermissionsResult(r.requestCode, new String[]{STORAGE}, new int[]{grant});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search for the first TextView whose text equals the given string; it returns
     * null if there is none.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void permissionRefusedShowsDialogAndIsRecorded() {
        EditSaveActivity s = clickSave();
        answerPermission(s, -1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(withText(dialog.getWindow().getDecorView(), "否"));
        // A refusal is stored as true under the permission's name.
        assertTrue(app.getSharedPreferences("permissions", 0).getBoolean(STORAGE, false));
        assertFalse(s.isFinishing());
    }

    @Test
    public void refusedBeforeGoesStraightToDialogAndYesOpensSettings() {
        app.getSharedPreferences("permissions", 0).edit().putBoolean(STORAGE, true).commit();
        EditSaveActivity s = clickSave();
        // A stored refusal means no request is made at all.
        assertNull(shadowOf(s).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "是").performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(s).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent opens the system details page for this app's own package.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}
