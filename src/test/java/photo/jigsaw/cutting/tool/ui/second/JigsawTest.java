/*
 * Checks the puzzle-layout screens. The model screen's tabs list layouts by piece count, and every
 * layout tiles its bounds with no gap or overlap. A chosen layout, filled with photos from the
 * picker or from the other entry point, is saved with photo i in area i. Photos are solid fills
 * from COLORS, so a pixel read back shows which photo landed in an area. Saving is checked through
 * PuzzleOptions.secondBitmap and the EditSaveActivity intent the puzzle screen fires.
 */
package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import photo.image.spell.puzzleplug.*;
import photo.image.spell.puzzleplug.free.FreeLayoutItem;
import photo.image.spell.puzzleplug.layout.ThemeLayout;
import photo.image.spell.puzzleplug.layout.slant.SlantLayoutHelper;
import photo.image.spell.puzzleplug.layout.slant.SlantLayoutItem;
import photo.image.spell.puzzleplug.layout.straight.StraightLayoutHelper;
import photo.image.spell.puzzleplug.layout.straight.StraightLayoutItem;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.adapter.MbtypeAdapter;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawTest {
    /**
     * Nine distinct opaque colors, one per photo index, enough for the largest layouts with nine
     * areas.
     */
    private static final int[] COLORS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF,
            0xFFFF00FF, 0xFF800000, 0xFF008000, 0xFF000080};
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Photo i is a 60x40 PNG filled with COLORS[i], so n may be at most nine.
     */
    private ArrayList<Uri> photos(int n) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            File f = new File(app.getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(f));
        }
        return uris;
    }

    private static void click(RecyclerView rv, int position) {
        // A recycler has view holders only for laid-out rows, so scrolling and idling first keeps
        // findViewHolderForAdapterPosition from returning null; the second idle runs whatever the
        // click posted.
        rv.scrollToPosition(position);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private JigsawModelActivity model() {
        // The permission is granted before the activity is built, so it is already held while the
        // screen sets up.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(JigsawModelActivity.class).setup().get();
    }

    private static List<?> layouts(Activity a) {
        // Reads the adapter's data list, the layout objects themselves, rather than the bound
        // views.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recycler_jigsaw)).getAdapter()).getData();
    }

    @Test
    public void eachTabListsTheLayoutsOfItsPieceCount() {
        JigsawModelActivity a = model();
        RecyclerView tabs = a.findViewById(R.id.rv);
        // There are eight tabs for 2 to 9 pieces, where tab t means t + 2 pieces; the default
        // selection 7 is the nine-piece tab, which is why the first layout shown at start has 9
        // areas.
        assertEquals(8, tabs.getAdapter().getItemCount());
        assertEquals(7, ((MbtypeAdapter) tabs.getAdapter()).getSelectedPosition());
        assertEquals(9, ((PuzzleLayout) layouts(a).get(0)).getAreaCount());
        for (int tab = 0; tab < 8; tab++) {
            click(tabs, tab);
            int n = tab + 2;
            List<?> shown = layouts(a);
            // Slant layouts exist only up to 7 pieces and are listed before the straight ones; for
            // tab 6, with n = 8, the list holds straight layouts only.
            int slant = n <= 7 ? SlantLayoutHelper.getAllThemeLayout(n).size() : 0;
            assertEquals(slant + StraightLayoutHelper.getAllThemeLayout(n).size(), shown.size());
            for (int i = 0; i < shown.size(); i++) {
                assertEquals(n, ((PuzzleLayout) shown.get(i)).getAreaCount());
                assertEquals(i < slant, shown.get(i) instanceof SlantLayoutItem);
            }
        }
    }

    @Test
    public void areasFollowTheCutsAndCoverTheBoundsOnce() {
        // Every factory layout is checked, plus a free layout for each count from 2 to 9.
        List<PuzzleLayout> all = PuzzleLayoutFactory.getLayouts();
        for (int n = 2; n <= 9; n++) {
            all.add(new FreeLayoutItem(n));
        }
        for (PuzzleLayout layout : all) {
            layout.setBounds(new RectF(0, 0, 300, 300));
            layout.layout();
            assertEquals(layout.getAreaCount(), layout.getPieceCount());
            // Samples lie on a 4-pixel grid with fractional starting offsets, so none falls on a
            // whole-number coordinate where a border would make containment ambiguous. Each point
            // must lie inside exactly one piece, which rules out both gaps and overlaps.
            for (float x = 1.3f; x < 300; x += 4) {
                for (float y = 2.1f; y < 300; y += 4) {
                    int in = 0;
                    for (int i = 0; i < layout.getPieceCount(); i++) {
                        in += layout.getPiece(i).contains(x, y) ? 1 : 0;
                    }
                    assertEquals(layout + " at " + x + "," + y, 1, in);
                }
            }
            boolean slanted = false;
            for (Segment s : layout.getSegments()) {
                // A segment whose ends differ in both x and y is diagonal; a layout must have one
                // exactly when it is a SlantLayoutItem.
                slanted |= s.startPoint().x != s.endPoint().x && s.startPoint().y != s.endPoint().y;
            }
            assertEquals(layout instanceof SlantLayoutItem, slanted);
        }
    }

    private static void assertPhotosInAreas(PuzzleLayout layout, int n, Bitmap picture) {
        assertEquals(n, layout.getPieceCount());
        for (int i = 0; i < n; i++) {
            Area area = layout.getPiece(i);
            RectF r = area.getAreaRect();
            // The rectangle's centre is first checked to lie inside the area itself, since a
            // slanted area's bounding box can reach beyond it; the pixel there must then carry
            // photo i's color.
            assertTrue(area.contains(r.centerX(), r.centerY()));
            assertEquals("area " + i, COLORS[i], picture.getPixel((int) r.centerX(), (int) r.centerY()));
        }
    }

    /** Picks a layout on the model screen, answers the picker with n photos, saves the puzzle. */
    private void saveFromModelScreen(int tab, int n) throws Exception {
        JigsawModelActivity model = model();
        // A negative tab keeps the default nine-piece tab.
        if (tab >= 0) {
            click(model.findViewById(R.id.rv), tab);
        }
        Object picked = layouts(model).get(0);
        click(model.findViewById(R.id.recycler_jigsaw), 0);
        ShadowActivity shadow = shadowOf(model);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ArrayList<Uri> uris = photos(n);
        // The picker's answer carries all n URIs in ClipData, the form a multiple selection comes
        // back in.
        ClipData clip = ClipData.newRawUri("", uris.get(0));
        for (int i = 1; i < n; i++) {
            clip.addItem(new ClipData.Item(uris.get(i)));
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadow.receiveResult(pick, Activity.RESULT_OK, data);
        idle();
        // Receiving the photos makes the model screen finish after it starts the puzzle screen,
        // whose intent is taken next.
        assertTrue(model.isFinishing());

        // Cleared so that the width check reads the bitmap this save produced, not one left from
        // an earlier call.
        PuzzleOptions.secondBitmap = null;
        JigsawActivity puzzle = Robolectric.buildActivity(JigsawActivity.class, shadow.getNextStartedActivity()).setup().get();
        SquarePuzzleView view = puzzle.findViewById(R.id.puzzleView);
        PuzzleLayout layout = view.getPuzzleLayout();
        // The puzzle screen must rebuild the same layout class and theme as the one picked.
        assertEquals(picked.getClass(), layout.getClass());
        assertEquals(((ThemeLayout) picked).theme, ((ThemeLayout) layout).theme);
        puzzle.findViewById(R.id.action_save).performClick();
        assertEquals(view.getWidth(), PuzzleOptions.secondBitmap.getWidth());
        assertPhotosInAreas(layout, n, PuzzleOptions.secondBitmap);
        assertEquals(EditSaveActivity.class.getName(),
                shadowOf(puzzle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void puzzlesOfTwoAndNinePhotosAreSaved() throws Exception {
        // Covers the smallest count from tab 0 and the largest from the default tab.
        saveFromModelScreen(0, 2);
        saveFromModelScreen(-1, 9);
    }

    @Test
    public void page2PairsReachTheirLayoutWithTheirPhotoCount() throws Exception {
        // Each pair is a photo count and a theme; every pair must lead to a StraightLayoutItem
        // with that theme.
        int[][] pairs = {{2, 1}, {2, 0}, {3, 2}, {3, 5}, {4, 2}, {4, 6}, {4, 3}, {5, 13}};
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        for (int[] p : pairs) {
            JigsawActivity.starter.start(page, 1, p[0], p[1], photos(p[0]));
            SquarePuzzleView view = Robolectric.buildActivity(JigsawActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get().findViewById(R.id.puzzleView);
            PuzzleLayout layout = view.getPuzzleLayout();
            // Here the pixels come from capturing the view itself rather than from a save.
            assertPhotosInAreas(layout, p[0], BitmapUtils.captureView(view));
            assertTrue(layout instanceof StraightLayoutItem);
            assertEquals(p[1], ((ThemeLayout) layout).theme);
        }
    }

    @Test
    public void cancelledPickerKeepsTheModelScreen() {
        JigsawModelActivity model = model();
        click(model.findViewById(R.id.recycler_jigsaw), 2);
        ShadowActivity shadow = shadowOf(model);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // the picker's own intent is the last one started: no puzzle screen came after it
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
        // After the picker's intent the started list is empty, and the screen stays open.
        assertNull(shadow.getNextStartedActivity());
        assertFalse(model.isFinishing());
    }
}
