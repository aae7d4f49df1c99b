/*
 * Drives the edit hub, the mask, splice and cut screens in Robolectric, feeding each one a PNG
 * written to the app cache and checking the bitmap it shows and saves. Screens are never really
 * launched: start and edit capture the intent that a launcher or the hub fired and build the
 * target screen from it. edit forwards the editor's result code back to the hub with no data, so
 * edited pictures travel through the static PuzzleOptions fields. waitFor lets background decoding
 * finish before any assertion reads a view.
 */
package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HubMaskSpliceCutTest {

    /**
     * Polls up to 800 times, each round advancing the main looper by 20 ms of virtual time and
     * also pausing in real time so worker threads can run; the closing assertTrue fails the test,
     * rather than returning quietly, if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TimeUnit.MILLISECONDS.sleep(10); // the sandbox's Thread.sleep does not wait
        }
        assertTrue(done.getAsBoolean());
    }

    /** A PNG in the cache: w x h of color; color 0: nine 100px cells, cell(i) at row i / 3, column i % 3. */
    static String png(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // With color 0 the loop paints a 300x300 grid whatever w and h are, so both must be at
        // least 300 then. Index i maps to x = i % 300 and y = i / 300, and i / 30000 equals y /
        // 100, the row. Example: pixel (150, 250) is i = 75150, row 2, column 1, so it gets
        // cell(7).
        for (int i = 0; color == 0 && i < 90000; i++) b.setPixel(i % 300, i / 300, cell(i / 30000 * 3 + i % 300 / 100));
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoding gives back exactly the colors set here, which the exact
            // color assertions depend on.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Red rises by 25 per index from 20 and green falls by 25 from 230, so no two of the nine
     * cells share a color; cell(8) is rgb(220, 30, 200).
     */
    static int cell(int i) {
        return Color.rgb(20 + i * 25, 230 - i * 25, i % 3 * 100);
    }

    /** The screen that starter starts from an activity. */
    static <T extends Activity> T start(Class<T> screen, Consumer<Activity> starter) {
        // The bare Activity only serves as the launcher: its shadow records the intent the starter
        // fires, and that intent is used to build and set up the real screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(home);
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static Bitmap shown(Activity a) throws Exception {
        ImageView image = a.findViewById(R.id.image);
        // Pictures load off the main thread, so the view has no drawable until loading finishes;
        // the cast expects the screen to set a BitmapDrawable.
        waitFor(() -> image.getDrawable() != null);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Save hands the shown picture to EditSaveActivity as PuzzleOptions.secondBitmap. */
    static void assertSaveHandsOver(Activity a) throws Exception {
        a.findViewById(R.id.action_save).performClick();
        // assertSame checks for the very bitmap object, not equal pixels, so the screen must hand
        // over exactly what it displays.
        assertSame(shown(a), PuzzleOptions.secondBitmap);
        assertEquals(EditSaveActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The hub on a 120x60 blue picture, once it opened the editor of type. */
    static PsActivity hub(int type) throws Exception {
        // 0xFF0000C8 is opaque blue with a blue channel of 200, the value the filter test scales.
        String path = png("p.png", 120, 60, 0xFF0000C8);
        PsActivity ps = start(PsActivity.class, home -> PsActivity.companion.start(home, path, type));
        // peek leaves the for-result intent queued, so callers can still take it with
        // getNextStartedActivityForResult.
        waitFor(() -> shadowOf(ps).peekNextStartedActivityForResult() != null);
        return ps;
    }

    /** Runs the editor the hub opened and hands its result back to the hub. */
    static <T extends Activity> void edit(PsActivity ps, Class<T> editor, Consumer<T> work) throws Exception {
        // Takes the intent the hub started for result, so each call pairs with exactly one editor
        // the hub opened.
        Intent intent = shadowOf(ps).getNextStartedActivityForResult().intent;
        T a = Robolectric.buildActivity(editor, intent).setup().get();
        work.accept(a);
        waitFor(a::isFinishing);
        // Because the data intent is null, the hub has to read the edited picture from
        // PuzzleOptions rather than from the result.
        shadowOf(ps).receiveResult(intent, shadowOf(a).getResultCode(), null);
    }

    @Test
    public void eachTypeOpensItsEditorAndTheHubShowsItsResult() throws Exception {
        Class<?>[] editors = {EditCropActivity.class, EditFilterActivity.class, EditAdjustActivity.class,
                EditTxtActivity.class, EditMosaicActivity.class, FramePhotoActivity.class, EditActivity.class};
        // Type t must open editors[t]; after RESULT_OK the hub must show exactly the bitmap placed
        // in firstBitmap.
        for (int type = 0; type < 7; type++) {
            PsActivity ps = hub(type);
            Intent editor = shadowOf(ps).getNextStartedActivityForResult().intent;
            assertEquals(editors[type].getName(), editor.getComponent().getClassName());
            PuzzleOptions.firstBitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888); // the edit
            shadowOf(ps).receiveResult(editor, Activity.RESULT_OK, null);
            assertSame(PuzzleOptions.firstBitmap, shown(ps));
        }
    }

    @Test
    public void cropThenFilterThenSave() throws Exception {
        PsActivity ps = hub(0);
        edit(ps, EditCropActivity.class, crop -> {
            ((RadioGroup) crop.findViewById(R.id.rg_ratio)).check(R.id.rb_4_3);
            crop.findViewById(R.id.ib_confirm).performClick();
        });
        // The 4:3 ratio on the 120x60 picture keeps the full height of 60 and cuts the width to 60
        // * 4 / 3 = 80.
        assertEquals(80, shown(ps).getWidth());
        RecyclerView tools = ps.findViewById(R.id.rvPs);
        waitFor(() -> tools.getChildCount() > 1);
        // Child 1 of the hub's tool list opens the filter editor, as the following edit call
        // expects.
        tools.getChildAt(1).performClick();
        edit(ps, EditFilterActivity.class, filter -> {
            ((RecyclerView) filter.findViewById(R.id.recycler_filter)).getChildAt(3).performClick(); // warm: blue * 0.85
            filter.findViewById(R.id.qib_confirm).performClick();
        });
        assertEquals(80, shown(ps).getWidth());
        // The warm filter takes blue 200 to 200 * 0.85 = 170, that is 0xAA, with red and green
        // still 0; the crop width of 80 survives the second edit.
        assertEquals(0xFF0000AA, shown(ps).getPixel(40, 30));
        assertSaveHandsOver(ps);
    }

    @Test
    public void maskCutsThePictureToTheChosenShape() throws Exception {
        String path = png("r.png", 200, 120, Color.RED);
        MaskActivity mask = start(MaskActivity.class, home -> MaskActivity.starter.start(home, path));
        shown(mask);
        RecyclerView shapes = mask.findViewById(R.id.rvShape);
        waitFor(() -> shapes.getChildCount() > 0);
        shapes.getChildAt(0).performClick(); // the circle, stretched over the picture
        Bitmap cut = shown(mask);
        // The circle is stretched over the whole 200x120 picture, so its centre (100, 60) keeps
        // the red while the corner (2, 2) falls outside and turns transparent.
        assertEquals(Color.RED, cut.getPixel(100, 60));
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2));
        assertSaveHandsOver(mask);
    }

    @Test
    public void spliceJoinsThreeSizesTopToBottomAtOneWidth() throws Exception {
        ArrayList<Uri> media = new ArrayList<>();
        int[][] sizes = {{100, 50, Color.RED}, {200, 40, Color.GREEN}, {50, 80, Color.BLUE}};
        // Naming each file after its width keeps the three names distinct.
        for (int[] s : sizes) media.add(Uri.fromFile(new File(png(s[0] + ".png", s[0], s[1], s[2]))));
        SplicingActivity splicing = start(SplicingActivity.class, home -> SplicingActivity.LAUNCHER.start(home, media));
        Bitmap joined = shown(splicing); // at the narrowest width, 50: 50x25 + 50x10 + 50x80
        // Each picture is scaled to width 50 with its aspect kept: 100x50 becomes 50x25 and 200x40
        // becomes 50x10. The bands are therefore red for rows 0-24, green for 25-34 and blue for
        // 35-114, and rows 12, 30 and 70 sample one of each.
        assertEquals(115, joined.getHeight());
        int[] colors = {joined.getWidth(), joined.getPixel(25, 12), joined.getPixel(25, 30), joined.getPixel(25, 70)};
        assertArrayEquals(new int[]{50, Color.RED, Color.GREEN, Color.BLUE}, colors);
        assertSaveHandsOver(splicing);
    }

    static CutImgdetialsActivity detail(Intent intent, int pieces) throws Exception {
        CutImgdetialsActivity detail = Robolectric.buildActivity(CutImgdetialsActivity.class, intent).setup().get();
        // Waits until the recycler has bound one child per piece, so the checks that follow can
        // read every child.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rv)).getChildCount() == pieces);
        return detail;
    }

    static String[] saved(CutImgdetialsActivity detail) {
        String[] names = new File(App.getInstance().getImgPath()).list((dir, name) -> name.startsWith(detail.getSaveDir()));
        // Names sort as text, which matches piece order while indexes stay single digits, as with
        // the nine and three pieces here.
        Arrays.sort(names);
        return names;
    }

    @Test
    public void cut3x3GivesNineNumberedPiecesAndSaveAllWritesNineFiles() throws Exception {
        String path = png("g.png", 300, 300, 0);
        CutImgActivity cut = start(CutImgActivity.class, home -> CutImgActivity.launcher.start(home, path));
        waitFor(() -> ((ImageView) cut.findViewById(R.id.image1)).getDrawable() != null);
        // ib3 chooses the 3x3 grid; the top bar's right button then cuts, hands off to the detail
        // screen and finishes the cut screen.
        cut.findViewById(R.id.ib3).performClick();
        cut.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(cut::isFinishing);
        Intent crop = shadowOf(cut).getNextStartedActivity(); // saved in the app's own cache folder
        assertTrue(crop.getStringExtra("path").startsWith(cut.getCacheDir().getPath() + "/"));
        CutImgdetialsActivity detail = detail(crop, 9);
        RecyclerView rv = detail.findViewById(R.id.rv);
        for (int i = 0; i < 9; i++) { // the visible part, cut in reading order
            Bitmap piece = detail.getAdapter().getItem(i).bitmap;
            // Piece i has cell(i) at its centre, so pieces come out row by row, left to right, and
            // each label shows its index counted from 0.
            assertEquals(cell(i), piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2));
            assertEquals("" + i, ((TextView) rv.getChildAt(i).findViewById(R.id.tv_type_name)).getText().toString());
        }
        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] names = saved(detail);
        assertEquals(9, names.length);
        // Save all writes one file per piece, named with the save-dir prefix, an underscore and
        // the index, so the last one is _8.png.
        assertEquals(detail.getSaveDir() + "_8.png", names[8]);
    }

    @Test
    public void stripsSaveUnderTheIndexTheyAreShownWith() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments after the path ask for 3 strips; a first strip 300 high shows that the
        // strips are columns spanning the whole picture.
        CutImgdetialsActivity.launcher.start(home, png("s.png", 300, 300, 0), 3, 0); // 3 strips
        CutImgdetialsActivity detail = detail(shadowOf(home).getNextStartedActivity(), 3);
        assertEquals(300, detail.getAdapter().getItem(0).bitmap.getHeight());
        ((RecyclerView) detail.findViewById(R.id.rv)).getChildAt(1).performClick();
        // Clicking a single strip saves only that strip and leaves the screen open.
        waitFor(() -> saved(detail).length == 1);
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        String p = detail.getSaveDir();
        // Save all then leaves exactly three files, so the strip saved alone used its shown index
        // 1 and was not stored under a second name.
        assertEquals(Arrays.asList(p + "_0.png", p + "_1.png", p + "_2.png"), Arrays.asList(saved(detail)));
    }
}
