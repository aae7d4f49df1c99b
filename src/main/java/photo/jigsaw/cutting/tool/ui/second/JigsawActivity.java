/*
 * Builds a puzzle screen from intent extras: both entry points put the layout type, area count and
 * theme, and add the pictures either as file paths ("files") or as content URIs ("media"). init()
 * makes the layout from those three numbers, decodes each picture at reduced size, drops the ones
 * that fail and fills the areas in order. Save renders the puzzle view into a bitmap, leaves it in
 * PuzzleOptions.secondBitmap and opens EditSaveActivity.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import photo.image.spell.puzzleplug.PuzzleLayoutFactory;
import photo.image.spell.puzzleplug.SquarePuzzleView;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

/**
 * The layout made by PuzzleLayoutFactory.create(type, count, theme), area i filled with photo i;
 * save hands the drawn puzzle to EditSaveActivity through PuzzleOptions.secondBitmap.
 */
public final class JigsawActivity extends AdActivity {

    /**
     * Entry point for callers that hold content URIs; show() is the entry point for file paths.
     */
    public static final Starter starter = new Starter();

    /** From the layout picker: the picked files. */
    public static void show(Context context, int fillType, int areaCount, int amount, List<String> files) {
        // The list is copied into an ArrayList because the string-list extra takes that type.
        context.startActivity(intent(context, fillType, areaCount, amount)
                .putStringArrayListExtra("files", new ArrayList<>(files)));
    }

    private static Intent intent(Context context, int type, int count, int theme) {
        return new Intent(context, JigsawActivity.class).putExtra("type", type)
                .putExtra("count", count).putExtra("theme", theme);
    }

    private SquarePuzzleView puzzleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigsaw;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("拼图");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.action_save).setOnClickListener(v -> save());

        Intent intent = getIntent();
        puzzleView = findViewById(R.id.puzzleView);
        puzzleView.setNeedDrawLine(true);
        // Missing extras fall back to type 1, count 1 and theme 0.
        puzzleView.setPuzzleLayout(PuzzleLayoutFactory.create(intent.getIntExtra("type", 1),
                intent.getIntExtra("count", 1), intent.getIntExtra("theme", 0)));
        List<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> files = intent.getStringArrayListExtra("files");
        ArrayList<Uri> media = intent.getParcelableArrayListExtra("media");
        // File paths come first, then URIs. Each starter here puts only one of the two lists, so
        // the other reads as null and its loop is skipped.
        for (int i = 0; files != null && i < files.size(); i++) {
            bitmaps.add(BitmapUtils.loadSampledBitmap(files.get(i)));
        }
        for (int i = 0; media != null && i < media.size(); i++) {
            bitmaps.add(load(media.get(i)));
        }
        // a photo that does not decode is skipped: the later ones move up an area, the last stays grey
        bitmaps.removeIf(b -> b == null);
        puzzleView.addPieces(bitmaps);
    }

    private Bitmap load(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half width and half height, a quarter of the pixels;
            // for example, 4000x3000 becomes 2000x1500.
            options.inSampleSize = 2;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    private void save() {
        // The bitmap travels through a static field, not the intent, so EditSaveActivity is
        // started with an empty intent.
        PuzzleOptions.secondBitmap = BitmapUtils.captureView(puzzleView);
        startActivity(new Intent(activity, EditSaveActivity.class));
    }

    public static final class Starter {
        /** From the home page's layout buttons: the picked media. */
        public void start(Context context, int type, int count, int theme, ArrayList<Uri> media) {
            context.startActivity(intent(context, type, count, theme).putParcelableArrayListExtra("media", media));
        }
    }
}
