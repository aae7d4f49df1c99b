/*
 * Runs one mosaic edit over the static PuzzleOptions bitmaps, taking its mode from the "Picture"
 * extra in the same way as the crop screen. Companion.start opens it in path mode. Setup wires the
 * top bar, size slider and undo/redo buttons. loadPicture then either has Glide fill firstBitmap
 * or keeps the existing one, and fitMosaicLayout sizes the MosaicView and shows that bitmap. The
 * save button calls showAd. onLayoutReady collects the result: it stores the view's bitmap in
 * secondBitmap and opens EditSaveActivity, or writes it back over firstBitmap and finishes.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;
import photo.jigsaw.cutting.tool.ad.AdActivity;

/**
 * Mosaic screen with the same two modes as the crop screen. Path mode loads the "Picture" image
 * and hands the result to EditSaveActivity. In-place mode edits PuzzleOptions.firstBitmap and
 * returns it to the caller.
 */
public final class EditMosaicActivity extends AdActivity {
    /**
     * Registered only in path mode; it stays null in in-place mode, and onLayoutReady checks it
     * before launching.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * True when the "Picture" extra is non-empty; it selects the branch in init and in
     * onLayoutReady.
     */
    private boolean hasPicture;
    /**
     * Lazily created map from boxed view ids to looked-up views.
     */
    private HashMap viewCache;
    /**
     * Static holder exposing start, the path-mode entry point for other screens.
     */
    public static final EditMosaicActivity.Companion companion = new EditMosaicActivity.Companion();

    // Loads the picture path passed in the intent, if any.
    private final void loadPicture() {
        String picture;
        picture = this.getIntent().getStringExtra("Picture");
        boolean present;
        // Both null and empty extras mean in-place mode.
        if (picture == null || picture.length() == 0) {
            present = false;
        } else {
            present = true;
        }

        this.hasPicture = present;
        if (this.hasPicture) {
            // Must be registered before the activity reaches STARTED, as AndroidX requires. A
            // RESULT_OK from EditSaveActivity closes this screen too; other results keep it open.
            this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    if (it.getResultCode() == RESULT_OK) {
                        EditMosaicActivity.this.finish();
                    }
                }
            });
            // Each Glide callback hides the loading indicator, so both outcomes must keep that
            // call.
            this.showLoading("");
            Glide.with(this).asBitmap().load(picture).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    EditMosaicActivity.this.hideLoading();
                    // The new bitmap replaces the shared firstBitmap before fitMosaicLayout reads
                    // it.
                    PuzzleOptions.firstBitmap = bitmap;
                    EditMosaicActivity.this.fitMosaicLayout();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    EditMosaicActivity.this.hideLoading();
                    // On failure firstBitmap keeps its previous value and the mosaic view is left
                    // without an image.
                    EditMosaicActivity.this.showErrorTip((QMUITopBarLayout)EditMosaicActivity.this.findCachedView(R.id.top_bar), "图片错误");
                }
            });
        }
    }

    // Sizes the mosaic view to the picture's aspect ratio inside the frame.
    private final void fitMosaicLayout() {
        ((FrameLayout)this.findCachedView(R.id.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                ImageView mosaic = (MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic);
                ViewGroup.LayoutParams layoutParams = mosaic.getLayoutParams();
                Bitmap picture = PuzzleOptions.firstBitmap;
                // Ratios are width over height; firstBitmap is set or null-checked just before
                // this is posted, and a zero-height frame would give an infinite or NaN
                // parentRatio.
                float pictureRatio = (float)picture.getWidth();
                picture = PuzzleOptions.firstBitmap;
                pictureRatio /= (float)picture.getHeight();
                FrameLayout pictureFrame = (FrameLayout)EditMosaicActivity.this.findCachedView(R.id.fl_picture);
                float parentRatio = (float)pictureFrame.getWidth();
                pictureFrame = (FrameLayout)EditMosaicActivity.this.findCachedView(R.id.fl_picture);
                parentRatio /= (float)pictureFrame.getHeight();
                FrameLayout sizeFrame;
                // A relatively wider picture takes the frame's width, otherwise its height. A
                // 1920x1080 picture (1.778) in a 1000x1000 frame (1.0) gets width 1000 and height
                // 1000/1.778 = 562. A 1080x1920 picture (0.5625) gets height 1000 and width 562.
                // The int casts truncate.
                if (pictureRatio > parentRatio) {
                    pictureFrame = (FrameLayout)EditMosaicActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.width = pictureFrame.getWidth();
                    sizeFrame = (FrameLayout)EditMosaicActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.height = (int)((float)sizeFrame.getWidth() / pictureRatio);
                } else {
                    pictureFrame = (FrameLayout)EditMosaicActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.width = (int)((float)pictureFrame.getHeight() * pictureRatio);
                    sizeFrame = (FrameLayout)EditMosaicActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.height = sizeFrame.getHeight();
                }

                // Reassigning the params requests a layout at the fitted size before the bitmap is
                // set.
                mosaic = (MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic);
                mosaic.setLayoutParams(layoutParams);
                ((MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic)).setImageBitmap(PuzzleOptions.firstBitmap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_mosaic;
    }

    // Looks up a view by id and caches the result.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are boxed to Integer keys. A stored null reads back as null, so a missing view is
        // looked up again each time.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Posted to the top bar so it runs on the UI thread. In path mode, secondBitmap gets the
     * MosaicView's bitmap when s() is true, and the unchanged firstBitmap otherwise;
     * EditSaveActivity is then opened. In in-place mode, firstBitmap is replaced and RESULT_OK is
     * set only when s() is true. Otherwise the screen finishes with the default RESULT_CANCELED,
     * and the caller keeps its bitmap.
     */
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        ((QMUITopBarLayout)this.findCachedView(R.id.top_bar)).post(new Runnable() {
            @Override
            public final void run() {
                if (EditMosaicActivity.this.hasPicture) {
                    ImageView mosaic = (MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic);
                    Bitmap result;
                    if (((MosaicView)mosaic).s()) {
                        mosaic = (MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic);
                        result = ((MosaicView)mosaic).getImageBitmap();
                    } else {
                        result = PuzzleOptions.firstBitmap;
                    }

                    PuzzleOptions.secondBitmap = result;
                    ActivityResultLauncher resultLauncher;
                    if ((resultLauncher = EditMosaicActivity.this.resultLauncher) != null) {
                        resultLauncher.launch(new Intent(EditMosaicActivity.this, EditSaveActivity.class));
                    }
                } else {
                    ImageView mosaic = (MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic);
                    if (((MosaicView)mosaic).s()) {
                        mosaic = (MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic);
                        PuzzleOptions.firstBitmap = ((MosaicView)mosaic).getImageBitmap();
                        EditMosaicActivity.this.setResult(RESULT_OK);
                    }

                    EditMosaicActivity.this.finish();
                }

            }
        });
    }

    /**
     * The back button finishes the screen, and the save button calls the inherited showAd. After
     * loadPicture, in-place mode with a null firstBitmap closes at once and skips the slider and
     * undo/redo wiring. Otherwise the existing bitmap is fitted immediately.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout)this.findCachedView(R.id.top_bar)).setTitle("马赛克");
        ((QMUITopBarLayout)this.findCachedView(R.id.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditMosaicActivity.this.finish();
            }
        });
        ((QMUITopBarLayout)this.findCachedView(R.id.top_bar)).addRightImageButton(R.mipmap.ic_save, R.id.action_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditMosaicActivity.this.showAd();
            }
        });
        this.loadPicture();
        if (!this.hasPicture) {
            if (PuzzleOptions.firstBitmap == null) {
                this.finish();
                return;
            }

            this.fitMosaicLayout();
        }

        ((SeekBar)this.findCachedView(R.id.sb_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by 10, so progress 0 shows 10 and progress 40 shows 50. The
                // label follows every change during a drag.
                TextView sizeText = (TextView)EditMosaicActivity.this.findCachedView(R.id.tv_size);
                sizeText.setText(String.valueOf(progress + 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The mosaic size is applied only when the drag ends, using the same +10 offset
            // re-read from the slider, so it matches the label.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic)).setMosaicSize((float)(((SeekBar)EditMosaicActivity.this.findCachedView(R.id.sb_size)).getProgress() + 10));
            }
        });
        ((QMUIAlphaImageButton)this.findCachedView(R.id.ib_undo)).setOnClickListener(new View.OnClickListener() {
            // Clicks on ib_undo and ib_redo are forwarded straight to the MosaicView; no undo
            // state is kept in this class.
            @Override
            public final void onClick(View it) {
                ((MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic)).u();
            }
        });
        ((QMUIAlphaImageButton)this.findCachedView(R.id.ib_redo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((MosaicView)EditMosaicActivity.this.findCachedView(R.id.mosaic)).p();
            }
        });
    }

    public static final class Companion {
        /**
         * Opens path mode by putting picture under the "Picture" extra; a null context does
         * nothing. A null or empty picture would open the screen in in-place mode instead.
         */
        public final void start(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, EditMosaicActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }

        }

        /**
         * Private constructor; the shown code creates an instance only for the static companion
         * field.
         */
        private Companion() {
        }
    }
}
