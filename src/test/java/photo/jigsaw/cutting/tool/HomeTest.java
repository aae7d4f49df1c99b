/*
 * Drives MainActivity and Main1Activity under Robolectric and checks which activity each tab, page
 * button and toolbox entry starts, by component class name and int extras. Buttons that need
 * pictures first start a GET_CONTENT request; pick answers it with real PNG files and returns
 * whatever the activity starts next. The main looper is idled after each click or result, so
 * posted work runs before the started-activity queue is read.
 */
package photo.jigsaw.cutting.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import photo.jigsaw.cutting.tool.mine.MineActivity;
import photo.jigsaw.cutting.tool.ui.second.CutImgActivity;
import photo.jigsaw.cutting.tool.ui.second.EditMosaicActivity;
import photo.jigsaw.cutting.tool.ui.second.EditRotateActivity;
import photo.jigsaw.cutting.tool.ui.second.EditStickerActivity;
import photo.jigsaw.cutting.tool.ui.second.JigsawActivity;
import photo.jigsaw.cutting.tool.ui.second.JigsawModelActivity;
import photo.jigsaw.cutting.tool.ui.second.Main1Activity;
import photo.jigsaw.cutting.tool.ui.second.MaskActivity;
import photo.jigsaw.cutting.tool.ui.second.PsActivity;
import photo.jigsaw.cutting.tool.ui.second.SplicingActivity;

/** The home tabs, their page buttons and the toolbox, each reaching its screen with picked photos. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static void idle() {
        // Runs every task queued on the main looper, so work posted by clicks, tab changes and
        // results finishes before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picker that the activity asked for with n picture files. */
    private static Intent pick(Activity activity, int n) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Consumes the pending request, so each pick answers exactly one request; the assertion
        // fails if the activity asked for anything other than GET_CONTENT.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Application app = RuntimeEnvironment.getApplication();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File file = new File(app.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Picture i is 60 + 10i px wide and 80 px tall, e.g. 60, 70 and 80 wide for three
                // pictures.
                Bitmap.createBitmap(60 + 10 * i, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first item creates the ClipData with a PNG MIME type and later ones are
            // appended, so n pictures arrive as one multi-item answer.
            if (clip == null) clip = new ClipData("photos", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadow.receiveResult(request, Activity.RESULT_OK, data);
        idle();
        // The next activity started after the result is handled, or null if none was started.
        return shadow.getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static MainActivity home() {
        // setup drives create, start and resume, so the tabs and pager exist before any lookup.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View pageView(MainActivity main, int tab, int id) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(tab);
        idle();
        // the tag FragmentPagerAdapter gives each page
        String tag = "android:switcher:" + R.id.pager + ":" + tab;
        // findFragmentByTag gives null until the pager has created that page, which is why the tab
        // is selected and the looper idled first.
        return main.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(id);
    }

    @Test
    public void fourTabsSwitchTheFourPages() {
        MainActivity main = home();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        String[] names = {"拼图", "样式拼图", "图片编辑", "我的"};
        assertEquals(4, tabs.getTabCount());
        // Counting down from the last tab makes each selection move away from the tab selected
        // before it.
        for (int i = 3; i >= 0; i--) {
            tabs.selectTab(i);
            idle();
            assertEquals(names[i], tabs.getTab(i).getText().toString());
            assertEquals(i, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void pageButtonsReachTheirScreens() throws Exception {
        // The same five ids are used on the first and third pages, and the class and type arrays
        // pair with them by index.
        int[] ids = {R.id.qib1, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7};
        // Page1: the edit hub (type 0, 4, 1), rotate, and the puzzle layouts without the picker
        Class<?>[] page1 = {PsActivity.class, PsActivity.class, PsActivity.class, EditRotateActivity.class, null};
        // Only the first three entries have a type to check; rotate and the puzzle-layout button
        // are not type-checked.
        int[] page1Types = {0, 4, 1};
        // Page3: the hub (type 3), mask, the hub (type 2), mosaic, the hub (type 5)
        Class<?>[] page3 = {PsActivity.class, MaskActivity.class, PsActivity.class, EditMosaicActivity.class, PsActivity.class};
        // The -1 entries sit at the non-hub screens and are never compared, because types are
        // checked only for PsActivity.
        int[] page3Types = {3, -1, 2, -1, 5};
        for (int i = 0; i < ids.length; i++) {
            // A fresh home activity per click keeps each shadow's started-activity queue limited
            // to what that click produced.
            MainActivity main = home();
            pageView(main, 0, ids[i]).performClick();
            idle();
            if (page1[i] == null) {
                // This button opens its screen at once, with no picker request to answer.
                assertOpens(JigsawModelActivity.class, shadowOf(main).getNextStartedActivity());
            } else {
                Intent started = pick(main, 1);
                assertOpens(page1[i], started);
                if (i < page1Types.length) assertEquals(page1Types[i], started.getIntExtra("type", -1));
            }
            main = home();
            pageView(main, 2, ids[i]).performClick();
            idle();
            Intent started = pick(main, 1);
            assertOpens(page3[i], started);
            if (page3[i] == PsActivity.class) assertEquals(page3Types[i], started.getIntExtra("type", -1));
        }
        // Page2: eight layouts, each asking for its photo count
        int[] counts = {2, 2, 3, 3, 4, 4, 4, 5};
        for (int i = 0; i < counts.length; i++) {
            MainActivity main = home();
            RecyclerView buttons = (RecyclerView) pageView(main, 1, R.id.rvBtn);
            // Measuring and laying out the list makes it bind view holders; before that,
            // findViewHolderForAdapterPosition has nothing to return.
            buttons.measure(0, 0);
            buttons.layout(0, 0, 1080, 1920);
            buttons.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            // Each layout is answered with exactly its picture count and must pass that count on
            // as the count extra.
            Intent puzzle = pick(main, counts[i]);
            assertOpens(JigsawActivity.class, puzzle);
            assertEquals(counts[i], puzzle.getIntExtra("count", -1));
        }
    }

    @Test
    public void toolboxButtonsReachTheirScreens() throws Exception {
        // Granted on the application before the toolbox is built, so the activity already holds
        // the permission during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        Main1Activity toolbox = Robolectric.buildActivity(Main1Activity.class).setup().get();
        // These three entries open their screens directly, without a picker request.
        int[] direct = {R.id.menu_1, R.id.menu_9, R.id.qibset};
        Class<?>[] directScreens = {JigsawModelActivity.class, EditStickerActivity.class, MineActivity.class};
        for (int i = 0; i < direct.length; i++) {
            toolbox.findViewById(direct[i]).performClick();
            idle();
            assertOpens(directScreens[i], shadowOf(toolbox).getNextStartedActivity());
        }
        toolbox.findViewById(R.id.menu_4).performClick();
        idle();
        // Splicing is answered with three pictures, cutting with one.
        assertOpens(SplicingActivity.class, pick(toolbox, 3));
        toolbox.findViewById(R.id.menu_5).performClick();
        idle();
        assertOpens(CutImgActivity.class, pick(toolbox, 1));
        // the hub's types 0..6: crop, filter, adjust, text, mosaic, frame, beauty
        int[] edits = {R.id.menu_6, R.id.menu_7, R.id.menu_8, R.id.menu_3, R.id.menu_10, R.id.menu_2, R.id.menu_11};
        // The loop index is the expected type extra, so the order of edits must match the hub's
        // type numbers.
        for (int type = 0; type < edits.length; type++) {
            toolbox.findViewById(edits[type]).performClick();
            idle();
            Intent started = pick(toolbox, 1);
            assertOpens(PsActivity.class, started);
            assertEquals(type, started.getIntExtra("type", -1));
        }
    }
}
