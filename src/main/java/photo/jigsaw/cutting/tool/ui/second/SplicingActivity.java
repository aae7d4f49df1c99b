/*
 * Makes one tall image from picked content URIs: init() shows a loading dialog, runs splice() on a
 * new thread and posts the result back to the UI thread, where it is kept in spliced and shown.
 * splice() decodes every URI at full size, skips those that fail, scales the rest to the smallest
 * width and stacks them in list order. Save hands spliced to EditSaveActivity through
 * PuzzleOptions.secondBitmap; RESULT_OK from it closes this screen.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

/**
 * Joins the picked images top to bottom, each scaled to the narrowest one's width; save hands the
 * long image to EditSaveActivity through PuzzleOptions.secondBitmap.
 */
public final class SplicingActivity extends AdActivity {

    public static final Launcher LAUNCHER = new Launcher();
    private ActivityResultLauncher<Intent> saveLauncher;
    private Bitmap spliced;

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context context, ArrayList<Uri> media) {
            Intent intent = new Intent(context, SplicingActivity.class);
            intent.putParcelableArrayListExtra("media", media);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splicing;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("长图拼接");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.action_save).setOnClickListener(v -> {
            // Null while splicing is still running, or when no picture decoded.
            PuzzleOptions.secondBitmap = spliced;
            saveLauncher.launch(new Intent(this, EditSaveActivity.class));
        });
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                finish();
            }
        });
        ArrayList<Uri> media = getIntent().getParcelableArrayListExtra("media");
        showLoading("");
        // Decoding and drawing run off the UI thread; only the field write and the view update go
        // back through runOnUiThread.
        new Thread(() -> {
            Bitmap bitmap = splice(media);
            runOnUiThread(() -> {
                hideLoading();
                spliced = bitmap;
                ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
            });
        }).start();
    }

    private Bitmap splice(List<Uri> media) {
        List<Bitmap> parts = new ArrayList<>();
        // Starts at the largest int, so the first decoded picture sets it; for example, widths
        // 1080, 720 and 1440 give 720.
        int width = Integer.MAX_VALUE;
        for (Uri uri : media) {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // Decoded without sampling, so every picture is held in memory at full size at the
                // same time.
                Bitmap part = BitmapFactory.decodeStream(in);
                if (part != null) {
                    parts.add(part);
                    width = Math.min(width, part.getWidth());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (parts.isEmpty()) {
            // Nothing decoded, including when the list is empty: the screen shows no image and
            // save passes null on.
            return null;
        }
        int height = 0;
        for (int i = 0; i < parts.size(); i++) {
            // Each part is replaced by its scaled copy before its height is added, so the total
            // uses the scaled heights, not the decoded ones.
            parts.set(i, BitmapUtils.scaleToWidth(parts.get(i), width));
            height += parts.get(i).getHeight();
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        int top = 0;
        for (Bitmap part : parts) {
            // Each part goes directly below the previous one, left-aligned and with no gap; for
            // example, heights 960 and 540 put the second part at top 960 in an image 1500 high.
            canvas.drawBitmap(part, 0, top, null);
            top += part.getHeight();
        }
        return out;
    }
}
