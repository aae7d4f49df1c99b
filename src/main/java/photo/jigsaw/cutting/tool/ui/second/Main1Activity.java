/*
 * Serves as a home screen whose buttons either open a screen directly or ask for storage access
 * and then open a shared media picker, whose outcome is routed to an editing screen. A single
 * result launcher is registered in init, and every picker button builds its own PickerOptions and
 * launches it only from the permission callback's onGranted. The pickMode field carries state
 * across that asynchronous hop: a picker button writes it just before launching, and handleResult
 * reads it when the picker returns a request type 2 result. handleResult dispatches on the
 * result's request type to the splicing, cutting or editing screen.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import picker.media.core.lib.options.PickerOptions;
import picker.media.core.lib.result.PickerResult;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.mine.MineActivity;
import photo.jigsaw.cutting.tool.util.PermissionUtils;
import photo.select.media.pickerplug.result.contract.MediaPickerContract;

public class Main1Activity extends AdActivity {
    /**
     * Assigned by Main1Activity_ViewBinding; the qib numbers do not follow the menu ids, and click
     * handling goes by view id in onClick, not by these fields.
     */
    @BindView(R.id.menu_1)
    QMUIAlphaImageButton qib1;
    @BindView(R.id.menu_4)
    QMUIAlphaImageButton qib2;
    @BindView(R.id.menu_9)
    QMUIAlphaImageButton qib3;
    @BindView(R.id.menu_5)
    QMUIAlphaImageButton qib4;
    @BindView(R.id.menu_6)
    QMUIAlphaImageButton qib5;
    @BindView(R.id.menu_7)
    QMUIAlphaImageButton qib6;
    @BindView(R.id.menu_8)
    QMUIAlphaImageButton qib7;
    @BindView(R.id.menu_3)
    QMUIAlphaImageButton qib8;
    @BindView(R.id.menu_10)
    QMUIAlphaImageButton qib9;
    @BindView(R.id.menu_2)
    QMUIAlphaImageButton qib10;
    @BindView(R.id.menu_11)
    QMUIAlphaImageButton qib11;
    @BindView(R.id.main_banner)
    FrameLayout bannerView;
    @BindView(R.id.qibset)
    QMUIAlphaImageButton qibset;
    /**
     * Registered once in init and shared by every picker button. Each click builds a fresh
     * PickerOptions for it.
     */
    private ActivityResultLauncher<PickerOptions> resultLauncher;
    /**
     * Last mode chosen by a picker button, passed to PsActivity for request type 2 results; only
     * the buttons that launch type 2 overwrite it, so menu_4 and menu_5 leave it untouched.
     */
    private int pickMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_2;
    }

    @Override
    protected void init() {
        // The Activity Result API only accepts registration before the activity reaches STARTED,
        // so init must run before then; handleResult receives every picker outcome from this
        // launcher.
        resultLauncher = registerForActivityResult(new MediaPickerContract(), this::handleResult);
    }

    @OnClick({R.id.menu_1, R.id.menu_2, R.id.menu_3, R.id.menu_4, R.id.menu_5, R.id.menu_6, R.id.menu_7, R.id.menu_8, R.id.menu_9, R.id.menu_10, R.id.menu_11, R.id.qibset})
    public void onClick(View v) {
        // Stays null for the picker buttons; only menu_1, menu_9 and qibset open a screen directly.
        Intent intent = null;
        // Picker cases only start the permission request here; the picker opens later from
        // onGranted, and nothing is launched if that callback never runs.
        switch (v.getId()) {
            case R.id.menu_1:
                intent = new Intent(activity, JigsawModelActivity.class);
                break;
            case R.id.menu_2:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        // Set inside onGranted, right before launch, so handleResult sees the mode
                        // of the last picker launched. Mapping over the type 2 buttons: menu_6 0,
                        // menu_7 1, menu_8 2, menu_3 3, menu_10 4, menu_2 5, menu_11 6.
                        pickMode = 5;
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(2);
                        // Launched from the callback, so the shared resultLauncher must already be
                        // registered by init by the time permission is granted.
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.menu_3:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        pickMode = 3;
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(2);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            // Multi-image pick for request type 0: with min 2 and max 9 the picker is asked for
            // between two and nine items, and handleResult hands the whole media list to
            // SplicingActivity; pickMode is not set since that path does not read it.
            case R.id.menu_4:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setMinSelectCount(2);
                        options.setMaxSelectCount(9);
                        options.setRequestType(0);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            // Request type 1 goes to CutImgActivity with the first path only; like menu_4 it
            // leaves pickMode as it was.
            case R.id.menu_5:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(1);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.menu_6:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        pickMode = 0;
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(2);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.menu_7:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        pickMode = 1;
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(2);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.menu_8:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        pickMode = 2;
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(2);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.menu_9:
                intent = new Intent(activity, EditStickerActivity.class);
                break;
            case R.id.menu_10:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        pickMode = 4;
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(2);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.menu_11:
                PermissionUtils.requestPermissions(activity, new PermissionUtils.Callback() {
                    @Override
                    public void onGranted() {
                        pickMode = 6;
                        PickerOptions options = new PickerOptions();
                        options.applyDefaults();
                        options.setRequestType(2);
                        resultLauncher.launch(options);
                    }
                }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                break;
            case R.id.qibset:
                intent = new Intent(activity, MineActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    // Mode 0 splices several images, 1 cuts one image, 2 edits one image with the chosen pickMode.
    private void handleResult(PickerResult result) {
        // A result that is not successful is dropped with no message; a request type other than 0,
        // 1 or 2 is likewise ignored.
        if (result.isSuccess()) {
            switch (result.getRequestType()) {
                case 0:
                    SplicingActivity.LAUNCHER.start(activity, result.getMediaList());
                    break;
                case 1:
                    // Only the first path is used; for example, after menu_5 the picked image's
                    // path at index 0 is what CutImgActivity receives.
                    CutImgActivity.launcher.start(activity, result.getPaths().get(0));
                    break;
                case 2:
                    // Example: tapping menu_10 sets pickMode to 4 and launches type 2, so here
                    // PsActivity gets the first path and 4.
                    PsActivity.companion.start(activity, result.getPaths().get(0), pickMode);
                    break;
            }
        }
    }

}
