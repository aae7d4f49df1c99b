package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;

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
            TimeUnit.MILLISECONDS.sleep(10); // Thread.sleep is the sandbox's: it does not wait
        }
        assertTrue(done.getAsBoolean());
    }

    static int cell(int i) {
        return Color.rgb(20 + i * 25, 230 - i * 25, (i % 3) * 100);
    }

    /** A 300x300 PNG of nine coloured 100px cells, cell i at row i / 3, column i % 3. */
    static String grid() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < 9; i++) {
            paint.setColor(cell(i));
            canvas.drawRect(i % 3 * 100, i / 3 * 100, i % 3 * 100 + 100, i / 3 * 100 + 100, paint);
        }
        File file = new File(App.getInstance().getCacheDir(), "grid.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static String[] saved(CutImgdetialsActivity detail) {
        String[] names = new File(App.getInstance().getImgPath2()).list((dir, name) -> name.startsWith(detail.getSaveDir() + "_"));
        Arrays.sort(names);
        return names;
    }

    @Test
    public void cut3x3GivesNineNumberedPiecesAndSaveAllWritesNineFiles() throws Exception {
        Intent start = new Intent(App.getInstance(), CutImgActivity.class).putExtra("path", grid());
        CutImgActivity cut = Robolectric.buildActivity(CutImgActivity.class, start).setup().get();
        PhotoView photo = cut.findViewById(R.id.image1);
        waitFor(() -> photo.getDrawable() != null);
        cut.findViewById(R.id.ib3).performClick();
        cut.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);
        Intent next = shadowOf(cut).getNextStartedActivity();
        assertTrue(cut.isFinishing());
        assertEquals(3, next.getIntExtra("yPiece", -1));

        CutImgdetialsActivity detail = Robolectric.buildActivity(CutImgdetialsActivity.class, next).setup().get();
        waitFor(() -> detail.getAdapter().getData().size() == 9);
        for (int i = 0; i < 9; i++) {
            Bitmap piece = detail.getAdapter().getItem(i).bitmap;
            assertEquals(cell(i), piece.getPixel(piece.getWidth() / 2, piece.getHeight() / 2));
        }
        RecyclerView rv = detail.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() > 4);
        assertEquals("4", ((TextView) rv.getChildAt(4).findViewById(R.id.tv_type_name)).getText().toString());

        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String[] names = saved(detail);
        assertEquals(9, names.length);
        for (int i = 0; i < 9; i++) {
            assertEquals(detail.getSaveDir() + "_" + i + ".png", names[i]);
        }
    }

    @Test
    public void stripsSaveUnderTheIndexTheyAreShownWith() throws Exception {
        Intent start = new Intent(App.getInstance(), CutImgdetialsActivity.class)
                .putExtra("path", grid()).putExtra("xPiece", 3).putExtra("yPiece", 0);
        CutImgdetialsActivity detail = Robolectric.buildActivity(CutImgdetialsActivity.class, start).setup().get();
        waitFor(() -> detail.getAdapter().getData().size() == 3);
        assertEquals(300, detail.getAdapter().getItem(0).bitmap.getHeight());
        RecyclerView rv = detail.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 3);
        rv.getChildAt(1).performClick();
        waitFor(() -> saved(detail).length == 1);
        assertFalse(detail.isFinishing());

        detail.findViewById(R.id.btnSave).performClick();
        waitFor(detail::isFinishing);
        String p = detail.getSaveDir();
        assertEquals(Arrays.asList(p + "_0.png", p + "_1.png", p + "_2.png"), Arrays.asList(saved(detail)));
    }
}
