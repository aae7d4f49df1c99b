package photo.jigsaw.cutting.tool.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static photo.jigsaw.cutting.tool.ui.second.CutImgTest.png;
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
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskSplicingTest {

    /** The picture the screen shows once it has one. */
    static Bitmap shown(Activity activity) throws Exception {
        ImageView image = activity.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Save hands the shown picture over: PuzzleOptions.secondBitmap is it and EditSaveActivity starts. */
    static void assertSaveHandsOver(Activity activity) throws Exception {
        activity.findViewById(R.id.action_save).performClick();
        assertSame(shown(activity), PuzzleOptions.secondBitmap);
        assertEquals(EditSaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void maskCutsThePictureToTheChosenShape() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MaskActivity.starter.start(home, png("r.png", 200, 120, Color.RED, false));
        MaskActivity mask = Robolectric.buildActivity(MaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shown(mask);
        RecyclerView shapes = mask.findViewById(R.id.rvShape);
        waitFor(() -> shapes.getChildCount() > 0);
        shapes.getChildAt(0).performClick(); // the circle, stretched over the picture
        Bitmap cut = shown(mask);
        assertEquals(Color.RED, cut.getPixel(100, 60));
        assertEquals(Color.TRANSPARENT, cut.getPixel(2, 2));
        assertEquals(Color.TRANSPARENT, cut.getPixel(197, 117));
        assertSaveHandsOver(mask);
    }

    @Test
    public void spliceJoinsThreeSizesTopToBottomAtOneWidth() throws Exception {
        ArrayList<Uri> media = new ArrayList<>();
        media.add(Uri.fromFile(new File(png("a.png", 100, 50, Color.RED, false))));
        media.add(Uri.fromFile(new File(png("b.png", 200, 40, Color.GREEN, false))));
        media.add(Uri.fromFile(new File(png("c.png", 50, 80, Color.BLUE, false))));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SplicingActivity.LAUNCHER.start(home, media);
        Intent start = shadowOf(home).getNextStartedActivity();
        SplicingActivity splicing = Robolectric.buildActivity(SplicingActivity.class, start).setup().get();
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
