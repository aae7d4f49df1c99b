/*
 * Lets the user rotate and mirror a loaded picture, then hands the result to the save screen. init
 * wires the top-bar buttons and the four edit buttons. Each edit button replaces the bitmap field
 * with a transformed bitmap and shows it in the PhotoView, while originalBitmap keeps the first
 * loaded image for reset. Saving writes bitmap as a JPEG on a worker thread and stores it in
 * PuzzleOptions.secondBitmap for the next screen. Only after that does it start EditSaveActivity
 * and close this one. Views are looked up through findCachedView, which memoizes findViewById by
 * id.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

public final class EditRotateActivity extends EditBaseActivity {

    public static final Starter starter = new Starter(null);
    /**
     * First bitmap delivered by loadBitmap; reset returns to it, and no edit click reassigns it.
     */
    private Bitmap originalBitmap;
    /**
     * Current edited image. Each rotate or mirror click replaces it with a bitmap built from the
     * previous one, so edits stack in click order.
     */
    private Bitmap bitmap;
    /**
     * Created lazily on the first lookup; maps view ids to views.
     */
    private HashMap viewCache;

    /**
     * The Kotlin thread helper starts a non-daemon thread at once; a priority of -1 leaves the
     * default priority unchanged.
     */
    private final void saveImage() {
        showLoading("");
        // Save on a background thread, then open the save screen on the UI thread
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            public void saveAndOpen() {
                // The assignment publishes the edited bitmap to PuzzleOptions.secondBitmap before
                // saving, and EditSaveActivity reads that same static field.
                final String path = BitmapUtils.saveJpg(activity, PuzzleOptions.secondBitmap = bitmap, App.getInstance().getCacheTempPath());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // Runs on the UI thread only after saveJpg has returned, so the next
                        // screen receives the path it produced; this screen then finishes.
                        EditSaveActivity.starter.start(activity, path);
                        finish();
                    }
                });
            }

            @Override
            public Unit invoke() {
                saveAndOpen();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Returns a new w×h bitmap and leaves the input unchanged. Scaling y by -1 sends row 0 to row
     * h-1, and createBitmap keeps the flipped result inside the same bounds.
     */
    private final Bitmap mirrorVertical(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        return newBmp;
    }

    private final Bitmap mirrorHorizontal(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        // Scaling x by -1 swaps columns, so column 0 of a 100-pixel-wide image ends at column 99.
        matrix.postScale(-1, 1);
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        return newBmp;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_rotate;
    }

    @Override
    protected void init() {
        // A true result means the picture could not be taken, so none of the buttons below are
        // wired.
        if (loadPictureOrFinish()) {
            return;
        }
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("图片翻转");

        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        ((QMUITopBarLayout) findCachedView(R.id.topBar))
                .addRightImageButton(R.mipmap.ic_save, R.id.action_save)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        saveImage();
                    }
                });

        // The first callback receives the decoded image; the second runs when loading fails and
        // shows an error tip on the top bar.
        loadBitmap(new Function1<Bitmap, Unit>() {
            @Override
            public Unit invoke(Bitmap it) {
                originalBitmap = it;
                // Edits start from this bitmap derived from originalBitmap rather than from the
                // original field itself.
                bitmap = Bitmap.createBitmap(originalBitmap);
                ((PhotoView) findCachedView(R.id.photoView)).setImageBitmap(bitmap);
                return Unit.INSTANCE;
            }
        }, new Function0<Unit>() {
            public void showLoadError() {
                showErrorTip((QMUITopBarLayout) findCachedView(R.id.topBar), "图片错误");
            }

            @Override
            public Unit invoke() {
                showLoadError();
                return Unit.INSTANCE;
            }
        });

        ((QMUIAlphaImageButton) findCachedView(R.id.resetButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Points bitmap back at the original instance. The mirror edits build new
                        // bitmaps from it rather than changing it in place.
                        bitmap = originalBitmap;
                        ((PhotoView) findCachedView(R.id.photoView)).setImageBitmap(bitmap);
                    }
                });
        ((QMUIAlphaImageButton) findCachedView(R.id.rotateButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Each click passes -90 to rotateBitmap on the already edited image, so
                        // turns accumulate.
                        bitmap = BitmapUtils.rotateBitmap(bitmap, -90);
                        ((PhotoView) findCachedView(R.id.photoView)).setImageBitmap(bitmap);
                    }
                });
        ((QMUIAlphaImageButton) findCachedView(R.id.mirrorHorizontalButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        bitmap = mirrorHorizontal(bitmap);
                        ((PhotoView) findCachedView(R.id.photoView)).setImageBitmap(bitmap);
                    }
                });
        ((QMUIAlphaImageButton) findCachedView(R.id.mirrorVerticalButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        bitmap = mirrorVertical(bitmap);
                        ((PhotoView) findCachedView(R.id.photoView)).setImageBitmap(bitmap);
                    }
                });

        loadBannerAds((FrameLayout) findCachedView(R.id.bannerTop),
                (FrameLayout) findCachedView(R.id.bannerBottom));
    }

    /**
     * Returns the view for id and caches it. A null result from findViewById is stored too, but
     * because get then returns null the lookup is repeated on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Launcher for this screen; the static starter field holds the single instance created here.
     */
    public static final class Starter {
        private Starter() {
        }

        /**
         * Public constructor taking a marker it never reads; the starter field passes null.
         */
        public Starter(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String picture) {
            // A null context is ignored without starting anything.
            if (context == null) {
                return;
            }
            // The picture is passed as the "Picture" intent extra.
            AnkoInternals.internalStartActivity(context, EditRotateActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
        }
    }
}
