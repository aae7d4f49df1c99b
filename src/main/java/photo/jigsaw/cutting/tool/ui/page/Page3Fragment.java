/*
 * Page with five tool buttons and a feed ad, following the same flow as Page1Fragment. A click
 * stores a request type and shows an ad, loadData posts launchSelected, and launchSelected always
 * opens the media picker. onPickResult then routes each type with the first path: type 4 to
 * EditMosaicActivity, 6 to MaskActivity and the rest to PsActivity.
 */
package photo.jigsaw.cutting.tool.ui.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import picker.media.core.lib.options.PickerOptions;
import picker.media.core.lib.result.PickerResult;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdFragment;
import photo.jigsaw.cutting.tool.ui.second.EditMosaicActivity;
import photo.jigsaw.cutting.tool.ui.second.MaskActivity;
import photo.jigsaw.cutting.tool.ui.second.PsActivity;
import photo.select.media.pickerplug.result.contract.MediaPickerContract;

public class Page3Fragment extends AdFragment {
    @BindView(R.id.flFeed)
    FrameLayout flFeed;

    /**
     * -1 stops launchSelected from doing anything; the value is kept after a launch.
     */
    private int selectedType = -1;
    private ActivityResultLauncher<PickerOptions> pickerLauncher;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_page3;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
    }

    @Override
    protected void loadData() {
        flFeed.post(() -> launchSelected());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered here because registration must happen before the fragment reaches STARTED.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), result -> onPickResult(result));
    }

    private void onPickResult(PickerResult result) {
        if (result.isSuccess()) {
            switch (result.getRequestType()) {
                case 4:
                    EditMosaicActivity.companion.start(mContext, result.getFirstPath());
                    break;
                case 6:
                    MaskActivity.starter.start(mContext, result.getFirstPath());
                    break;
                default:
                    PsActivity.companion.start(mActivity, result.getFirstPath(), result.getRequestType());
                    break;
            }
        }
    }

    /**
     * qib1 gives 3, qib4 gives 6, qib5 gives 2, qib6 gives 4 and qib7 gives 5, so the same button
     * ids map to other types than on Page1Fragment.
     */
    @OnClick({R.id.qib1, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                selectedType = 3;
                break;
            case R.id.qib4:
                selectedType = 6;
                break;
            case R.id.qib5:
                selectedType = 2;
                break;
            case R.id.qib6:
                selectedType = 4;
                break;
            case R.id.qib7:
                selectedType = 5;
                break;
        }
        showAd();
    }

    private void launchSelected() {
        // Type 5 has no special case here and opens the picker like the others.
        if (selectedType != -1) {
            PickerOptions options = new PickerOptions();
            options.applyDefaults();
            options.setRequestType(selectedType);
            pickerLauncher.launch(options);
        }
    }
}
