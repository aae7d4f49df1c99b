/*
 * Cuts a picture to a chosen shape: init() loads the image at "path" with Glide into picture, and
 * each shape tap stores that shape's icon and position in params. Both events call showCut(),
 * which recomputes result from the current picture and shape and displays it, so the order of load
 * and tap does not matter. Save puts result into PuzzleOptions.secondBitmap and opens
 * EditSaveActivity for a result; RESULT_OK finishes this screen as well.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.adapter.MaskShapeAdapter;
import photo.jigsaw.cutting.tool.model.ParamsModel;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

/**
 * The picture under "path" cut to the shape chosen in MaskShapeAdapter (kept in params); save
 * hands the cut picture to EditSaveActivity through PuzzleOptions.secondBitmap.
 */
public final class MaskActivity extends AdActivity {

    public static final Starter starter = new Starter();
    /**
     * Holds the chosen shape; cut() treats a getMask() of -1 as no shape.
     */
    private final ParamsModel params = new ParamsModel();
    private MaskShapeAdapter adapter;
    private ActivityResultLauncher<Intent> saveLauncher;
    private Bitmap picture;
    /**
     * The last cut picture, or picture itself when no shape is set; null until the image has
     * loaded, in which case save passes null on.
     */
    private Bitmap result;

    public static final class Starter {
        private Starter() {
        }

        public final void start(Context context, String path) {
            // Passes the path as the "path" extra that init() reads.
            AnkoInternals.internalStartActivity(context, MaskActivity.class, new Pair[]{TuplesKt.to("path", path)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mask;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("形状");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.action_save).setOnClickListener(v -> {
            PuzzleOptions.secondBitmap = result;
            // This listener runs only on a click, after init() has assigned saveLauncher below.
            saveLauncher.launch(new Intent(this, EditSaveActivity.class));
        });
        // EditSaveActivity answers RESULT_OK once the file is written: the edit is done.
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), saveResult -> {
            if (saveResult.getResultCode() == RESULT_OK) {
                finish();
            }
        });
        adapter = new MaskShapeAdapter();
        RecyclerView rvShape = findViewById(R.id.rvShape);
        rvShape.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvShape.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The tapped item's icon resource is also the mask drawable that cut() draws.
            params.setMask(adapter.getItem(position).getIcon());
            params.setMaskPosition(position);
            adapter.setSelectedPosition(position);
            showCut();
        });
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("path")).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The no-argument CustomTarget asks Glide for the original size.
                picture = resource;
                showCut();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void showCut() {
        result = cut();
        ((ImageView) findViewById(R.id.image)).setImageBitmap(result);
    }

    /** The picture kept where the chosen shape, stretched over it, is opaque; as is with no shape. */
    private Bitmap cut() {
        if (params.getMask() == -1 || picture == null) {
            return picture;
        }
        // The output takes the picture's size, so the shape is stretched to the picture's
        // proportions; for example, a square shape over a 1200x800 photo is drawn 1200x800.
        Bitmap out = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Drawable shape = ContextCompat.getDrawable(this, params.getMask());
        shape.setBounds(0, 0, out.getWidth(), out.getHeight());
        // The shape is drawn first, as the destination; its alpha decides what survives.
        shape.draw(canvas);
        Paint paint = new Paint();
        // SRC_IN keeps each picture pixel only where the shape has drawn, scaled by the shape's
        // alpha: transparent parts of the shape stay transparent, and half-transparent parts give
        // a half-transparent picture.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Drawn at 0,0 at its own size, which equals the canvas, so no scaling happens.
        canvas.drawBitmap(picture, 0, 0, paint);
        return out;
    }
}
