/*
 * Shows the image from the previous screen split into pieces in a three-column grid and saves
 * either one tapped piece or all pieces, each save preceded by showAd. A tap records an action
 * code (0 for one piece, 1 for all) and, for one piece, its position, then calls showAd;
 * onLayoutReady later runs the recorded action and resets the code to -1. Splitting and file
 * writing run on background threads, and results come back through runOnUiThread to hide the
 * loading dialog, fill the adapter or show a toast. Every file saved by one screen shares the
 * saveDir prefix followed by "_", the piece number and ".png".
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import photo.jigsaw.cutting.tool.App;
import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.BitmapSplitter;
import photo.jigsaw.cutting.tool.util.BitmapUtils;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.adapter.CutAdapter;
import photo.jigsaw.cutting.tool.model.ImagePiece;

public final class CutImgdetialsActivity extends AdActivity {

    /**
     * init sets this with String.valueOf, so a missing extra becomes the text "null" rather than a
     * null reference.
     */
    private String imagePath = "";
    private int xPiece = 3;
    private int yPiece;
    private int selectedPosition = -1; // 用于记录选择状态
    /**
     * -1 means nothing pending, 0 means save the piece at selectedPosition, 1 means save every
     * piece.
     */
    private int action = -1;
    /**
     * Computed once per screen instance, so all pieces saved from it share one prefix; with a
     * prefix T, piece 4 is written as T_4.png.
     */
    private final String saveDir = BitmapUtils.getCurrentTimeString();
    public static final Launcher launcher = new Launcher();
    public CutAdapter madapter;
    private HashMap viewCache;

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * The three keys must match the ones init reads; init falls back to 3 and 0 if the numbers
         * are absent.
         */
        public final void start(Context context, String path, int xPiece, int yPiece) {
            AnkoInternals.internalStartActivity(context, CutImgdetialsActivity.class, new Pair[]{TuplesKt.to("path", path), TuplesKt.to("xPiece", Integer.valueOf(xPiece)), TuplesKt.to("yPiece", Integer.valueOf(yPiece))});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acti_temp3;
    }

    // Runs the action chosen before the ad was shown
    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        ((QMUIAlphaImageButton) findView(R.id.btnSave)).post(new Runnable() {
            @Override
            public final void run() {
                int currentAction = getAction();
                // Any code other than 0 or 1, including -1, does nothing here except the reset
                // below.
                if (currentAction != 0) {
                    if (currentAction == 1) {
                        saveAllPieces();
                    }
                } else {
                    savePiece(getSelectedPosition());
                }
                // Cleared after running so a later onLayoutReady does not save again.
                setAction(-1);
            }
        });
    }

    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    public final CutAdapter getAdapter() {
        return madapter;
    }

    public final String getSaveDir() {
        return this.saveDir;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final int getAction() {
        return this.action;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findView(R.id.topbarDetail)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        ((QMUITopBarLayout) findView(R.id.topbarDetail)).setTitle("九宫格封面");
        this.imagePath = String.valueOf(getIntent().getStringExtra("path"));
        this.xPiece = getIntent().getIntExtra("xPiece", 3);
        this.yPiece = getIntent().getIntExtra("yPiece", 0);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.rv);
        // The grid always has three columns, whatever xPiece holds.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
        this.madapter = new CutAdapter();
        recyclerView.setAdapter(this.madapter);
        this.madapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // 处理 item 的点击事件
                setAction(0);
                // The position is stored before showAd so the action run from onLayoutReady can
                // read it.
                setSelectedPosition(position);
                showAd();
            }
        });
        loadPieces();
        ((QMUIAlphaImageButton) findView(R.id.btnSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                setAction(1);
                showAd();
            }
        });
    }

    private final void loadPieces() {
        showLoading("数据加载中");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The decoded bitmap is split on this thread; the finished list replaces the
                // adapter's data only on the UI thread.
                final List<ImagePiece> pieces = BitmapSplitter.splitBitmap(BitmapFactory.decodeFile(imagePath), xPiece, yPiece);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        hideLoading();
                        getAdapter().setNewInstance(pieces);
                    }
                });
            }
        }).start();
    }

    private final void savePiece(final int position) {
        showLoading("正在保存");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // The position indexes the adapter's current list, which loadPieces filled.
                Bitmap bitmap = getAdapter().getItem(position).bitmap;
                // With prefix T and position 2 the file is T_2.png in the app's image path; a null
                // return is treated as failure below.
                final String saved = BitmapUtils.savePngWithName(activity, bitmap, App.getInstance().getImgPath(), getSaveDir() + "_" + position + ".png");
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        hideLoading();
                        // Unlike saving all pieces, a single save leaves the screen open so more
                        // pieces can be saved.
                        Toast.makeText(activity, saved != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private final void saveAllPieces() {
        showLoading("正在保存");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    // The pieces are split again from the file rather than taken from the adapter,
                    // and names use piece.index instead of list position.
                    List<ImagePiece> imgList = BitmapSplitter.splitBitmap(BitmapFactory.decodeFile(imagePath), xPiece, yPiece);
                    // A one-element array because the inner Runnable may only capture effectively
                    // final variables, while the loop must keep updating the flag.
                    final boolean[] failed = {false};
                    for (ImagePiece piece : imgList) {
                        Bitmap bitmap = piece.bitmap;
                        // OR-ing keeps the flag set once any save returns null; with nine pieces
                        // and one failed write the toast still reports failure.
                        failed[0] |= null == BitmapUtils.savePngWithName(activity, bitmap, App.getInstance().getImgPath(), getSaveDir() + "_" + piece.index + ".png");
                        Log.d("89757", "cutImg: " + imagePath);
                        // Each piece adds a 300 ms pause, so nine pieces wait about 2.7 s in
                        // total; sleep throws InterruptedException, which is why the loop is
                        // inside the try.
                        Thread.sleep(300L);
                        System.out.println("保存图片:" + piece.index);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            hideLoading();
                            Toast.makeText(activity, failed[0] ? "保存失败" : "保存成功", Toast.LENGTH_SHORT).show();
                            // The screen closes only after every piece has been attempted and the
                            // toast is shown.
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }
}
