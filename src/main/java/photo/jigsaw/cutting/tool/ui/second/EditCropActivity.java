/*
 * Drives one crop edit over the static PuzzleOptions bitmaps, which serve as the hand-off between
 * screens. Setup reads the "Picture" extra to pick the mode. Glide then either loads that path
 * into PuzzleOptions.firstBitmap, or the bitmap already stored there is used. In both cases
 * fitPictureLayout sizes the CropImageView and shows that bitmap. The confirm button runs
 * saveCrop, which reads the cropped image and either stores it in secondBitmap and opens
 * EditSaveActivity, or writes it back over firstBitmap and finishes with RESULT_OK.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.crop.CropImageView;

import java.util.HashMap;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;
import photo.jigsaw.cutting.tool.ad.AdActivity;

/**
 * Crop screen with two modes, chosen by the "Picture" extra. With a path, the image is loaded here
 * and the crop goes on to EditSaveActivity. Without one, the existing PuzzleOptions.firstBitmap is
 * cropped in place and returned to the caller.
 */
public final class EditCropActivity extends AdActivity {
    /**
     * Registered only in path mode and left null otherwise, which is why saveCrop checks it before
     * launching.
     */
    private ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Set by loadPicture from the "Picture" extra; init and saveCrop read it to choose between
     * path mode and in-place mode.
     */
    private boolean hasPicture;
    /**
     * Maps boxed view ids to views; it is created lazily by findCachedView rather than at
     * construction.
     */
    private HashMap viewCache;

    // Loads the picture path passed in the intent, if any.
    private final void loadPicture() {
        String picture;
        picture = this.getIntent().getStringExtra("Picture");
        boolean present;
        // A missing extra and an empty string both give in-place mode.
        if (picture == null || picture.length() == 0) {
            present = false;
        } else {
            present = true;
        }
        this.hasPicture = present;
        if (this.hasPicture) {
            // AndroidX requires launchers to be registered before the activity reaches STARTED, so
            // this registration must stay on the setup path and cannot move into saveCrop. When
            // EditSaveActivity returns RESULT_OK this screen closes as well; any other result
            // leaves it open for another crop.
            this.resultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult it) {
                    if (it.getResultCode() == RESULT_OK) {
                        EditCropActivity.this.finish();
                    }
                }
            });
            // Both Glide callbacks below call hideLoading, so each outcome must keep that call or
            // the indicator stays up.
            this.showLoading("");
            Glide.with(this).asBitmap().load(picture).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    EditCropActivity.this.hideLoading();
                    // On failure firstBitmap is left untouched and the crop view gets no image;
                    // the screen stays open with the error tip.
                    EditCropActivity.this.showErrorTip((QMUITopBarLayout)EditCropActivity.this.findCachedView(R.id.top_bar), "图片错误");
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    EditCropActivity.this.hideLoading();
                    // The loaded bitmap replaces whatever firstBitmap held, so the
                    // fitPictureLayout call that follows sizes and shows this image.
                    PuzzleOptions.firstBitmap = bitmap;
                    EditCropActivity.this.fitPictureLayout();
                }
            });
        }
    }

    // Sizes the crop view to the picture's aspect ratio inside the frame.
    private final void fitPictureLayout() {
        ((FrameLayout)this.findCachedView(R.id.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // Posting to the frame defers this until the frame's size is normally known; a
                // frame with zero height would make parentRatio infinite or NaN.
                ImageView cropImage = (CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image);
                ViewGroup.LayoutParams layoutParams = cropImage.getLayoutParams();
                Bitmap picture = PuzzleOptions.firstBitmap;
                // Both ratios are width over height. firstBitmap must be non-null here; each
                // caller sets it or checks it just before posting.
                float pictureRatio = (float)picture.getWidth();
                picture = PuzzleOptions.firstBitmap;
                pictureRatio /= (float)picture.getHeight();
                FrameLayout pictureFrame = (FrameLayout)EditCropActivity.this.findCachedView(R.id.fl_picture);
                float parentRatio = (float)pictureFrame.getWidth();
                pictureFrame = (FrameLayout)EditCropActivity.this.findCachedView(R.id.fl_picture);
                parentRatio /= (float)pictureFrame.getHeight();
                FrameLayout sizeFrame;
                // A picture that is relatively wider than the frame fills the frame's width;
                // otherwise it fills the frame's height. A 4000x3000 picture (1.333) in a
                // 1080x1440 frame (0.75) gets width 1080 and height 1080/1.333 = 810. A 1000x2000
                // picture (0.5) in the same frame gets height 1440 and width 1440*0.5 = 720. The
                // int casts truncate.
                if (pictureRatio > parentRatio) {
                    pictureFrame = (FrameLayout)EditCropActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.width = pictureFrame.getWidth();
                    sizeFrame = (FrameLayout)EditCropActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.height = (int)((float)sizeFrame.getWidth() / pictureRatio);
                } else {
                    pictureFrame = (FrameLayout)EditCropActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.width = (int)((float)pictureFrame.getHeight() * pictureRatio);
                    sizeFrame = (FrameLayout)EditCropActivity.this.findCachedView(R.id.fl_picture);
                    layoutParams.height = sizeFrame.getHeight();
                }

                // Reassigning the params requests a new layout at the fitted size before the
                // bitmap is placed in the view.
                cropImage = (CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image);
                cropImage.setLayoutParams(layoutParams);
                ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).setImageBitmap(PuzzleOptions.firstBitmap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_crop;
    }

    // Looks up a view by id and caches the result.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids become Integer keys. A null lookup result is stored but reads back as null, so a
        // missing view is searched for again on every call. Cached views are only valid while the
        // content view is not replaced.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The work is posted to the top bar so the crop is read on the UI thread. In path mode
     * firstBitmap keeps the uncropped image and only secondBitmap gets the crop. resultLauncher is
     * non-null whenever hasPicture is true, because loadPicture sets both together.
     */
    public final void saveCrop() {
        ((QMUITopBarLayout)this.findCachedView(R.id.top_bar)).post(new Runnable() {
            @Override
            public final void run() {
                if (EditCropActivity.this.hasPicture) {
                    ImageView cropImage = (CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image);
                    PuzzleOptions.secondBitmap = ((CropImageView)cropImage).getCroppedImage();
                    ActivityResultLauncher resultLauncher;
                    if ((resultLauncher = EditCropActivity.this.resultLauncher) != null) {
                        resultLauncher.launch(new Intent(EditCropActivity.this, EditSaveActivity.class));
                    }
                } else {
                    ImageView cropImage = (CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image);
                    // In-place mode overwrites the shared picture with the crop and reports
                    // RESULT_OK so the caller picks it up.
                    PuzzleOptions.firstBitmap = ((CropImageView)cropImage).getCroppedImage();
                    EditCropActivity.this.setResult(RESULT_OK);
                    EditCropActivity.this.finish();
                }

            }
        });
    }

    /**
     * Wires the cancel and confirm buttons, then lets loadPicture choose the mode. In in-place
     * mode a null firstBitmap closes the screen at once and returns before the ratio listener is
     * attached. Otherwise the existing bitmap is fitted immediately, while path mode fits it only
     * after Glide delivers.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout)this.findCachedView(R.id.top_bar)).setTitle("裁剪");
        ((QMUIAlphaImageButton)this.findCachedView(R.id.ib_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditCropActivity.this.finish();
            }
        });
        ((QMUIAlphaImageButton)this.findCachedView(R.id.ib_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditCropActivity.this.saveCrop();
            }
        });
        this.loadPicture();
        if (!this.hasPicture) {
            if (PuzzleOptions.firstBitmap == null) {
                this.finish();
                return;
            }

            this.fitPictureLayout();
        }

        ((RadioGroup)this.findCachedView(R.id.rg_ratio)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int id) {
                // rb_free turns the fixed ratio off. Each other button turns it on and passes its
                // own width and height pair to x, such as 4 and 3 for rb_4_3. An id outside these
                // cases changes nothing.
                switch(id) {
                    case R.id.rb_free:
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(false);
                        break;
                    case R.id.rb_4_3:
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).x(4, 3);
                        break;
                    case R.id.rb_16_9:
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).x(16, 9);
                        break;
                    case R.id.rb_9_16:
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).x(9, 16);
                        break;
                    case R.id.rb_3_4:
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).setFixedAspectRatio(true);
                        ((CropImageView)EditCropActivity.this.findCachedView(R.id.crop_image)).x(3, 4);
                }

            }
        });
    }
}
