/*
 * The fragment form of the mine screen. It uses the same layout as MineActivity but has no top bar
 * setup and no recommendation toggle. initViews shows the provider line and hands flFeed to
 * showFeedAd, and viewClick opens feedback or one of the two policy pages.
 */
package photo.jigsaw.cutting.tool.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdFragment;
import photo.jigsaw.cutting.tool.common.PrivacyActivity;

public class MineFragment extends AdFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.flFeed)
    FrameLayout flFeed;
    @BindView(R.id.tvProvider)
    TextView tvProvider;
    /**
     * Non-empty, so initViews shows tvProvider with this text. An empty or null value would hide
     * it instead.
     */
    private String providerText = "粤ICP备0000000000号-1A";

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        if (TextUtils.isEmpty(providerText)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(providerText);
        }
        showFeedAd(flFeed);
    }

    @OnClick({R.id.qib_feedback, R.id.qib_user_protocol, R.id.qib_user_privacy})
    public void viewClick(View view) {
        // PrivacyActivity gets 0 for the protocol item and 1 for the privacy item, matching
        // MineActivity.
        int id = view.getId();
        if (id == R.id.qib_feedback) {
            startActivity(new Intent(getActivity(), AdviceActivity.class));
        }
        else if (id == R.id.qib_user_protocol) {
            PrivacyActivity.start(getContext(), 0);
        }
        else if (id == R.id.qib_user_privacy) {
            PrivacyActivity.start(getContext(), 1);
        }
    }
}
