/*
 * Runs a settings-style screen that opens feedback and the two policy pages, and toggles
 * personalized recommendation through AdSdkHelper. init paints the toggle icon from the stored
 * flag, shows or hides the provider line and hands the feed container to showFeedAd. viewClick
 * then handles the four tappable items. The toggle icon and the stored flag stay in step because
 * both methods use the same on/off icon pairing.
 */
package photo.jigsaw.cutting.tool.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.ad.AdSdkHelper;
import photo.jigsaw.cutting.tool.common.PrivacyActivity;

public class MineActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.flFeed)
    FrameLayout flFeed;
    @BindView(R.id.tvProvider)
    TextView tvProvider;
    /**
     * Stays empty in this class, so init always hides tvProvider. A non-empty value would be shown
     * instead.
     */
    private String providerText = "";

    @Override
    protected int getLayoutId() {
        // Uses the same fragment_mine layout as MineFragment, which is why both bind the same
        // flFeed and tvProvider ids.
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {
        topBar.setTitle("我的").setTextColor(Color.WHITE);
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));

        // switch icon shows whether personalized recommendation is on
        if (AdSdkHelper.isPersonalRecommendEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.ic_recommend_on);
        } else {
            qib_user_notice.setImageResource(R.mipmap.ic_recommend_off);
        }

        if (TextUtils.isEmpty(providerText)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(providerText);
        }
        // Called last, once the top bar, the toggle icon and tvProvider are set up. What goes into
        // flFeed is decided in AdActivity.
        showFeedAd(flFeed);

    }

    private void onBackClick(View view){
        finish();
    }

    @OnClick({R.id.qib_feedback, R.id.qib_user_protocol, R.id.qib_user_privacy, R.id.qib_user_notice})
    public void viewClick(View view) {
        // Each case matches one of the four ids listed in @OnClick. PrivacyActivity gets 0 for the
        // protocol item and 1 for the privacy item, the same values MineFragment passes.
        switch (view.getId()) {
            case R.id.qib_feedback: {
                Intent intent = new Intent(activity, AdviceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.qib_user_protocol: {
                PrivacyActivity.start(activity, 0);
                break;
            }
            case R.id.qib_user_privacy: {
                PrivacyActivity.start(activity, 1);
                break;
            }
            case R.id.qib_user_notice: {
                // Reads the stored flag on each tap and writes the opposite. ic_recommend_on marks
                // enabled and ic_recommend_off disabled, the same pairing init uses, so the icon
                // stays in line with the stored value.
                if (AdSdkHelper.isPersonalRecommendEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.ic_recommend_off);
                    AdSdkHelper.setPersonalRecommendEnabled(false);
                    Toast.makeText(activity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.ic_recommend_on);
                    AdSdkHelper.setPersonalRecommendEnabled(true);
                    Toast.makeText(activity, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }

                break;
            }
        }
    }
}
