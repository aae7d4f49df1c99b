/*
 * Lets the user pick one of four grid layouts over an image given by file path, then captures what
 * the zoomable view shows and hands it to the grid detail screen. init reads the required "path"
 * extra and loads that image into both a plain ImageView and a PhotoView. Each of the four layout
 * buttons sets the xPiece and yPiece pair and the grid background, then resets all button icons
 * before marking its own. The top bar's confirm button runs cropImage, which captures and saves
 * off the UI thread, then starts CutImgdetialsActivity with the chosen pair and finishes this
 * screen.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.b;
import org.jetbrains.anko.internals.AnkoInternals;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.ad.AdActivity;

public final class CutImgActivity extends AdActivity {

    /**
     * Set once in init from the "path" extra; checkNotNull makes a missing extra throw there
     * instead of failing later in Glide.
     */
    private String imagePath;
    /**
     * The defaults 3 and 0 are the same pair that ib1 sets, so confirming without tapping a layout
     * button sends the first layout.
     */
    private int xPiece = 3;
    private int yPiece;
    public static final Launcher launcher = new Launcher();
    /**
     * Created on first use and maps a view id to the view found for it, so repeated lookups skip
     * findViewById.
     */
    private HashMap viewCache;

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The key "path" must match the one init reads back with getStringExtra.
         */
        public final void start(Context context, String path) {
            AnkoInternals.internalStartActivity(context, CutImgActivity.class, new Pair[]{TuplesKt.to("path", path)});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acti_temp2;
    }

    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A view that was not found is stored as null, and a stored null reads the same as a miss
        // here, so its lookup repeats on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findView(R.id.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((QMUITopBarLayout) findView(R.id.topbar)).addRightImageButton(R.drawable.ico_queding, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                cropImage();
            }
        });
        String stringExtra = getIntent().getStringExtra("path");
        Intrinsics.checkNotNull(stringExtra);
        this.imagePath = stringExtra;
        // The same path feeds both views; only the PhotoView (image1) is captured later by
        // cropImage.
        Glide.with(this).load(this.imagePath).into((ImageView) findView(R.id.image));
        Glide.with(this).load(this.imagePath).into((PhotoView) findView(R.id.image1));
        ((QMUIAlphaImageButton) findView(R.id.ib1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                findView(R.id.gridBg).setBackgroundResource(R.drawable.qjtm7_1);
                xPiece = 3;
                yPiece = 0;
                // The reset must come before the selected icon is set on the next line, or it
                // would overwrite it with the unselected one.
                setButtonIcons();
                b.c((QMUIAlphaImageButton) findView(R.id.ib1), R.drawable.qjtm11_1_s);
            }
        });
        ((QMUIAlphaImageButton) findView(R.id.ib2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                findView(R.id.gridBg).setBackgroundResource(R.drawable.qjtm7_2);
                xPiece = 3;
                // For example ib2 leaves xPiece at 3 and sets yPiece to 2; those two numbers go
                // unchanged to the detail screen, which passes them to BitmapSplitter.
                yPiece = 2;
                setButtonIcons();
                b.c((QMUIAlphaImageButton) findView(R.id.ib2), R.drawable.qjtm11_2_s);
            }
        });
        ((QMUIAlphaImageButton) findView(R.id.ib3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                findView(R.id.gridBg).setBackgroundResource(R.drawable.qjtm7_3);
                xPiece = 3;
                yPiece = 3;
                setButtonIcons();
                b.c((QMUIAlphaImageButton) findView(R.id.ib3), R.drawable.qjtm11_3_s);
            }
        });
        ((QMUIAlphaImageButton) findView(R.id.ib4)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                findView(R.id.gridBg).setBackgroundResource(R.drawable.qjtm7_4);
                xPiece = 3;
                yPiece = 4;
                setButtonIcons();
                b.c((QMUIAlphaImageButton) findView(R.id.ib4), R.drawable.qjtm11_4_s);
            }
        });
    }

    // Saves the visible part of the zoomable image and opens the grid detail screen with it
    private final void cropImage() {
        // The capture and the PNG write run on a new thread; only the screen change goes back to
        // the UI thread, since starting an activity and finishing belong there.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                Bitmap bitmap = BitmapUtils.captureView((PhotoView) findView(R.id.image1));
                final String imgPath = BitmapUtils.savePngToDir(activity, bitmap, App.getInstance().getCachePath());
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // xPiece and yPiece are read at this moment, not when confirm was tapped.
                        CutImgdetialsActivity.launcher.start(activity, imgPath, xPiece, yPiece);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Sets all four buttons back to their unselected icons.
     */
    private final void setButtonIcons() {
        b.c((QMUIAlphaImageButton) findView(R.id.ib1), R.drawable.qjtm11_1);
        b.c((QMUIAlphaImageButton) findView(R.id.ib2), R.drawable.qjtm11_2);
        b.c((QMUIAlphaImageButton) findView(R.id.ib3), R.drawable.qjtm11_3);
        b.c((QMUIAlphaImageButton) findView(R.id.ib4), R.drawable.qjtm11_4);
    }
}
