/*
 * Lets the user tune the shared picture in PuzzleOptions.firstBitmap, shown in a MagicImageView,
 * through the rg_adjust radio group: six of its tabs drive one shared slider, and the eta tab
 * previews a shadow on a PaletteImageView sized to sit over the picture. The radio listener
 * reconfigures the slider, restores that tab's stored value and, while a shadow preview is
 * pending, asks whether to bake it in. Slider moves pass through applyAdjustment, which records
 * the raw value and rescales it for the image view. Saving writes the image view's bitmap back to
 * PuzzleOptions.firstBitmap on a worker thread and finishes with RESULT_OK.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.dingmouren.paletteimageview.PaletteImageView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zero.magicshow.b.b.c.b;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;

import java.util.HashMap;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;
import photo.jigsaw.cutting.tool.ad.AdActivity;

/**
 * Adjusts brightness, contrast, exposure, hue, saturation and sharpness of the
 * current picture and can add a shadow to it.
 */
public final class EditAdjustActivity extends AdActivity {
    /**
     * Sent along with every converted slider value. Each adjustment case of the radio listener
     * replaces it, and it starts at BRIGHTNESS to match the alpha tab checked at startup.
     */
    private b filterType = b.BRIGHTNESS;
    /**
     * Slider positions per tab are kept in slider units (-100..100, hue 0..360). Switching back to
     * a tab restores its bar from them, and save compares them with their defaults to decide
     * whether anything changed.
     */
    private float brightness;
    /**
     * -50 is also the value given to the contrast bar's setup call; applyAdjustment maps it to
     * 1.0, since (-50+100)/2 = 25 and 0 + 4·25/100 = 1.
     */
    private float contrast = -50f;
    private float exposure;
    private float hue;
    private float saturation;
    private float sharpen;
    // true while a shadow is previewed on the palette and not yet applied
    private boolean pendingApply;
    // true once a shadow has been drawn on the palette
    private boolean shadowAdded;

    // maps a percentage (0..100) into [min, max]
    private float scaleToRange(int value, float min, float max) {
        // Example: value 60 in [-0.5, 0.5] gives -0.5 + 1.0·60/100 = 0.1. Values outside 0..100
        // are not clamped and land outside the range.
        return min + (max - min) * value / 100f;
    }

    /**
     * Stores the raw slider value in the checked tab's field, then folds the slider range to a
     * rounded 0..100 percent and spreads that over the tab's output range. When no adjustment tab
     * is checked it returns 0.
     */
    private float applyAdjustment(float value) {
        float converted = 0f;
        RadioGroup rgAdjust = (RadioGroup) findView(R.id.rg_adjust);
        switch (rgAdjust.getCheckedRadioButtonId()) {
            case R.id.alpha:
                brightness = value;
                // Brightness 20: (20+100)/2 = 60, then -0.5 + 60/100 = 0.1. Rounding to whole
                // percents makes every output move in steps of one hundredth of its range.
                converted = scaleToRange(MathKt.roundToInt((brightness + 100) / 2), -0.5f, 0.5f);
                break;
            case R.id.beta:
                contrast = value;
                converted = scaleToRange(MathKt.roundToInt((contrast + 100) / 2), 0, 4f);
                break;
            case R.id.gamma:
                exposure = value;
                // Exposure 0 sits at 50% and maps to 0; the ends -100 and 100 map to -2 and 2.
                converted = scaleToRange(MathKt.roundToInt((exposure + 100) / 2), -2f, 2f);
                break;
            case R.id.delta:
                hue = value;
                // Hue already spans 0..360, so this is a near-identity round trip: 180 becomes 50%
                // and back to 180, while 100 becomes round(27.78) = 28% and then 100.8.
                converted = scaleToRange(MathKt.roundToInt(hue * 100 / 360f), 0, 360f);
                break;
            case R.id.epsilon:
                saturation = value;
                // Saturation 0 maps to 1.0, -100 to 0 and 100 to 2.
                converted = scaleToRange(MathKt.roundToInt((saturation + 100) / 2), 0, 2f);
                break;
            case R.id.zeta:
                sharpen = value;
                converted = scaleToRange(MathKt.roundToInt((sharpen + 100) / 2), -4f, 4f);
            default:
                break;
        }
        return converted;
    }

    /**
     * Checking the alpha tab last fires the radio listener once, so the slider starts set up for
     * brightness; pendingApply is still false then, so no dialog appears.
     */
    private void bindListeners() {
        ((RadioGroup) findView(R.id.rg_adjust)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab change first goes back to the slider layout, with the shadow slider
                // and palette hidden; the eta case turns those two back on.
                View two_line_seek_bar = findView(R.id.two_line_seek_bar);
                two_line_seek_bar.setVisibility(View.VISIBLE);

                View sb_yy = findView(R.id.sb_yy);
                sb_yy.setVisibility(View.GONE);
                findView(R.id.palette).setVisibility(View.GONE);

                // Each adjustment case returns early unless a shadow preview is pending, so both
                // are always set whenever the switch falls through to the dialog below.
                QMUIDialog.MessageDialogBuilder builder;
                QMUIDialogAction.ActionListener confirmListener;
                switch (checkedId) {
                    case R.id.alpha:
                        filterType = b.BRIGHTNESS;
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).x(-100, 100, 0, 1f);
                        TwoLineSeekBar brightnessBar = (TwoLineSeekBar) findView(R.id.two_line_seek_bar);
                        brightnessBar.setValue(brightness);
                        if (pendingApply) {
                            builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用阴影？");
                            builder.addAction("取消", BrightnessCancelListener.INSTANCE);
                            // Confirm bakes the shadow in: a snapshot of the palette view replaces
                            // the picture and the pending flag clears. Cancel on this tab only
                            // dismisses, so pendingApply stays set and the question returns on the
                            // next tab change.
                            confirmListener = new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int position) {
                                    dialog.dismiss();
                                    ((MagicImageView) findView(R.id.magic_image)).setImageBitmap(BitmapUtils.captureView((PaletteImageView) findView(R.id.palette)));
                                    ((MagicImageView) findView(R.id.magic_image)).invalidate();
                                    pendingApply = false;

                                }
                            };
                        } else {
                            return;
                        }
                        break;
                    case R.id.beta:
                        filterType = b.CONTRAST;
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).x(-100, 100, -50, 1f);
                        TwoLineSeekBar contrastBar = (TwoLineSeekBar) findView(R.id.two_line_seek_bar);
                        contrastBar.setValue(contrast);
                        if (pendingApply) {
                            builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用阴影？");
                            // Cancel on the contrast tab also clears pendingApply, so the preview
                            // is no longer captured at save and the question is not asked again.
                            builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int position) {
                                    pendingApply = false;
                                    dialog.dismiss();
                                }
                            });
                            // Besides baking the snapshot in, confirm here copies the image view's
                            // bitmap back onto the palette.
                            confirmListener = new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int position) {
                                    dialog.dismiss();
                                    Bitmap bitmap = BitmapUtils.captureView((PaletteImageView) findView(R.id.palette));
                                    ((MagicImageView) findView(R.id.magic_image)).setImageBitmap(bitmap);
                                    MagicImageView magic_image = (MagicImageView) findView(R.id.magic_image);
                                    Bitmap bits = magic_image.getBitmap();
                                    ((PaletteImageView) findView(R.id.palette)).setBitmap(bits);
                                    pendingApply = false;

                                }
                            };
                        } else {
                            return;
                        }
                        break;
                    case R.id.gamma:
                        // Same flow as the brightness tab, with its own slider setup and cancel
                        // listener.
                        filterType = b.EXPOSURE;
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).x(-100, 100, 0, 1f);
                        TwoLineSeekBar exposureBar = (TwoLineSeekBar) findView(R.id.two_line_seek_bar);
                        exposureBar.setValue(exposure);
                        if (pendingApply) {
                            builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用阴影？");
                            builder.addAction("取消", ExposureCancelListener.INSTANCE);
                            confirmListener = new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int position) {
                                    dialog.dismiss();
                                    ((MagicImageView) findView(R.id.magic_image))
                                            .setImageBitmap(BitmapUtils.captureView((PaletteImageView) findView(R.id.palette)));
                                    pendingApply = false;

                                }
                            };
                        } else {
                            return;
                        }
                        break;
                    case R.id.delta:
                        filterType = b.HUE;
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).x(0, 360, 0, 1f);
                        // Hue is the one bar set up over 0..360 instead of -100..100, which is why
                        // applyAdjustment folds hue differently.
                        TwoLineSeekBar hueBar = (TwoLineSeekBar) findView(R.id.two_line_seek_bar);
                        hueBar.setValue(hue);
                        if (pendingApply) {
                            builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用阴影？");
                            builder.addAction("取消", HueCancelListener.INSTANCE);

                            confirmListener = new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int position) {
                                    dialog.dismiss();
                                    ((MagicImageView) findView(R.id.magic_image))
                                            .setImageBitmap(BitmapUtils.captureView((PaletteImageView) findView(R.id.palette)));
                                    ((MagicImageView) findView(R.id.magic_image)).invalidate();
                                    pendingApply = false;

                                }
                            };
                        } else {
                            return;
                        }
                        break;
                    case R.id.epsilon:
                        filterType = b.SATURATION;
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).x(-100, 100, 0, 1f);
                        TwoLineSeekBar saturationBar = (TwoLineSeekBar) findView(R.id.two_line_seek_bar);
                        saturationBar.setValue(saturation);
                        if (pendingApply) {
                            builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用阴影？");
                            builder.addAction("取消", SaturationCancelListener.INSTANCE);
                            confirmListener = new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int position) {
                                    dialog.dismiss();
                                    ((MagicImageView) findView(R.id.magic_image))
                                            .setImageBitmap(BitmapUtils.captureView((PaletteImageView) findView(R.id.palette)));
                                    pendingApply = false;

                                }
                            };
                        } else {
                            return;
                        }
                        break;
                    case R.id.zeta:
                        filterType = b.SHARPEN;
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).w();
                        ((TwoLineSeekBar) findView(R.id.two_line_seek_bar)).x(-100, 100, 0, 1f);
                        TwoLineSeekBar sharpenBar = (TwoLineSeekBar) findView(R.id.two_line_seek_bar);
                        sharpenBar.setValue(sharpen);
                        if (pendingApply) {
                            builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("是否应用阴影？");
                            builder.addAction("取消", SharpenCancelListener.INSTANCE);
                            confirmListener = new QMUIDialogAction.ActionListener() {
                                @Override
                                public final void onClick(QMUIDialog dialog, int position) {
                                    dialog.dismiss();
                                    ((MagicImageView) findView(R.id.magic_image))
                                            .setImageBitmap(BitmapUtils.captureView((PaletteImageView) findView(R.id.palette)));
                                    ((MagicImageView) findView(R.id.magic_image)).invalidate();
                                    pendingApply = false;

                                }
                            };
                        } else {
                            return;
                        }
                        break;
                    // Shadow tab: the palette receives a fresh snapshot of the image view, so the
                    // preview starts from the picture with its current adjustments; then the
                    // shadow slider and palette are shown.
                    case R.id.eta:
                        PaletteImageView palette = (PaletteImageView) findView(R.id.palette);
                        MagicImageView magic_image = (MagicImageView) findView(R.id.magic_image);
                        palette.setBitmap(BitmapUtils.captureView(magic_image));

                        SeekBar shadowSeekBar = (SeekBar) findView(R.id.sb_yy);
                        shadowSeekBar.setVisibility(View.VISIBLE);

                        PaletteImageView palette1 = (PaletteImageView) findView(R.id.palette);
                        palette1.setVisibility(View.VISIBLE);
                        // From here the next adjustment tab asks whether to apply the preview, and
                        // save captures it if a shadow was drawn. No dialog is shown for this tab.
                        pendingApply = true;
                        return;
                    default:
                        return;
                }
                // Cancel was added inside the case, so confirm is the second action of the dialog.
                builder.addAction("确定", confirmListener);
                builder.show();
            }
        });
        ((RadioGroup) findView(R.id.rg_adjust)).check(R.id.alpha);

        ((PaletteImageView) findView(R.id.palette)).setShadowColor(Color.BLACK);

        // Each move records the raw value through applyAdjustment before the image view's h call
        // gets the converted value and filterType.
        TwoLineSeekBar adjustBar = (TwoLineSeekBar) findView(R.id.two_line_seek_bar);
        adjustBar.setOnSeekChangeListener(new TwoLineSeekBar.a() {
            @Override
            public void a(float f, float f2) {
                // The shadow tool has no adjustment of its own, so this slider changes nothing there.
                if (((RadioGroup) findView(R.id.rg_adjust)).getCheckedRadioButtonId() != R.id.eta) {
                    ((MagicImageView) findView(R.id.magic_image))
                            .h(applyAdjustment(f), filterType);
                }
            }

            @Override
            public void b(float f, float f2) {
                //do nothing
            }
        });

        ((SeekBar) findView(R.id.sb_yy)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Nothing happens while dragging; on release the progress is passed to the palette's o
            // call, and shadowAdded is set, which nothing in this class resets, so save always
            // takes the save path afterwards.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ((PaletteImageView) findView(R.id.palette)).o(((SeekBar) findView(R.id.sb_yy)).getProgress(), seekBar.getProgress());
                shadowAdded = true;
            }
        });

    }

    /**
     * findView's cache from view id to view, created on first use.
     */
    private HashMap viewCache;

    // looks up a view by id once and caches it
    public View findView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap(16);
        }
        View view = (View) viewCache.get(viewId);
        // A null lookup is stored too but still reads as a miss, so an id absent from the layout
        // is searched again on every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_adjust;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findView(R.id.topbar)).setTitle("图片调节");
        ((QMUIAlphaImageButton) findView(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Back closes without a result and leaves PuzzleOptions.firstBitmap untouched.
                finish();
            }
        });
        ((QMUIAlphaImageButton) findView(R.id.ib_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A shadow still in preview is saved as it is shown.
                if (pendingApply && shadowAdded) {
                    ((MagicImageView) findView(R.id.magic_image)).setImageBitmap(BitmapUtils.captureView((PaletteImageView) findView(R.id.palette)));
                }
                // No shadow and all values at their defaults means nothing changed. The activity
                // closes without a result and the shared picture is left as it was.
                if (!shadowAdded && contrast == -50f && exposure == 0f && saturation == 0f && sharpen == 0f && brightness == 0f && hue == 0f) {
                    finish();
                } else {
                    // Any drawn shadow or changed value leads to the asynchronous save below.
                    saveAdjustments();
                }
            }
        });

        // Leaving here, before the sizing post and bindListeners, means no listener is ever bound
        // when there is no picture to edit.
        if (PuzzleOptions.firstBitmap == null) {
            finish();
            return;
        }
        ((MagicImageView) findView(R.id.magic_image)).setZOrderOnTop(false);

        ((FrameLayout) findView(R.id.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {

                // Posted so the frame already has its laid-out size; before layout its width and
                // height are still zero.
                MagicImageView magic_image = (MagicImageView) findView(R.id.magic_image);
                ViewGroup.LayoutParams layoutParams = magic_image.getLayoutParams();

                PaletteImageView palette = (PaletteImageView) findView(R.id.palette);
                ViewGroup.LayoutParams lp = palette.getLayoutParams();

                Bitmap pictureBitmap = PuzzleOptions.firstBitmap;
                float picRatio = pictureBitmap.getWidth() / (float) PuzzleOptions.firstBitmap.getHeight();
                FrameLayout fl_picture = (FrameLayout) findView(R.id.fl_picture);
                float flRatio = fl_picture.getWidth()
                        / (float) fl_picture.getHeight();
                // Fit-centre sizing: a picture relatively wider than the frame fills its width,
                // otherwise its height. Example: a 2000×1000 picture (ratio 2.0) in a 1000×1500
                // frame (0.67) gets 1000×500.
                if (picRatio > flRatio) {
                    layoutParams.width = fl_picture.getWidth();
                    layoutParams.height = (int) (fl_picture.getWidth() / picRatio);
                } else {
                    layoutParams.width = (int) (fl_picture.getHeight() * picRatio);
                    layoutParams.height = fl_picture.getHeight();
                }

                MagicImageView magic_image2 = (MagicImageView) findView(R.id.magic_image);
                magic_image2.setLayoutParams(layoutParams);
                // The palette gets the same size so the shadow preview lines up over the picture.
                lp.width = layoutParams.width;
                lp.height = layoutParams.height;
                PaletteImageView pal = (PaletteImageView) findView(R.id.palette);
                pal.setLayoutParams(lp);

                ((MagicImageView) findView(R.id.magic_image)).setImageBitmap(PuzzleOptions.firstBitmap);
                ((PaletteImageView) findView(R.id.palette)).setBitmap(PuzzleOptions.firstBitmap);
                ((MagicImageView) findView(R.id.magic_image)).setFilter(b.IMAGE_ADJUST);

            }
        });
        // Runs before the posted sizing; checking the alpha tab inside only configures the slider
        // and does not touch the picture.
        bindListeners();

    }

    /**
     * Shows a loading state, then a worker thread calls the image view's i, waits, reads the
     * bitmap into PuzzleOptions.firstBitmap and posts the finish back to the UI thread.
     */
    public final void saveAdjustments() {
        ((QMUITopBarLayout) findView(R.id.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                showLoading("");
                // Kotlin's thread helper: started at once, not a daemon, default class loader, no
                // name; priority -1 leaves the default priority.
                ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                    public final void captureAndSave() {
                        ((MagicImageView) findView(R.id.magic_image)).i();

                        try {
                            // A fixed one-second wait separates the i call from reading the
                            // bitmap; an interrupt is rethrown unchecked on this worker thread.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                        MagicImageView magic_image = (MagicImageView) findView(R.id.magic_image);
                        // The shared picture is replaced here, off the UI thread, before RESULT_OK
                        // is reported.
                        PuzzleOptions.firstBitmap = magic_image.getBitmap();
                        // Hiding the loading state and finishing touch the UI, so they are posted
                        // back to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                hideLoading();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });

                    }

                    @Override
                    public Unit invoke() {
                        captureAndSave();
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }
}
