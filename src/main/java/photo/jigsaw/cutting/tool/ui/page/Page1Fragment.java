/*
 * Page with five tool buttons and a feed ad. A click stores a request type in selectedType and
 * calls showAd. loadData posts launchSelected, which opens JigsawModelActivity for type 5 and
 * otherwise launches the media picker with that type. The picker result comes back to
 * onPickResult, which routes by request type to EditRotateActivity, SplicingActivity or
 * PsActivity.
 */
package photo.jigsaw.cutting.tool.ui.page;

import android.content.Context;
import android.content.Intent;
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
import photo.jigsaw.cutting.tool.ui.second.EditRotateActivity;
import photo.jigsaw.cutting.tool.ui.second.JigsawModelActivity;
import photo.jigsaw.cutting.tool.ui.second.PsActivity;
import photo.jigsaw.cutting.tool.ui.second.SplicingActivity;
import photo.select.media.pickerplug.result.contract.MediaPickerContract;

public class Page1Fragment extends AdFragment {
    @BindView(R.id.flFeed)
    FrameLayout flFeed;

    /**
     * -1 means nothing has been chosen and makes launchSelected do nothing; launchSelected does
     * not reset it, so the choice stays after a launch.
     */
    private int selectedType = -1;
    private ActivityResultLauncher<PickerOptions> pickerLauncher;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_page1;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
    }

    @Override
    protected void loadData() {
        // post runs launchSelected on a later pass of the main message loop rather than inside
        // loadData.
        flFeed.post(() -> launchSelected());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registration has to happen before the fragment reaches STARTED, so it is done here
        // rather than when a button is clicked.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), result -> onPickResult(result));
    }

    private void onPickResult(PickerResult result) {
        if (result.isSuccess()) {
            switch (result.getRequestType()) {
                case 6:
                    // get(0) needs the result to hold at least one path.
                    EditRotateActivity.starter.start(mActivity, result.getPaths().get(0));
                    break;
                // None of this fragment's buttons sets type 11.
                case 11:
                    SplicingActivity.LAUNCHER.start(mActivity, result.getMediaList());
                    break;
                default:
                    PsActivity.companion.start(mActivity, result.getPaths().get(0), result.getRequestType());
                    break;
            }
        }
    }

    /**
     * Buttons do not map to types in order: qib1 gives 0, qib4 gives 4, qib5 gives 1, qib6 gives 6
     * and qib7 gives 5.
     */
    @OnClick({R.id.qib1, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib7})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib1:
                selectedType = 0;
                break;
            case R.id.qib4:
                selectedType = 4;
                break;
            case R.id.qib5:
                selectedType = 1;
                break;
            case R.id.qib6:
                selectedType = 6;
                break;
            case R.id.qib7:
                selectedType = 5;
                break;
        }
        showAd();
    }

    private void launchSelected() {
        if (selectedType != -1) {
            if (selectedType == 5) {
                // jigsaw puzzles
                startActivity(new Intent(mContext, JigsawModelActivity.class));
            } else {
                PickerOptions options = new PickerOptions();
                options.applyDefaults();
                options.setRequestType(selectedType);
                pickerLauncher.launch(options);
            }
        }
    }
}
