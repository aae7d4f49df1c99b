/*
 * Exercises the text, sticker, frame and beauty editors in Robolectric. The text, frame and beauty
 * screens read their input from PuzzleOptions.firstBitmap and, on confirm, write their output back
 * there with RESULT_OK. The sticker screen instead loads its own base and passes its output in
 * secondBitmap to EditSaveActivity. Pictures are striped or solid PNGs, so output pixels can be
 * compared to known colors. Seek bars and dialogs are driven by hand, and idleUntil waits for
 * background work to post its results.
 */
package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.e_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;
import photo.jigsaw.cutting.tool.view.SmallFaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerFrameBeautyTest {
    @Before
    public void grant() {
        // Runs before every test, so screens that check all-files storage access find it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /**
     * Two skin tones whose red channels differ by 224 - 200 = 24; SKIN1 is the lighter one in
     * every channel.
     */
    private static final int SKIN1 = 0xFFE0AC90, SKIN2 = 0xFFC89678;

    /** PNG of w x h in 1-pixel columns c1, c2, c1, ... */
    private static byte[] png(int w, int h, int c1, int c2) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Even columns get c1 and odd columns c2, so at x = 50 and x = 51 the two tones sit side
        // by side.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) b.setPixel(x, y, x % 2 == 0 ? c1 : c2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Decoded, so immutable, as the edit hub hands it on. */
    private static Bitmap picture(int w, int h, int c1, int c2) {
        byte[] b = png(w, h, c1, c2);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier done) {
        // Up to 300 rounds of running queued main-thread work, parking 10 ms of real time after
        // each, before the assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void clickItem(Activity a, int recycler, int position) {
        ((RecyclerView) a.findViewById(recycler)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void seek(Activity a, int id, int progress) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        // setProgress only reports a progress change, so the stop-tracking callback that releasing
        // the thumb would fire is invoked by hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static EditTxtActivity typeText(String text) {
        PuzzleOptions.firstBitmap = picture(600, 400, Color.BLACK, Color.BLACK);
        EditTxtActivity a = Robolectric.buildActivity(EditTxtActivity.class).setup().get();
        RecyclerView fonts = a.findViewById(R.id.recycler_typeface);
        // Typefaces arrive asynchronously; the second one must be both in the adapter and bound
        // before the tests click it.
        idleUntil(() -> fonts.getAdapter().getItemCount() == 2 && fonts.findViewHolderForAdapterPosition(1) != null);
        a.findViewById(R.id.btn_add_text).performClick();
        // The add-text dialog's layout is the first child of its content frame; its child 0 is the
        // text field and child 1 the confirming button.
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(0)).setText(text);
        box.getChildAt(1).performClick();
        idle();
        return a;
    }

    @Test
    public void textWithTypefaceColourAndAlphaIsSaved() {
        EditTxtActivity a = typeText("HI");
        e_2 text = (e_2) ((StickerView) a.findViewById(R.id.sticker)).getCurrentSticker();
        clickItem(a, R.id.recycler_typeface, 1);
        // Choosing typeface 1 replaces the default typeface on the current text sticker.
        assertNotEquals(Typeface.DEFAULT, text.I());
        clickItem(a, R.id.recycler_picture_color, 2); // #f44336
        seek(a, R.id.sb_alpha, 50);
        // Alpha progress 50 gives the sticker an alpha of 155.
        assertEquals(155, text.F());
        a.findViewById(R.id.btn_ensure).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // red at alpha 155 over black: up to 244 * 155 / 255 = 148, never the full 244
        int maxRed = 0;
        Bitmap out = PuzzleOptions.firstBitmap;
        for (int x = 0; x < out.getWidth(); x++)
            for (int y = 0; y < out.getHeight(); y++) maxRed = Math.max(maxRed, Color.red(out.getPixel(x, y)));
        // The window of 140 to 150 around 148 leaves room for rounding and anti-aliasing while
        // ruling out an opaque 244.
        assertTrue("max red " + maxRed, maxRed >= 140 && maxRed <= 150);
    }

    @Test
    public void emptyTextIsRefused() {
        EditTxtActivity a = typeText("");
        // Empty input only shows the toast: the dialog stays open and no sticker is added.
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((StickerView) a.findViewById(R.id.sticker)).isNoneSticker());
    }

    @Test
    public void freePuzzleWithTwoStickersAndColourGoesToSave() throws Exception {
        PuzzleOptions.firstBitmap = null; // the base picture loads first
        EditStickerActivity a = Robolectric.buildActivity(EditStickerActivity.class).setup().get();
        // The screen loads its base picture itself and stores it in firstBitmap; waiting for that
        // keeps the color click from racing the load.
        idleUntil(() -> PuzzleOptions.firstBitmap != null);
        clickItem(a, R.id.recycler_picture_color, 3); // #e91e63
        StickerView stickers = a.findViewById(R.id.sticker);
        // Each row gives side length and fill: a 400px green square and a 30px yellow one.
        int[][] picks = {{400, Color.GREEN}, {30, Color.YELLOW}};
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.btn_picture).performClick();
            idle();
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            File f = new File(a.getCacheDir(), i + ".png");
            Files.write(f.toPath(), png(picks[i][0], picks[i][0], picks[i][1], picks[i][1]));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            int n = i + 1;
            // n is copied into an effectively final local so the lambda can use it; each pick must
            // add exactly one sticker.
            idleUntil(() -> stickers.getStickers().size() == n);
        }
        a.findViewById(R.id.action_save).performClick();
        idle();
        assertEquals(EditSaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap out = PuzzleOptions.secondBitmap;
        int w = out.getWidth(), h = out.getHeight();
        // The corner shows the chosen background #e91e63, green shows at a quarter of the width,
        // and yellow at the centre, where the later, smaller sticker lies.
        assertEquals(0xFFE91E63, out.getPixel(1, 1));
        assertEquals(Color.GREEN, out.getPixel(w / 4, h / 2));
        assertEquals(Color.YELLOW, out.getPixel(w / 2, h / 2));
    }

    @Test
    public void frameChosenAndPaddingMovedIsSaved() {
        PuzzleOptions.firstBitmap = picture(400, 400, Color.BLUE, Color.BLUE);
        FramePhotoActivity a = Robolectric.buildActivity(FramePhotoActivity.class).setup().get();
        idle();
        clickItem(a, R.id.recycler_frame_photo, 0);
        // Moving the position bar to 40 sets the padding around the picture, which is read back
        // from the view below.
        seek(a, R.id.sb_position, 40);
        idle();
        View picture = a.findViewById(R.id.fl_picture);
        int pad = picture.getPaddingLeft(), w = picture.getWidth();
        a.findViewById(R.id.qbSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap out = PuzzleOptions.firstBitmap;
        // Inside the padding the saved picture is white; one twentieth into the inner area lies
        // the first frame's red ring, and the centre still shows the blue base.
        assertEquals(Color.WHITE, out.getPixel(pad / 2, w / 2)); // padding
        int frame = out.getPixel(pad + (w - 2 * pad) / 20, w / 2); // frame 01's red ring
        assertTrue(Integer.toHexString(frame), Color.red(frame) > 150 && Color.blue(frame) < 100);
        assertEquals(Color.BLUE, out.getPixel(w / 2, w / 2));
    }

    private static EditActivity beauty(int mode) {
        // Alternating SKIN1 and SKIN2 columns give smoothing a contrast to reduce and whitening
        // tones to lift.
        PuzzleOptions.firstBitmap = picture(200, 200, SKIN1, SKIN2);
        EditActivity a = Robolectric.buildActivity(EditActivity.class).setup().get();
        a.findViewById(mode).performClick();
        idle();
        return a;
    }

    private static Bitmap save(EditActivity a) {
        a.findViewById(R.id.btn_save).performClick();
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return PuzzleOptions.firstBitmap;
    }

    private static Bitmap shown(EditActivity a, int level) {
        seek(a, R.id.sb_beauty, level);
        // A level change may show a progress dialog, so the bitmap is read only once no dialog is
        // showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return ((SmallFaceView) a.findViewById(R.id.smallfaceview)).getBitmap();
    }

    @Test
    public void eachLevelStandsForItselfOnTheBaseAndSlimmingKeepsIt() {
        EditActivity a = beauty(R.id.rb_white);
        Bitmap two = shown(a, 2);
        shown(a, 5);
        // Going to 2, then 5, then back to 2 must give the same bitmap as the first 2, so each
        // level is applied to the untouched base rather than to the last result; level 0 gives the
        // base back.
        assertTrue(two.sameAs(shown(a, 2)));
        assertTrue(picture(200, 200, SKIN1, SKIN2).sameAs(shown(a, 0)));
        Bitmap whiter = shown(a, 5);
        a.findViewById(R.id.rb_slim).performClick();
        // Switching to slimming keeps the whitened picture instead of reverting to the base.
        assertTrue(whiter.sameAs(((SmallFaceView) a.findViewById(R.id.smallfaceview)).getBitmap()));
    }

    @Test
    public void smoothingAndWhiteningChangeSkinTones() {
        EditActivity a = beauty(R.id.rb_smooth);
        // Smoothing is set to 500, and whitening at 5 is then applied on top of it.
        seek(a, R.id.sb_beauty, 500);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.rb_white).performClick();
        seek(a, R.id.sb_beauty, 5);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Bitmap out = save(a);
        int p0 = out.getPixel(50, 50), p1 = out.getPixel(51, 50);
        // the columns were 24 apart in red: smoothed they come closer; whitened, lighter
        assertTrue(Math.abs(Color.red(p0) - Color.red(p1)) < 12);
        // p1 sits at odd column 51, so it started as SKIN2, darker than SKIN1 in every channel;
        // after whitening, its green and blue must exceed even SKIN1's.
        assertTrue(Color.green(p1) > Color.green(SKIN1) && Color.blue(p1) > Color.blue(SKIN1));
    }

    @Test
    public void slimmingDragChangesPictureAndBackAsks() {
        EditActivity a = beauty(R.id.rb_slim);
        View face = a.findViewById(R.id.smallfaceview);
        float x = face.getWidth() / 2f, y = face.getHeight() / 2f;
        for (int i = 0; i <= 4; i++) {
            // Five events at times 0 to 4, each 10 px further right: a down at the centre, three
            // moves and an up, a 40 px drag in all.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            face.dispatchTouchEvent(MotionEvent.obtain(0, i, action, x + i * 10, y, 0));
        }
        // With slimming applied, back shows a dialog and leaves the screen open.
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(a.isFinishing());
        ask.dismiss();
        // After the dialog is dismissed, saving yields a picture that differs from the input.
        assertFalse(save(a).sameAs(picture(200, 200, SKIN1, SKIN2)));
    }
}
