/*
 * Edit hub around a shared bitmap: init() clears PuzzleOptions.firstBitmap, loads the picture at
 * "path" into it behind a loading dialog, shows it and opens the editor named by "type". Each
 * editor is started for a result, but this screen reads nothing from the result intent; on
 * RESULT_OK it only redraws whatever PuzzleOptions.firstBitmap holds. Save copies that field into
 * PuzzleOptions.secondBitmap and opens EditSaveActivity, and RESULT_OK from it closes this screen
 * too.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.adapter.PsAdapter;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

/**
 * Edit hub: holds the picture under "path" in PuzzleOptions.firstBitmap, lists the in-place
 * editors, opens each for a result and shows what its RESULT_OK left in
 * PuzzleOptions.firstBitmap; save hands the picture to EditSaveActivity through
 * PuzzleOptions.secondBitmap. "type" opens its editor first: 0 crop (EditCropActivity), 1 filter
 * (EditFilterActivity), 2 adjust (EditAdjustActivity), 3 text (EditTxtActivity), 4 mosaic
 * (EditMosaicActivity), 5 frame (FramePhotoActivity), 6 beauty (EditActivity); others open none.
 */
public final class PsActivity extends AdActivity {

    public static final Companion companion = new Companion();
    /**
     * Indexed both by editor type and by list position, so its order must match the icon list
     * given to PsAdapter below; adding an editor means adding to both at the same index.
     */
    private static final Class<?>[] EDITORS = {EditCropActivity.class, EditFilterActivity.class,
            EditAdjustActivity.class, EditTxtActivity.class, EditMosaicActivity.class,
            FramePhotoActivity.class, EditActivity.class};
    private ActivityResultLauncher<Intent> editLauncher;
    private ActivityResultLauncher<Intent> saveLauncher;

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String path, int type) {
            AnkoInternals.internalStartActivity(context, PsActivity.class, new Pair[]{TuplesKt.to("path", path), TuplesKt.to("type", type)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ps;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("编辑");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightImageButton(R.mipmap.ic_save, R.id.action_save).setOnClickListener(v -> {
            // Saves whatever the last accepted edit left; before the image has loaded this is
            // null.
            PuzzleOptions.secondBitmap = PuzzleOptions.firstBitmap;
            saveLauncher.launch(new Intent(this, EditSaveActivity.class));
        });
        editLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A result other than RESULT_OK leaves the shown image untouched.
            if (result.getResultCode() == RESULT_OK) {
                ((ImageView) findViewById(R.id.image)).setImageBitmap(PuzzleOptions.firstBitmap);
            }
        });
        saveLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                finish();
            }
        });
        PsAdapter adapter = new PsAdapter(Arrays.asList(R.drawable.ps_crop, R.drawable.ps_filter,
                R.drawable.ps_adjust, R.drawable.ps_txt, R.drawable.ps_mosaic, R.drawable.ps_frame,
                R.drawable.ps_beauty));
        RecyclerView rvPs = findViewById(R.id.rvPs);
        rvPs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvPs.setAdapter(adapter);
        adapter.addItemSpacing(8);
        // A list position is an editor type; for example, the fourth icon, position 3, opens
        // EditTxtActivity.
        adapter.setOnItemClickListener((a, view, position) -> openEditor(position));
        // No editor opens on an earlier screen's picture before this one is loaded.
        PuzzleOptions.firstBitmap = null;
        // Empty text gives a spinner without words, as BaseActivity.showLoading handles it.
        showLoading("");
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("path")).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                hideLoading();
                PuzzleOptions.firstBitmap = resource;
                ((ImageView) findViewById(R.id.image)).setImageBitmap(resource);
                // Opened only after the picture is in PuzzleOptions.firstBitmap; a missing "type"
                // gives -1, which openEditor ignores.
                openEditor(getIntent().getIntExtra("type", -1));
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                hideLoading();
                // firstBitmap stays null in this case, so openEditor ignores every tap on this
                // screen.
                showErrorTip(topBar, "图片错误");
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void openEditor(int type) {
        // Checks both the index range, 0 to 6 for the seven editors, and the loaded picture; for
        // example, type 7, or a tap before loading has finished, does nothing.
        if (type >= 0 && type < EDITORS.length && PuzzleOptions.firstBitmap != null) {
            editLauncher.launch(new Intent(this, EDITORS[type]));
        }
    }
}
