package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static photo.jigsaw.cutting.tool.ui.second.CutImgTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskSplicingTest {

    static File picture(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image)).getDrawable()).getBitmap();
    }

    /** Save hands the shown picture over: PuzzleOptions.secondBitmap is it, EditSaveActivity is started. */
    static void assertSaveHandsOver(Activity activity) {
        activity.findViewById(R.id.action_save).performClick();
        assertSame(shown(activity), PuzzleOptions.secondBitmap);
        assertEquals(EditSaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void maskCutsThePictureToTheChosenShape() throws Exception {
        Intent start = new Intent(App.getInstance(), MaskActivity.class)
                .putExtra("path", picture("red.png", 200, 120, Color.RED).getAbsolutePath());
        MaskActivity mask = Robolectric.buildActivity(MaskActivity.class, start).setup().get();
        waitFor(() -> ((ImageView) mask.findViewById(R.id.image)).getDrawable() != null);
        RecyclerView shapes = mask.findViewById(R.id.rvShape);
        waitFor(() -> shapes.getChildCount() > 0);
        shapes.getChildAt(0).performClick(); // the circle
        Bitmap cut = shown(mask);
        assertEquals(200, cut.getWidth());
        assertEquals(Color.RED, cut.getPixel(100, 60));
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, cut.getPixel(197, 117));
        assertSaveHandsOver(mask);
    }

    @Test
    public void spliceJoinsThreeSizesTopToBottomAtOneWidth() throws Exception {
        ArrayList<Uri> media = new ArrayList<>();
        media.add(Uri.fromFile(picture("a.png", 100, 50, Color.RED)));
        media.add(Uri.fromFile(picture("b.png", 200, 40, Color.GREEN)));
        media.add(Uri.fromFile(picture("c.png", 50, 80, Color.BLUE)));
        Activity home = Robolectric.setupActivity(Activity.class);
        SplicingActivity.LAUNCHER.start(home, media);
        Intent start = shadowOf(home).getNextStartedActivity();
        SplicingActivity splicing = Robolectric.buildActivity(SplicingActivity.class, start).setup().get();
        waitFor(() -> ((ImageView) splicing.findViewById(R.id.image)).getDrawable() != null);
        Bitmap joined = shown(splicing);
        // all at the narrowest width, 50: 50x25 + 50x10 + 50x80
        assertEquals(50, joined.getWidth());
        assertEquals(115, joined.getHeight());
        assertEquals(Color.RED, joined.getPixel(25, 12));
        assertEquals(Color.GREEN, joined.getPixel(25, 30));
        assertEquals(Color.BLUE, joined.getPixel(25, 70));
        assertSaveHandsOver(splicing);
    }
}
