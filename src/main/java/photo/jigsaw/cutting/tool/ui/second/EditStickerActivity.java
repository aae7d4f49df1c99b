/*
 * Lets the user lay image stickers over a base picture and choose a background colour, then passes
 * the composed bitmap on through the static PuzzleOptions fields. init builds the top bar, then
 * loadPicture registers the save-result launcher and loads a bundled image into
 * PuzzleOptions.firstBitmap. Once that bitmap exists, adjustPictureSize sizes the background,
 * colour and sticker views to its aspect ratio. setupColorPicker wires the colour strip, the
 * custom colour dialog and one media-picker launcher whose request type decides whether a picked
 * image becomes a new sticker or replaces the one being edited. saveSticker captures the colour
 * layer plus the sticker layer into PuzzleOptions.secondBitmap and starts EditSaveActivity,
 * finishing this screen when that returns RESULT_OK; onLayoutReady also posts one save call.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.stickers.Sticker;
import com.zero.magicshow.stickers.StickerUtils;
import com.zero.magicshow.stickers.StickerView;

import picker.media.core.lib.options.PickerOptions;
import picker.media.core.lib.result.PickerResult;

import java.util.ArrayList;
import java.util.HashMap;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PermissionUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.adapter.PictureColorAdapter;
import photo.jigsaw.cutting.tool.base.BaseActivity;
import photo.jigsaw.cutting.tool.view.ColorPickerDialog;
import photo.select.media.pickerplug.result.contract.MediaPickerContract;

/**
 * This screen places image stickers over a picture held in PuzzleOptions.firstBitmap, with a
 * selectable background colour behind them.
 */
public final class EditStickerActivity extends AdActivity {
    /**
     * One launcher serves both picker uses: the request type put on the PickerOptions (0 to add, 1
     * to replace) is read back from PickerResult.getRequestType() to choose the branch.
     */
    private ActivityResultLauncher<PickerOptions> pickerMedia;
    /**
     * Null until setupColorPicker creates it; the click listener reads it back through
     * getColorAdapter on every tap.
     */
    private PictureColorAdapter colorAdapter;
    /**
     * Set to true at the very start of loadPicture, before the image has arrived, and read by
     * saveSticker to choose its mode.
     */
    private boolean pictureLoaded;
    /**
     * Null until loadPicture registers it; while it is null, saveSticker returns without opening
     * EditSaveActivity.
     */
    private ActivityResultLauncher<Intent> saveLauncher;

    /**
     * Written by the sticker view's edit callback before the picker opens with type 1, and read
     * when the replacement image arrives; nothing here clears it afterwards.
     */
    private Sticker currentSticker;

    /**
     * The static bridges from here down take the activity as an argument and give the anonymous
     * listeners access to private fields and methods.
     */
    public static final PictureColorAdapter getColorAdapter(EditStickerActivity activity) {
        return activity.colorAdapter;
    }

    /**
     * Returns the inherited activity field, which the permission helper takes as its host.
     */
    public static final BaseActivity getBaseActivity(EditStickerActivity activity) {
        return activity.activity;
    }

    public static final ActivityResultLauncher getPickerMedia(EditStickerActivity activity) {
        return activity.pickerMedia;
    }

    public static final Sticker getCurrentSticker(EditStickerActivity activity) {
        return activity.currentSticker;
    }

    public static final void hideLoading(EditStickerActivity activity) {
        activity.hideLoading();
    }

    public static final void onSaveClick(EditStickerActivity activity) {
        activity.saveSticker();
    }

    public static final void setCurrentSticker(EditStickerActivity activity, Sticker sticker) {
        activity.currentSticker = sticker;
    }

    public static final void showErrorTip(EditStickerActivity activity, View container, String text) {
        activity.showErrorTip(container, text);
    }

    public static final void showLoading(EditStickerActivity activity, String text) {
        activity.showLoading(text);
    }

    /**
     * Same behaviour as showErrorTip; the picture-loading failure path uses this name.
     */
    public static final void showLoadError(EditStickerActivity activity, View container, String text) {
        activity.showErrorTip(container, text);
    }

    /**
     * Only triggers the view sizing; PuzzleOptions.firstBitmap must already be set when this is
     * called.
     */
    public static final void onPictureLoaded(EditStickerActivity activity) {
        activity.adjustPictureSize();
    }

    /**
     * Builds 21 opaque colours: white at index 0, black at 1, then the 19 array entries in order.
     * Adapter positions equal these indices, which the click listener relies on when it calls
     * setSelectedPosition and getItem with the same position.
     */
    private final ArrayList<Integer> createColorList() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(Color.parseColor("#ffffff"));
        list.add(Color.parseColor("#000000"));
        String[] colorArr = {
                "#f44336", "#e91e63", "#9c27b0", "#673ab7", "#3f51b5", "#2196f3", "#03a9f4", "#00bcd4", "#009688", "#4caf50", "#8bc34a", "#cddc39", "#ffeb3b", "#ffc107", "#ff9800", "#ff5722", "#795548", "#9e9e9e", "#607d8b"};
        for (String color : colorArr) {
            // Color.parseColor throws IllegalArgumentException for an unparsable string; every
            // entry here is #rrggbb, so each one parses to a fully opaque ARGB int.
            list.add(Color.parseColor(color));
        }
        return list;
    }

    /**
     * Must run after loadPicture, because the sticker edit path and the add-picture path both end
     * in code that expects a loaded base picture.
     */
    private final void setupColorPicker() {
        ((RecyclerView) findViewCached(R.id.recycler_picture_color)).setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
        this.colorAdapter = new PictureColorAdapter();
        PictureColorAdapter pictureColorAdapter = this.colorAdapter;
        pictureColorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                PictureColorAdapter colorAdapter = getColorAdapter(EditStickerActivity.this);
                // The highlight moves first, then the same position is used to read the colour, so
                // the strip and the background stay in step.
                colorAdapter.setSelectedPosition(position);
                ImageView imageView = (ImageView) findViewCached(R.id.image1);
                PictureColorAdapter colorAdapter2 = getColorAdapter(EditStickerActivity.this);
                Object item = colorAdapter2.getItem(position);
                // Items are stored as Integer; reading them through Number gives the ARGB int that
                // becomes image1's background.
                imageView.setBackgroundColor(((Number) item).intValue());
            }
        });
        this.colorAdapter.setNewInstance(this.createColorList());
        RecyclerView recycler_picture_color = (RecyclerView) findViewCached(R.id.recycler_picture_color);
        recycler_picture_color.setAdapter(this.colorAdapter);
        ((QMUIAlphaImageButton) findViewCached(R.id.btn_picture)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The picker opens only inside onGranted; if permission is refused, the callback
                // shown here does nothing.
                PermissionUtils.requestPermissions(EditStickerActivity.getBaseActivity(EditStickerActivity.this), new PermissionUtils.Callback() {
                    @Override
                    public final void onGranted() {
                        ActivityResultLauncher launcher = EditStickerActivity.getPickerMedia(EditStickerActivity.this);
                        PickerOptions mediaRequest = new PickerOptions();
                        mediaRequest.applyDefaults();
                        // Type 0 sends the result to the branch that adds a new sticker.
                        mediaRequest.setRequestType(0);
                        launcher.launch(mediaRequest);
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
        ((QMUIAlphaImageButton) findViewCached(R.id.btn_color)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opaque white is the dialog's starting colour.
                new ColorPickerDialog(false).setColor(Color.WHITE).setOnColorListener(new ColorPickerDialog.OnColorListener() {
                    @Override
                    public final void onEnsure(int color) {
                        ((ImageView) findViewCached(R.id.image1)).setBackgroundColor(color);
                        PictureColorAdapter adapter = getColorAdapter(EditStickerActivity.this);
                        // The custom colour may not be in the list, so -1 clears the highlight
                        // instead of pointing at a wrong swatch.
                        adapter.setSelectedPosition(-1);
                    }
                }).show(getSupportFragmentManager(), "COLOR_SELECT");
            }
        });
        // The AndroidX rule is that registerForActivityResult must happen before the activity
        // reaches STARTED, which is why this runs during init. Listeners fetch the launcher
        // through getPickerMedia when tapped, so storing it further down is enough.
        ActivityResultLauncher launcher = registerForActivityResult(new MediaPickerContract(), new ActivityResultCallback<PickerResult>() {
            @Override
            public final void onActivityResult(PickerResult result) {
                // Cancelled or failed picks are ignored, and a request type other than 0 or 1
                // falls through the switch with no effect.
                if (result.isSuccess()) {
                    // Request code 0 adds a new sticker, 1 replaces the sticker being edited
                    switch (result.getRequestType()) {
                        case 0:
                            // The loading indicator is hidden in both onLoadFailed and
                            // onResourceReady, so each load that finishes clears it.
                            EditStickerActivity.showLoading(EditStickerActivity.this, "");
                            // Only the first selected path is loaded, even if the picker returns
                            // several.
                            RequestBuilder<Drawable> requestBuilder = Glide.with(EditStickerActivity.this).asDrawable().load(result.getFirstPath());
                            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    EditStickerActivity.hideLoading(EditStickerActivity.this);
                                    // A failed decode leaves the sticker view unchanged and shows
                                    // a tip anchored to the top bar.
                                    EditStickerActivity.showErrorTip(EditStickerActivity.this, (QMUITopBarLayout) findViewCached(R.id.topbar), "图片有误");
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    EditStickerActivity.hideLoading(EditStickerActivity.this);
                                    // Each successful pick of type 0 adds one more sticker;
                                    // earlier stickers stay.
                                    StickerUtils.addSticker((StickerView) findViewCached(R.id.sticker), resource);
                                }

                            };
                            requestBuilder.into(target);
                            break;
                        case 1:
                            EditStickerActivity.showLoading(EditStickerActivity.this, "");
                            requestBuilder = Glide.with(EditStickerActivity.this).asDrawable().load(result.getFirstPath());
                            target = new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    EditStickerActivity.hideLoading(EditStickerActivity.this);
                                    EditStickerActivity.showErrorTip(EditStickerActivity.this, (QMUITopBarLayout) findViewCached(R.id.topbar), "图片有误");
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    EditStickerActivity.hideLoading(EditStickerActivity.this);
                                    // Swaps the image of the sticker saved by onEdit, then
                                    // refreshes the view with the same drawable.
                                    StickerUtils.replaceSticker((StickerView) findViewCached(R.id.sticker), EditStickerActivity.getCurrentSticker(EditStickerActivity.this), resource);
                                    StickerUtils.refreshSticker((StickerView) findViewCached(R.id.sticker), resource);
                                }

                            };
                            requestBuilder.into(target);
                            break;
                    }
                }
            }
        });
        this.pickerMedia = launcher;
        ((StickerView) findViewCached(R.id.sticker)).setMyOneditListener(new StickerView.OnEditListener() {
            @Override
            public final void onEdit(Sticker sticker) {
                // Stored before the permission request because the picker result comes back
                // asynchronously and needs to know which sticker to replace.
                EditStickerActivity.setCurrentSticker(EditStickerActivity.this, sticker);
                PermissionUtils.requestPermissions(EditStickerActivity.getBaseActivity(EditStickerActivity.this), new PermissionUtils.Callback() {
                    @Override
                    public final void onGranted() {
                        ActivityResultLauncher launcher = EditStickerActivity.getPickerMedia(EditStickerActivity.this);
                        PickerOptions mediaRequest = new PickerOptions();
                        // Defaults are applied first so that only the request type differs from
                        // the add-picture request.
                        mediaRequest.applyDefaults();
                        // Code 1 routes the picked image to replace the sticker stored in
                        // currentSticker.
                        mediaRequest.setRequestType(1);
                        launcher.launch(mediaRequest);
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    private final void loadPicture() {
        // Set before the image loads, so saveSticker uses its first mode even if the load later
        // fails.
        this.pictureLoaded = true;
        if (true) {
            ActivityResultContracts.StartActivityForResult startActivityForResult = new ActivityResultContracts.StartActivityForResult();
            // Only RESULT_OK from EditSaveActivity finishes this screen; any other result leaves
            // the user here to keep editing.
            ActivityResultLauncher<Intent> launcher = registerForActivityResult(startActivityForResult, new ActivityResultCallback<ActivityResult>() {
                @Override
                public final void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        finish();
                    }
                }
            });
            this.saveLauncher = launcher;
            showLoading("");
            // Loads the bundled base image by resource id and decodes it into a Bitmap.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().load(R.mipmap.ic_sticker_base);
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    EditStickerActivity.hideLoading(EditStickerActivity.this);
                    // On failure, firstBitmap is not set by this path and adjustPictureSize is not
                    // scheduled.
                    EditStickerActivity.showLoadError(EditStickerActivity.this, (QMUITopBarLayout) EditStickerActivity.this.findViewCached(R.id.topbar), "图片错误");
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    EditStickerActivity.hideLoading(EditStickerActivity.this);
                    // Must be assigned before onPictureLoaded, because the sizing runnable reads
                    // firstBitmap's width and height.
                    PuzzleOptions.firstBitmap = resource;
                    EditStickerActivity.onPictureLoaded(EditStickerActivity.this);
                    ImageView image1 = (ImageView) findViewCached(R.id.image1);
                    org.jetbrains.anko.b.a(image1, R.color.white);
                }
            });
        }
    }

    /**
     * There are two modes, chosen by pictureLoaded. When it is set, the result goes to
     * PuzzleOptions.secondBitmap and EditSaveActivity opens. Otherwise the stickers are merged into
     * PuzzleOptions.firstBitmap itself and this activity finishes.
     */
    private final void saveSticker() {
        if (this.pictureLoaded) {
            // With no stickers there is nothing to composite, so secondBitmap becomes the same
            // Bitmap object as firstBitmap.
            StickerView sticker = (StickerView) findViewCached(R.id.sticker);
            if (sticker.isNoneSticker()) {
                PuzzleOptions.secondBitmap = PuzzleOptions.firstBitmap;
                ActivityResultLauncher activityResultLauncher = this.saveLauncher;
                if (activityResultLauncher == null) {
                    return;
                }
                activityResultLauncher.launch(new Intent(activity, EditSaveActivity.class));
                return;
            }
            StickerView sticker2 = (StickerView) findViewCached(R.id.sticker);
            // The sticker view is locked only while its bitmap is captured, then unlocked again.
            // Keep createBitmap between the two calls.
            sticker2.setLocked(true);
            ImageView image1 = (ImageView) findViewCached(R.id.image1);
            // The background layer is image1, which carries the chosen colour, and the sticker
            // layer's bitmap goes on top; the result feeds EditSaveActivity.
            PuzzleOptions.secondBitmap = BitmapUtils.overlayBitmaps(BitmapUtils.captureView(image1), ((StickerView) findViewCached(R.id.sticker)).createBitmap());
            StickerView sticker3 = (StickerView) findViewCached(R.id.sticker);
            sticker3.setLocked(false);
            ActivityResultLauncher activityResultLauncher2 = this.saveLauncher;
            if (activityResultLauncher2 == null) {
                return;
            }
            // This launch goes through saveLauncher so that a RESULT_OK from EditSaveActivity
            // finishes this activity as well.
            activityResultLauncher2.launch(new Intent(activity, EditSaveActivity.class));
            return;
        }
        // In this mode firstBitmap is replaced and RESULT_OK is set only when stickers exist; with
        // none, the activity finishes without setting a result.
        StickerView sticker4 = (StickerView) findViewCached(R.id.sticker);
        if (!sticker4.isNoneSticker()) {
            StickerView sticker5 = (StickerView) findViewCached(R.id.sticker);
            sticker5.setLocked(true);
            // Composites the stickers directly over the current firstBitmap instead of over a
            // capture of image1, so the background colour is not included here.
            PuzzleOptions.firstBitmap = BitmapUtils.overlayBitmaps(PuzzleOptions.firstBitmap, ((StickerView) findViewCached(R.id.sticker)).createBitmap());
            StickerView sticker6 = (StickerView) findViewCached(R.id.sticker);
            sticker6.setLocked(false);
            setResult(RESULT_OK);
        }
        // Reached in both sub-cases of this mode, so the screen closes whether or not anything was
        // merged.
        finish();
    }

    /**
     * Posted so it runs after layout, when fl_picture has its real size. The picture is
     * aspect-fitted into the frame, and PuzzleOptions.firstBitmap must be set by the time this runs.
     * For example, with a 1200x800 bitmap (ratio 1.5) in a 1080x1440 frame (ratio 0.75), 1.5 >
     * 0.75, so the size is 1080 wide by 1080/1.5 = 720 high.
     */
    private final void adjustPictureSize() {
        ((FrameLayout) findViewCached(R.id.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // The image view's own LayoutParams are changed in place and then act as the size
                // source for the other two views.
                ImageView image = (ImageView) findViewCached(R.id.image);
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                ImageView image1 = (ImageView) EditStickerActivity.this.findViewCached(R.id.image1);
                ViewGroup.LayoutParams image1Params = image1.getLayoutParams();
                Bitmap bitmap = PuzzleOptions.firstBitmap;
                // Width over height, so a landscape bitmap gives a value above 1 and a portrait
                // one a value below 1.
                float image1Ratio = ((float) bitmap.getWidth()) / ((float) PuzzleOptions.firstBitmap.getHeight());
                FrameLayout fl_picture = (FrameLayout) EditStickerActivity.this.findViewCached(R.id.fl_picture);
                float pictureWindowRatio = ((float) fl_picture.getWidth()) / ((float) fl_picture.getHeight());
                // Equal ratios take the else branch. Example: an 800x1200 bitmap (ratio about
                // 0.667) in a 1080x1440 frame (ratio 0.75) fills the height, so width = 0.667 ×
                // 1440 = 960 and height = 1440.
                if (image1Ratio > pictureWindowRatio) {
                    layoutParams.width = fl_picture.getWidth();
                    layoutParams.height = (int) (((float) fl_picture.getWidth()) / image1Ratio);
                } else {
                    layoutParams.width = (int) (image1Ratio * ((float) fl_picture.getHeight()));
                    layoutParams.height = fl_picture.getHeight();
                }
                ImageView image2 = (ImageView) EditStickerActivity.this.findViewCached(R.id.image);
                image2.setLayoutParams(layoutParams);
                ((ImageView) EditStickerActivity.this.findViewCached(R.id.image)).setBackgroundResource(R.color.white);
                StickerView sticker = (StickerView) EditStickerActivity.this.findViewCached(R.id.sticker);
                ViewGroup.LayoutParams layoutParams2 = sticker.getLayoutParams();
                // The sticker view and image1 get exactly the image view's width and height, so
                // the colour layer and sticker layer cover the same area when saveSticker captures
                // them.
                layoutParams2.width = layoutParams.width;
                image1Params.width = layoutParams.width;
                layoutParams2.height = layoutParams.height;
                image1Params.height = layoutParams.height;
                StickerView sticker2 = (StickerView) EditStickerActivity.this.findViewCached(R.id.sticker);
                sticker2.setLayoutParams(layoutParams2);
                ImageView image12 = (ImageView) EditStickerActivity.this.findViewCached(R.id.image1);
                // New LayoutParams only take effect once set back on the view, which triggers a
                // new layout.
                image12.setLayoutParams(image1Params);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id looked up through findViewCached in this class.
        return R.layout.activity_edit_sticker;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        ((QMUITopBarLayout) findViewCached(R.id.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                // Runs from a message posted to the top bar, so saveSticker runs after
                // onLayoutReady returns and uses whichever mode pictureLoaded selects at that
                // moment.
                EditStickerActivity.onSaveClick(EditStickerActivity.this);
            }
        });
    }

    /**
     * Raw map from boxed view id to View, created on first lookup.
     */
    private HashMap viewCache;

    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A missing id is also stored, as null, but get then returns null again, so that id is
        // searched with findViewById on every call.
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            // Views found this way are kept for the life of the activity and are never looked up
            // again.
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(R.id.topbar)).setTitle("自由拼图");
        ((QMUITopBarLayout) findViewCached(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Leaving by the back button writes nothing to PuzzleOptions and sets no result.
                finish();
            }
        });
        ((QMUITopBarLayout) findViewCached(R.id.topbar)).addRightImageButton(R.mipmap.ic_save, R.id.action_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The save button follows the same path as the posted call in onLayoutReady.
                saveSticker();
            }
        });
        // loadPicture comes first so that saveLauncher and pictureLoaded exist before anything can
        // save. The picture is sized once it has loaded (onPictureLoaded).
        this.loadPicture();
        // Registers the picker launcher and the colour listeners; the sticker view's edit listener
        // is attached only from this call onward.
        this.setupColorPicker();
    }
}
