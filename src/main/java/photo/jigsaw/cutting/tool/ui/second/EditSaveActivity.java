/*
 * Saves the shared edited image as a PNG and lets the user keep or share it. The image arrives
 * through PuzzleOptions.secondBitmap, not the intent; init shows it, or finishes at once if it is
 * null. Once the layout is ready, a save is posted to the top bar and run on a worker thread. Its
 * UI-thread callback branches on picturePath and on selectedView. The save and share buttons reuse
 * picturePath once it is set; otherwise they request storage permission, record the button and
 * call showAd.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.anko.internals.AnkoInternals;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.util.PermissionUtils;
import photo.jigsaw.cutting.tool.util.ShareUtils;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;
import photo.jigsaw.cutting.tool.ad.AdActivity;

public final class EditSaveActivity extends AdActivity {

    public static final Starter starter = new Starter(null);

    /**
     * Lazily created map from view id to view, filled by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Set by the background save; null or empty means there is no saved file to reuse yet.
     */
    private String picturePath;
    /**
     * Records which button started the current flow; it is compared with saveButton in the save
     * callback and cleared at the end of every callback.
     */
    private View selectedView;

    private final void saveImage() {
        // picturePath is written on the worker thread, then read in the UI-thread callback that
        // the worker posts afterwards.
        showLoading("");
        // Save on a background thread, then finish or share depending on the clicked button
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            public void saveInBackground() {
                picturePath = BitmapUtils.savePng(EditSaveActivity.this, PuzzleOptions.secondBitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // A null path counts as a failed save and leaves the screen open.
                        if (picturePath == null) {
                            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                        } else if (Objects.equals(selectedView, findCachedView(R.id.saveButton))) {
                            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShareUtils.shareImage(EditSaveActivity.this, picturePath);
                        }
                        // Cleared so a later callback does not reuse an old selection.
                        selectedView = null;
                    }
                });
            }

            @Override
            public Unit invoke() {
                saveInBackground();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_save;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).post(new Runnable() {
            @Override
            public final void run() {
                saveImage();
            }
        });
    }

    /**
     * Same memoized lookup by id. A null view is stored, but it is looked up again on the next
     * call because get returns null.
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

    @Override
    protected void init() {
        ((QMUITopBarLayout) findCachedView(R.id.topBar)).setTitle("保存");

        ((QMUITopBarLayout) findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        // Without the shared bitmap there is nothing to show or save, so the screen closes before
        // any button is wired.
        if (PuzzleOptions.secondBitmap == null) {
            finish();
            return;
        }
        ((ImageView) findCachedView(R.id.imageView))
                .setImageBitmap(PuzzleOptions.secondBitmap);
        ((QMUIAlphaTextView) findCachedView(R.id.saveButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // An existing path means the image is already saved, so the click only
                        // reports RESULT_OK and closes.
                        if (null == picturePath || picturePath.length() == 0) {
                            PermissionUtils.requestPermissions(EditSaveActivity.this,
                                    new PermissionUtils.Callback() {
                                        @Override
                                        public void onGranted() {
                                            // The button is recorded before showAd, and only
                                            // inside the permission-granted callback.
                                            selectedView = findCachedView(R.id.saveButton);
                                            showAd();
                                        }
                                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
        ((QMUIAlphaTextView) findCachedView(R.id.shareButton))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // A file that is already saved is shared directly, with no new save or
                        // permission request.
                        if (null == picturePath || picturePath.length() == 0) {
                            PermissionUtils.requestPermissions(EditSaveActivity.this,
                                    new PermissionUtils.Callback() {
                                        @Override
                                        public void onGranted() {
                                            selectedView = findCachedView(R.id.shareButton);
                                            showAd();
                                        }
                                    }, "android.permission.MANAGE_EXTERNAL_STORAGE");
                        } else {
                            ShareUtils.shareImage(EditSaveActivity.this, picturePath);
                        }
                    }
                });
    }

    /**
     * Launcher for this screen; start and createIntent put the picture under the same "Picture"
     * extra key.
     */
    public static final class Starter {
        private Starter() {
        }

        public Starter(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, String picture) {
            // A null context is ignored without starting anything.
            if (context == null) {
                return;
            }
            AnkoInternals.internalStartActivity(context, EditSaveActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
        }

        /**
         * Builds the same intent that start launches, but returns it so the caller decides how to
         * start it.
         */
        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, EditSaveActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }
}
