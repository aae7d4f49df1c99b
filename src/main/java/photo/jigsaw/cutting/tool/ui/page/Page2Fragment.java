/*
 * Jigsaw page showing eight layout icons in a two-column grid under a feed ad. Tapping icon n
 * stores n as selectedType and calls showAd. loadData posts launchSelected, which opens the media
 * picker with the minimum and maximum both set to the number of photos that layout takes.
 * onPickResult maps the returned request type to a JigsawActivity start with the chosen media
 * list. Types outside 0 to 7 launch nothing and their results are ignored.
 */
package photo.jigsaw.cutting.tool.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import picker.media.core.lib.options.PickerOptions;
import picker.media.core.lib.result.PickerResult;

import java.util.Arrays;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdFragment;
import photo.jigsaw.cutting.tool.adapter.BtnAdapter;
import photo.jigsaw.cutting.tool.space.GridSpaceItemDecoration;
import photo.jigsaw.cutting.tool.ui.second.JigsawActivity;
import photo.select.media.pickerplug.result.contract.MediaPickerContract;

public class Page2Fragment extends AdFragment {
    @BindView(R.id.qib1)
    QMUIAlphaImageButton qib1;

    @BindView(R.id.flFeed)
    FrameLayout flFeed;

    @BindView(R.id.rvBtn)
    RecyclerView rvBtn;

    private BtnAdapter adapter;
    private ActivityResultLauncher<PickerOptions> pickerLauncher;

    private int selectedType = -1;

    /**
     * An icon's index becomes its request type, so the cases in launchSelected and onPickResult
     * must follow this order.
     */
    private Integer[] icons = new Integer[]{R.mipmap.ic_page2_1, R.mipmap.ic_page2_2,
            R.mipmap.ic_page2_3, R.mipmap.ic_page2_4, R.mipmap.ic_page2_5, R.mipmap.ic_page2_6,
            R.mipmap.ic_page2_7, R.mipmap.ic_page2_8};

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_page2;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
        // Span count 2 must equal the decoration's, which derives each item's column from position
        // % spanCount.
        rvBtn.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Row spacing 10 and column spacing 7, each passed through QMUIDisplayHelper.dp2px.
        rvBtn.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(mContext, 10), QMUIDisplayHelper.dp2px(mContext, 7)));
        adapter = new BtnAdapter(Arrays.asList(icons));
        rvBtn.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    @Override
    protected void loadData() {
        flFeed.post(() -> launchSelected());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), result -> onPickResult(result));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position is used directly as the request type.
        selectedType = position;
        showAd();
    }

    private void onPickResult(PickerResult result) {
        if (result.isSuccess()) {
            switch (result.getRequestType()) {
                case 0:
                    // The second argument matches the photo count launchSelected asks for with the
                    // same type: 2 for types 0 and 1, 3 for 2 and 3, 4 for 4 to 6, and 5 for 7.
                    JigsawActivity.starter.start(mContext, 1, 2, 1, result.getMediaList());
                    break;
                case 1:
                    JigsawActivity.starter.start(mContext, 1, 2, 0, result.getMediaList());
                    break;
                case 2:
                    JigsawActivity.starter.start(mContext, 1, 3, 2, result.getMediaList());
                    break;
                case 3:
                    JigsawActivity.starter.start(mContext, 1, 3, 5, result.getMediaList());
                    break;
                case 4:
                    JigsawActivity.starter.start(mContext, 1, 4, 2, result.getMediaList());
                    break;
                case 5:
                    JigsawActivity.starter.start(mContext, 1, 4, 6, result.getMediaList());
                    break;
                case 6:
                    JigsawActivity.starter.start(mContext, 1, 4, 3, result.getMediaList());
                    break;
                case 7:
                    JigsawActivity.starter.start(mContext, 1, 5, 13, result.getMediaList());
                    break;
            }
        }
    }

    private void launchSelected() {
        // -1 means no icon has been tapped yet; selectedType is not reset after a launch.
        if (selectedType != -1) {
            // number of photos the selected layout needs
            int count;
            switch (selectedType) {
                case 0:
                case 1:
                    count = 2;
                    break;
                case 2:
                case 3:
                    count = 3;
                    break;
                case 4:
                case 5:
                case 6:
                    count = 4;
                    break;
                case 7:
                    count = 5;
                    break;
                default:
                    // Any other type returns before the picker is built.
                    return;
            }
            PickerOptions options = new PickerOptions();
            options.applyDefaults();
            // Equal minimum and maximum force exactly count photos; type 3, for example, needs 3.
            options.setMaxSelectCount(count);
            options.setMinSelectCount(count);
            options.setRequestType(selectedType);
            pickerLauncher.launch(options);
        }
    }
}
