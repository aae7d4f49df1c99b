/*
 * Tests the crop, filter, adjust and mosaic screens. A screen started with a "Picture" path puts
 * its result into PuzzleOptions.secondBitmap and starts EditSaveActivity for a result. A screen
 * started from PuzzleOptions.firstBitmap instead finishes with RESULT_OK, and its edit replaces
 * firstBitmap. Native graphics give filters and captures real pixels. Touches are built from
 * MotionEvents, and waits poll the main looper because loading finishes later.
 */
package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;
import com.zero.magicshow.crop.CropImageView;
import com.zero.magicshow.widget.MosaicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditToolsTest {

    // 120x60: a colour gradient under a fine checker (edges for sharpen)
    private static Bitmap picture() {
        // 7200 is 120 times 60, one loop step per pixel.
        Bitmap b = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 7200; i++) {
            // At (0, 0), x + y is even, so c is 0 and the pixel has blue 100 only. Its right
            // neighbour gets c = 40, which makes the checker.
            int x = i % 120, y = i / 120, c = ((x + y) & 1) * 40;
            b.setPixel(x, y, 0xff000000 | (x * 2 + c) << 16 | (y * 3 + c) << 8 | 100 + c);
        }
        return b;
    }

    /**
     * With path true, the picture is written as a PNG and its path is put in the intent. Otherwise
     * it goes into the static firstBitmap.
     */
    private static <T extends Activity> T start(Class<T> screen, boolean path) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (path) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            intent.putExtra("Picture", file.getPath());
        } else {
            PuzzleOptions.firstBitmap = picture();
        }
        // One idle lets posted start-up work run. Loading from a file may still need waitFor.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps and then asserts, so a timeout fails instead of
        // hanging.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void touch(View v, int action, float x, float y) {
        // Down and event times are both 0, and the coordinates are in the view's own frame.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * A down and two moves with no up. The midpoint keeps the move from being a single jump.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
    }

    private static void assertSaveStarted(Activity a) throws InterruptedException {
        // Peek does not consume the intent while waiting; the get below then removes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        assertEquals(EditSaveActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static void assertReturnedOk(Activity a) throws InterruptedException {
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    private static void pickFilter(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.recycler_filter);
        // Only positions already laid out have a holder. The click acts as a tap on the item.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void cropFreeGoesToSaveAndFourThreeCropsInPlace() throws Exception {
        EditCropActivity a = start(EditCropActivity.class, true);
        CropImageView crop = a.findViewById(R.id.crop_image);
        waitFor(() -> crop.getDrawable() != null && crop.getWidth() > 0);
        // free: the bottom-right corner dragged to the middle
        drag(crop, crop.getWidth() - 1, crop.getHeight() - 1, crop.getWidth() / 2f, crop.getHeight() - 1);
        a.findViewById(R.id.ib_confirm).performClick();
        assertSaveStarted(a);
        // The delta of 1 allows for rounding between view and bitmap coordinates.
        assertEquals(60, PuzzleOptions.secondBitmap.getWidth(), 1);
        assertEquals(60, PuzzleOptions.secondBitmap.getHeight());

        a = start(EditCropActivity.class, false);
        ((RadioGroup) a.findViewById(R.id.rg_ratio)).check(R.id.rb_4_3);
        a.findViewById(R.id.ib_confirm).performClick();
        assertReturnedOk(a);
        assertEquals(80, PuzzleOptions.firstBitmap.getWidth());
        assertEquals(60, PuzzleOptions.firstBitmap.getHeight());
    }

    @Test
    public void filterChangesPixelsAndUndoRedoWalkTheHistory() throws Exception {
        EditFilterActivity a = start(EditFilterActivity.class, true);
        MagicImageView magic = a.findViewById(R.id.magic_image);
        // qib_redo steps back toward the loaded picture, qib_undo forward
        View back = a.findViewById(R.id.qib_redo), forward = a.findViewById(R.id.qib_undo);
        // Waits for both the loaded bitmap and the visible history control.
        waitFor(() -> magic.getBitmap() != null && back.getVisibility() == View.VISIBLE);
        Bitmap original = magic.getBitmap();
        Bitmap[] saved = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            pickFilter(a, i + 1); // gray, then sepia
            // Picking a filter changes the shown bitmap at once, before any confirm.
            assertFalse(original.sameAs(magic.getBitmap()));
            a.findViewById(R.id.qib_confirm).performClick();
            assertSaveStarted(a);
            // Each confirm becomes a history step, as the back steps below show: original, then
            // gray, then sepia.
            saved[i] = PuzzleOptions.secondBitmap;
            assertTrue(saved[i].sameAs(magic.getBitmap()));
        }
        back.performClick();
        // assertSame shows that history holds the very bitmap objects.
        assertSame(saved[0], magic.getBitmap());
        back.performClick();
        assertSame(original, magic.getBitmap());
        // At the first entry, the back control is disabled.
        assertFalse(back.isEnabled());
        forward.performClick();
        forward.performClick();
        // Two steps forward return to the latest result, where forward is disabled in turn.
        assertSame(saved[1], magic.getBitmap());
        assertFalse(forward.isEnabled());

        a = start(EditFilterActivity.class, false);
        pickFilter(a, 3); // warm: blue * 0.85
        a.findViewById(R.id.qib_confirm).performClick();
        assertReturnedOk(a);
        // Pixel (0, 0) has blue 100 and nothing else, and 100 * 0.85 = 85, which is 0x55.
        assertEquals(0xff000055, PuzzleOptions.firstBitmap.getPixel(0, 0));
    }

    @Test
    public void eachAdjustmentChangesThePictureAndLeavingTheShadowAsksToApplyIt() throws Exception {
        EditAdjustActivity a = start(EditAdjustActivity.class, false);
        MagicImageView magic = a.findViewById(R.id.magic_image);
        TwoLineSeekBar bar = a.findViewById(R.id.two_line_seek_bar);
        RadioGroup tools = a.findViewById(R.id.rg_adjust);
        int[] ids = {R.id.alpha, R.id.beta, R.id.gamma, R.id.delta, R.id.epsilon, R.id.zeta};
        for (int i = 0; i < ids.length; i++) {
            tools.check(ids[i]);
            Bitmap before = magic.getBitmap();
            // For the tool at index 1 the resting value is taken as -50. Each tool moves 30 from
            // its rest and is then put back, so the next tool starts from its own resting value.
            float start = i == 1 ? -50 : 0;
            bar.setValue(start + 30);
            assertFalse("tool " + i, before.sameAs(magic.getBitmap()));
            bar.setValue(start);
        }

        // The shadow tool shows a second seek bar, and the idle lets layout place it.
        tools.check(R.id.eta);
        idle();
        View shadow = a.findViewById(R.id.sb_yy);
        assertTrue(shadow.getTop() >= bar.getBottom()); // both shown, each in its own place
        // Pressing and releasing at one fifth of the bar's width sets its progress.
        touch(shadow, MotionEvent.ACTION_DOWN, shadow.getWidth() / 5f, 5);
        touch(shadow, MotionEvent.ACTION_UP, shadow.getWidth() / 5f, 5);
        int px = ((SeekBar) shadow).getProgress(); // blur radius and offset
        View palette = a.findViewById(R.id.palette);
        Bitmap drawn = BitmapUtils.captureView(palette);
        // The sample is px + px/2 above the palette's bottom, at its centre. With progress 20 it
        // lies 30 px up, inside the offset shadow.
        int below = drawn.getPixel(palette.getWidth() / 2, palette.getHeight() - px - px / 2);
        assertTrue(Integer.toHexString(below), Color.red(below) < 0x22); // black shadow, darker than the background
        // Leaving the shadow tool with a shadow pending opens a dialog, and its confirm button
        // applies the shadow.
        tools.check(R.id.alpha);
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        idle();
        // the picture is now the preview's capture, with margins round it for the shadow
        assertEquals(0xff222222, magic.getBitmap().getPixel(2, 2));
        assertEquals(View.GONE, a.findViewById(R.id.palette).getVisibility());
        bar.setValue(20);
        // Even after another change on the bar, saving returns the shown bitmap object itself.
        a.findViewById(R.id.ib_save).performClick();
        assertReturnedOk(a);
        assertSame(magic.getBitmap(), PuzzleOptions.firstBitmap);
    }

    @Test
    public void theShadowToolLeavesTheAdjustmentsAloneAndAShadowAloneIsSaved() throws Exception {
        EditAdjustActivity a = start(EditAdjustActivity.class, false);
        MagicImageView magic = a.findViewById(R.id.magic_image);
        RadioGroup tools = a.findViewById(R.id.rg_adjust);
        tools.check(R.id.beta);
        // The bar moved under the shadow tool must not drive the previously chosen adjustment.
        tools.check(R.id.eta);
        idle();
        Bitmap before = magic.getBitmap();
        ((TwoLineSeekBar) a.findViewById(R.id.two_line_seek_bar)).setValue(30);
        assertTrue(before.sameAs(magic.getBitmap())); // not a contrast of 0 (flat grey)
        View shadow = a.findViewById(R.id.sb_yy);
        touch(shadow, MotionEvent.ACTION_DOWN, shadow.getWidth() / 5f, 5);
        touch(shadow, MotionEvent.ACTION_UP, shadow.getWidth() / 5f, 5);
        // The shadow was never confirmed through the dialog, yet saving keeps it.
        a.findViewById(R.id.ib_save).performClick();
        assertReturnedOk(a); // the pending shadow, saved as shown
        assertEquals(0xff222222, PuzzleOptions.firstBitmap.getPixel(2, 2));
    }

    @Test
    public void filterConfirmedBeforeThePictureLoadsStaysOpen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFilterActivity.class)
                .putExtra("Picture", "/nonexistent/in.png");
        EditFilterActivity a = Robolectric.buildActivity(EditFilterActivity.class, intent).setup().get();
        idle();
        a.findViewById(R.id.qib_confirm).performClick();
        idle();
        // A confirm with nothing loaded leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void mosaicDrawnUndoneRedoneAndSaved() throws Exception {
        EditMosaicActivity a = start(EditMosaicActivity.class, true);
        MosaicView mosaic = a.findViewById(R.id.mosaic);
        waitFor(() -> mosaic.getImageBitmap() != null && mosaic.getWidth() > 0);
        // A separate copy, so later painting on the view's bitmap cannot change this reference.
        Bitmap original = mosaic.getImageBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // A horizontal stroke across the middle, 5 px in from each side.
        drag(mosaic, 5, mosaic.getHeight() / 2f, mosaic.getWidth() - 5, mosaic.getHeight() / 2f);
        Bitmap painted = mosaic.getImageBitmap();
        assertFalse(original.sameAs(painted));
        // Undo gives pixels equal to the original, and redo gives back the painted ones.
        a.findViewById(R.id.ib_undo).performClick();
        assertTrue(original.sameAs(mosaic.getImageBitmap()));
        a.findViewById(R.id.ib_redo).performClick();
        assertTrue(painted.sameAs(mosaic.getImageBitmap()));
        a.findViewById(R.id.action_save).performClick();
        assertSaveStarted(a);
        // secondBitmap is the view's own bitmap object, not a copy.
        assertSame(mosaic.getImageBitmap(), PuzzleOptions.secondBitmap);

        a = start(EditMosaicActivity.class, false);
        MosaicView other = a.findViewById(R.id.mosaic);
        // No wait is used here; the stroke comes right after start's single looper idle.
        drag(other, 5, 5, 100, 5);
        a.findViewById(R.id.action_save).performClick();
        assertReturnedOk(a);
        assertSame(other.getImageBitmap(), PuzzleOptions.firstBitmap);
    }
}
