/*
 * Beauty editor screen that takes the shared first puzzle bitmap, lets the user apply skin
 * smoothing, whitening and face slimming, and writes the result back before closing with
 * RESULT_OK. init copies that bitmap into workBitmap, the base every effect is computed from. It
 * then wires a radio group that switches modes and a single seekbar whose range and stored level
 * depend on the mode. applyBeautyEffect renders a processed copy of workBitmap into both the
 * preview ImageView and the slimming view. Slimming edits replace workBitmap only when the user
 * confirms them on leaving slim mode, and saving goes through a storage permission request before
 * saveAndFinish reads the slimming view's bitmap.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.HashMap;

import photo.image.editplug.editimage.fliter.PhotoProcessing;
import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.ad.AdConfig;
import photo.jigsaw.cutting.tool.util.FileUtils;
import photo.jigsaw.cutting.tool.util.PermissionUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;
import photo.jigsaw.cutting.tool.view.SmallFaceView;

/**
 * 编辑界面
 */
public final class EditActivity extends AdActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    /**
     * Posting to the top bar runs the permission request on the UI thread once that view is
     * attached. When the storage permission is granted, the edited image is saved and the screen
     * closes. The save button's no-ad branch calls this method directly to start the same save.
     */
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        ((QMUITopBarLayout) getCachedView(R.id.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                PermissionUtils.requestPermissions(EditActivity.this, new PermissionUtils.Callback() {
                    @Override
                    public final void onGranted() {
                        saveAndFinish();
                    }
                }, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    /**
     * Maps a view id to the view found for it; filled lazily by getCachedView.
     */
    private HashMap viewCache;

    /**
     * Base image that the effects are computed from. This class only ever processes copies of it,
     * so changing a level recomputes from the base rather than stacking effects. It is replaced
     * only when slimming is confirmed.
     */
    private Bitmap workBitmap;
    /**
     * True while the seekbar controls smoothing, false for whitening; decides which level a
     * seekbar release updates.
     */
    private boolean smoothMode;
    /**
     * Set on entering slim mode; while it is set, switching to smoothing or whitening asks whether
     * to keep the slimming.
     */
    private boolean faceEdited;
    /**
     * Last chosen levels, with 0 meaning no effect; smoothing runs 0 to 500 and whitening 0 to 10,
     * matching the seekbar maximum set for each mode.
     */
    private int smoothLevel, whiteLevel;
    /**
     * When non-null, a back press clicks this button instead of showing the exit dialog.
     */
    private ImageView closeButton;

    /**
     * Sets up the base bitmap, the buttons, the seekbar and the mode group, then selects the
     * default mode. If no first bitmap is shared, the screen finishes at once and nothing else is
     * wired.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        getIntent().getStringExtra("path");

        // PuzzleOptions.firstBitmap is a static shared with other screens; it is copied rather
        // than edited, so it stays as it was until saveAndFinish replaces it.
        Bitmap bitmap = PuzzleOptions.firstBitmap;
        if (bitmap == null) {
            finish();
            return;
        }
        // The copy is ARGB_8888 and mutable so it can be handed to pixel processing; Bitmap.copy
        // may return null, which the next check turns into an exception.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Intrinsics.checkNotNullExpressionValue(copy, "PuzzleOptions.firstBitmap.copy(ARGB_8888, true)");
        workBitmap = copy;

        QMUIAlphaImageButton backButton = (QMUIAlphaImageButton) getCachedView(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });


        QMUIAlphaImageButton saveButton = (QMUIAlphaImageButton) getCachedView(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If ads are not skipped, showAd takes over; otherwise onLayoutReady runs again,
                // which requests the permission and saves once it is granted.
                if (!AdConfig.skipAd) {
                    showAd();
                } else {
                    onLayoutReady();
                }
            }
        });
        // Both levels are still 0 here, so this only shows the unprocessed copy in both views and
        // starts no thread.
        applyBeautyEffect(true);


        SeekBar mSeekbar = (SeekBar) getCachedView(R.id.sb_beauty);
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The level is read only when the thumb is released, so one drag causes one
                // reprocess. Example: in smoothing mode, releasing at 250 sets smoothLevel to 250,
                // keeps whiteLevel, and reprocesses the base with both.
                if (smoothMode) {
                    SeekBar sbBeauty = (SeekBar) getCachedView(R.id.sb_beauty);
                    Intrinsics.checkNotNullExpressionValue(sbBeauty, "sb_beauty");
                    smoothLevel = sbBeauty.getProgress();
                } else {
                    SeekBar sbBeauty2 = (SeekBar) getCachedView(R.id.sb_beauty);
                    Intrinsics.checkNotNullExpressionValue(sbBeauty2, "sb_beauty");
                    whiteLevel = sbBeauty2.getProgress();
                }
                applyBeautyEffect(false);
            }
        });
        RadioGroup radioGroup = (RadioGroup) getCachedView(R.id.rg_mode);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets which image view is visible, the seekbar range and progress, and
                // smoothMode; leaving slim mode first asks about the slimming edits.
                switch (checkedId) {
                    // skin smoothing
                    case R.id.rb_smooth:
                        // The preview takes the slimming view's place before any dialog appears,
                        // so the answer only decides which bitmap becomes the base.
                        SmallFaceView slimView = (SmallFaceView) getCachedView(R.id.smallfaceview);
                        Intrinsics.checkNotNullExpressionValue(slimView, "smallfaceview");
                        slimView.setVisibility(View.GONE);
                        ImageView preview = (ImageView) getCachedView(R.id.img);
                        Intrinsics.checkNotNullExpressionValue(preview, "img");
                        preview.setVisibility(View.VISIBLE);
                        SeekBar sb_beauty1 = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(sb_beauty1, "sb_beauty");
                        sb_beauty1.setVisibility(View.VISIBLE);
                        if (faceEdited) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用瘦脸？");
                            // Cancel drops the slimming: both views get the base back and the
                            // current levels are reapplied, so the preview returns to its state
                            // before slim mode.
                            builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int index) {
                                    SmallFaceView smallfaceview = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview, "smallfaceview");
                                    smallfaceview.setBitmap(workBitmap);
                                    ImageView img = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img, "img");
                                    org.jetbrains.anko.b.b(img, workBitmap);
                                    applyBeautyEffect(false);
                                    faceEdited = false;
                                    dialog.dismiss();
                                    SmallFaceView smallfaceview2 = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview2, "smallfaceview");
                                    smallfaceview2.setVisibility(View.GONE);
                                    ImageView img2 = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img2, "img");
                                    img2.setVisibility(View.VISIBLE);
                                }
                            });
                            // Confirm makes the slimming view's bitmap the new base. Both levels
                            // and the seekbar drop to 0 so that effects already in that bitmap are
                            // not applied a second time on the next release.
                            builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    faceEdited = false;
                                    SmallFaceView smallfaceview = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview, "smallfaceview");
                                    workBitmap = smallfaceview.getBitmap();
                                    ImageView img = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img, "img");
                                    org.jetbrains.anko.b.b(img, workBitmap);
                                    smoothLevel = 0;
                                    whiteLevel = 0;
                                    ((SeekBar) getCachedView(R.id.sb_beauty)).setProgress(0);
                                    SmallFaceView smallfaceview2 = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview2, "smallfaceview");
                                    smallfaceview2.setVisibility(View.GONE);
                                    ImageView img2 = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img2, "img");
                                    img2.setVisibility(View.VISIBLE);
                                }
                            });
                            builder.show();
                        }
                        // This runs right after show() without waiting for an answer, so the
                        // seekbar first shows smoothLevel and is reset to 0 only if the user
                        // confirms.
                        SeekBar sb_beauty2 = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(sb_beauty2, "sb_beauty");
                        sb_beauty2.setVisibility(View.VISIBLE);
                        SeekBar sb_beauty3 = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(sb_beauty3, "sb_beauty");
                        // setMax runs before setProgress so a stored level above the previous
                        // range is not clamped. Example: coming from whitening with max 10,
                        // setting progress 300 first would clamp it to 10.
                        sb_beauty3.setMax(500);
                        SeekBar sb_beauty4 = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(sb_beauty4, "sb_beauty");
                        sb_beauty4.setProgress(smoothLevel);
                        smoothMode = true;
                        break;
                    // skin whitening
                    case R.id.rb_white:
                        // Here the views are swapped only inside the dialog actions. Coming from
                        // slim mode, faceEdited is set, so the dialog appears; coming from
                        // smoothing, the preview is already showing.
                        if (faceEdited) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用瘦脸？");
                            // Same as in smoothing: restores the base in both views and reapplies
                            // the current levels, discarding the slimming.
                            builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int index) {
                                    SmallFaceView smallfaceview = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview, "smallfaceview");
                                    smallfaceview.setBitmap(workBitmap);
                                    ImageView img = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img, "img");
                                    org.jetbrains.anko.b.b(img, workBitmap);
                                    applyBeautyEffect(false);
                                    faceEdited = false;
                                    SmallFaceView smallfaceview2 = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview2, "smallfaceview");
                                    smallfaceview2.setVisibility(View.GONE);
                                    ImageView img2 = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img2, "img");
                                    img2.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                }
                            });
                            // Same as in smoothing: adopts the slimming result as the base and
                            // zeroes both levels so they are not applied twice.
                            builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    faceEdited = false;
                                    SmallFaceView smallfaceview = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview, "smallfaceview");
                                    workBitmap = smallfaceview.getBitmap();
                                    ImageView img = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img, "img");
                                    org.jetbrains.anko.b.b(img, workBitmap);
                                    smoothLevel = 0;
                                    whiteLevel = 0;
                                    ((SeekBar) getCachedView(R.id.sb_beauty)).setProgress(0);
                                    faceEdited = false;
                                    SmallFaceView smallfaceview2 = (SmallFaceView) getCachedView(R.id.smallfaceview);
                                    Intrinsics.checkNotNullExpressionValue(smallfaceview2, "smallfaceview");
                                    smallfaceview2.setVisibility(View.GONE);
                                    ImageView img2 = (ImageView) getCachedView(R.id.img);
                                    Intrinsics.checkNotNullExpressionValue(img2, "img");
                                    img2.setVisibility(View.VISIBLE);
                                }
                            });
                            builder.show();
                        }
                        SeekBar sb_beauty = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(sb_beauty, "sb_beauty");
                        sb_beauty.setVisibility(View.VISIBLE);
                        SeekBar sb_beauty22 = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(sb_beauty22, "sb_beauty");
                        // Range 0 to 10 for whitening; as with smoothing, the max is set before
                        // the progress so the stored level is not clamped to the old range.
                        sb_beauty22.setMax(10);
                        SeekBar sb_beauty32 = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(sb_beauty32, "sb_beauty");
                        sb_beauty32.setProgress(whiteLevel);
                        // From here on, a seekbar release stores its value in whiteLevel.
                        smoothMode = false;
                        break;
                    // face slimming
                    case R.id.rb_slim:
                        // The slimming view already holds the base with the current levels, and
                        // takes the preview's place. The seekbar is hidden because no level applies
                        // in this mode.
                        faceEdited = true;
                        SmallFaceView smallfaceview = (SmallFaceView) getCachedView(R.id.smallfaceview);
                        Intrinsics.checkNotNullExpressionValue(smallfaceview, "smallfaceview");
                        smallfaceview.setVisibility(View.VISIBLE);
                        ImageView imgFace = (ImageView) getCachedView(R.id.img);
                        Intrinsics.checkNotNullExpressionValue(imgFace, "img");
                        imgFace.setVisibility(View.GONE);
                        SeekBar seekbar = (SeekBar) getCachedView(R.id.sb_beauty);
                        Intrinsics.checkNotNullExpressionValue(seekbar, "sb_beauty");
                        seekbar.setVisibility(View.GONE);
                        break;
                }
            }
        });
        ((RadioButton) getCachedView(R.id.rb_default)).performClick();
    }

    /**
     * With both levels at 0, workBitmap is shown unchanged. Otherwise a copy of it, captured in
     * source, is processed off the UI thread, and the same object is then set on both views. The
     * views are touched only inside runOnUiThread. source is fixed at call time, but smoothLevel
     * and whiteLevel are read when the background work runs.
     */
    private void applyBeautyEffect(final boolean processAll) {
        // With no effect to apply, the base object itself goes to the slimming view, with no copy
        // and no background thread.
        if (smoothLevel == 0 && whiteLevel == 0) {
            SmallFaceView faceView = (SmallFaceView) getCachedView(R.id.smallfaceview);
            Intrinsics.checkNotNullExpressionValue(faceView, "smallfaceview");
            faceView.setBitmap(workBitmap);
            ImageView img = (ImageView) getCachedView(R.id.img);
            Intrinsics.checkNotNullExpressionValue(img, "img");
            org.jetbrains.anko.b.b(img, workBitmap);
        } else {
            // Taking the copy before the thread starts keeps the processing from writing into
            // workBitmap, which the dialog actions later read as the unedited base.
            final Bitmap source = workBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The indicator stays up until the UI-thread callback hides it; a second release
            // before then starts another thread, and whichever finishes last sets the views.
            showLoading("");
            // processes the bitmap on a new background thread with default thread options
            kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    PhotoProcessing.handleSmoothAndWhiteSkin(source, smoothLevel, whiteLevel);
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            hideLoading();
                            SmallFaceView faceView = (SmallFaceView) getCachedView(R.id.smallfaceview);
                            Intrinsics.checkNotNullExpressionValue(faceView, "smallfaceview");
                            faceView.setBitmap(source);
                            ImageView img = (ImageView) getCachedView(R.id.img);
                            Intrinsics.checkNotNullExpressionValue(img, "img");
                            org.jetbrains.anko.b.b(img, source);
                        }
                    });
                    // The return value is ignored; Unit only satisfies the Function0 signature.
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Called only from the permission grant. It reads the slimming view because applyBeautyEffect
     * gives that view each newly rendered image, and the caller receives RESULT_OK with the image
     * in PuzzleOptions.firstBitmap.
     */
    private void saveAndFinish() {
        hideLoading();
        SmallFaceView faceView = (SmallFaceView) getCachedView(R.id.smallfaceview);
        Intrinsics.checkNotNullExpressionValue(faceView, "smallfaceview");
        PuzzleOptions.firstBitmap = faceView.getBitmap();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Deletes the app's temporary cache folder whenever this screen is destroyed, whether or not
     * it saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App instance = App.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "photo.jigsaw.cutting.tool.App.getInstance()");
        FileUtils.deleteFolder(instance.getCacheTempPath());
    }

    /**
     * Lets the dialog listener run the inherited back handling; calling handleBack from there
     * would reach this override and show the dialog again.
     */
    private void callSuperHandleBack() {
        super.handleBack();
    }

    @Override
    protected void handleBack() {
        if (closeButton != null) {
            if (closeButton != null) {
                closeButton.callOnClick();
            }
        } else {
            // Asks for confirmation before leaving, since unsaved edits are lost.
            final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
            builder.setMessage("确定要退出编辑吗？");
            // Cancel only closes the dialog and keeps the user on this screen.
            builder.addAction("取消", DismissListener.INSTANCE);
            builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                @Override
                public final void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    EditActivity.this.callSuperHandleBack();
                }
            });
            builder.show();
        }
    }

    /**
     * Looks each id up once with findViewById and serves later calls from the map. A null result
     * is stored but treated as a miss, so a missing view is searched for again on every call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
