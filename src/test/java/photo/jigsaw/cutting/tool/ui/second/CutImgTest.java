package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutImgTest {

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            TimeUnit.MILLISECONDS.sleep(10); // the sandbox's Thread.sleep does not wait
        }
        assertTrue(done.getAsBoolean());
    }

    /** A w x h PNG in the cache; with cells, nine 100px cells of cell(i) at row i / 3, column i % 3. */
    static String png(String name, int w, int h, int color, boolean cells) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int i = 0; cells && i < 90000; i++) {
            bitmap.setPixel(i % 300, i / 300, cell(i / 300 / 100 * 3 + i % 300 / 100));
        }
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static int cell(int i) {
        return Color.rgb(20 + i * 25, 230 - i * 25, i % 3 * 100);
    }

    static CutImgdetialsActivity detail(Intent intent, int pieces) throws Exception {
        CutImgdetialsActivity detail = Robolectric.buildActivity(CutImgdetialsActivity.class, intent).setup().get();
        RecyclerView rv = detail.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == pieces);
        return detail;
    }

    static String[] saved(CutImgdetialsActivity detail) {
        String[] names = new File(App.getInstance().getImgPath2()).list((dir, name) -> name.startsWith(detail.getSaveDir()));
        Arrays.sort(names);
        return names;
    }

    @Test
    public void cut3x3GivesNineNumberedPiecesAndSaveAllWritesNineFiles() throws Exception {
        Intent start = new Intent(App.getInstance(), CutImgActivity.class).putExtra("path", png("g.png", 300, 300, 0, true));
        CutImgActivity cut = Robolectric.buildActivity(CutImgActivity.class, start).setup().get();
        waitFor(() -> ((ImageView) cut.findViewById(R.id.image1)).getDrawable() != null);
        cut.findViewById(R.id.ib3).performClick();
        cut.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);
        assertTrue(cut.isFinishing());

        CutImgdetialsActivity detail = detail(shadowOf(cut).getNextStartedActivity(), 9);
        RecyclerView rv = detail.findViewById(R.id.rv);
        for (int i = 0; i < 9; i++) { // the visible part, cut in reading order
            Bitmap piece = detail.getAdapter().getItem(i).bitmap;
            assertEquals(cell(i), piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2));
            assertEquals("" + i, ((TextView) rv.getChildAt(i).findViewById(R.id.tv_type_name)).getText().toString());
        }
        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] names = saved(detail);
        assertEquals(9, names.length);
        assertEquals(detail.getSaveDir() + "_8.png", names[8]);
    }

    @Test
    public void stripsSaveUnderTheIndexTheyAreShownWith() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CutImgdetialsActivity.launcher.start(home, png("s.png", 300, 300, 0, true), 3, 0);
        CutImgdetialsActivity detail = detail(shadowOf(home).getNextStartedActivity(), 3);
        assertEquals(300, detail.getAdapter().getItem(0).bitmap.getHeight());
        ((RecyclerView) detail.findViewById(R.id.rv)).getChildAt(1).performClick();
        waitFor(() -> saved(detail).length == 1);
        assertFalse(detail.isFinishing());
        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        String p = detail.getSaveDir();
        assertEquals(Arrays.asList(p + "_0.png", p + "_1.png", p + "_2.png"), Arrays.asList(saved(detail)));
    }
}
