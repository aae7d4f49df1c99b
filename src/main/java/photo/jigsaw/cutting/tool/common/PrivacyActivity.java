/*
 * Shows one policy text: start() puts the type in the intent, and init() titles the page from it.
 * It then hands ApiConfig.getPolicyInfo, this build's channel id and the type, as "channelId" and
 * "type", to the p chain with PolicyInfoModel as the reply class. The callback's d fills the text
 * view on success; any other reply, or onError, shows a failure tip anchored on the text view.
 */
package photo.jigsaw.cutting.tool.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;

import e.a.a.g.a;

import j.f.i.p;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.base.BaseActivity;
import photo.jigsaw.cutting.tool.model.ApiConfig;
import photo.jigsaw.cutting.tool.model.ChannelIdConfig;
import photo.jigsaw.cutting.tool.model.PolicyInfoModel;
import photo.jigsaw.cutting.tool.model.PolicyModel;

/**
 * Shows a policy text fetched from the config server: type 0 the user agreement, 1 the privacy policy.
 */
public class PrivacyActivity extends BaseActivity {
    private TextView tvContent;

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A missing extra falls back to 0, the user agreement.
        int type = getIntent().getIntExtra("type", 0);
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        // Any type other than 0 titles the page as the privacy policy.
        topBar.setTitle(type == 0 ? "用户协议" : "隐私政策").setTextColor(Color.WHITE);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tvContent = findViewById(R.id.tvContent);
        p.n(ApiConfig.getPolicyInfo).q("channelId", ChannelIdConfig.getValue()).q("type", type)
                .b(PolicyInfoModel.class).g(h_2.c(this)).a(new a<PolicyInfoModel>() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void d(PolicyInfoModel model) {
                        // Success needs both the success code and a non-null obj; anything else,
                        // including a success code with no obj, shows the model's msg as a failure
                        // tip.
                        if (model.getCode() == PolicyModel.SUCCESSCODE && model.getObj() != null) {
                            tvContent.setText(model.getObj().getPrivContent());
                        } else {
                            showErrorTip(tvContent, model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A fixed message is used here, since there is no model to read a msg
                        // from.
                        showErrorTip(tvContent, "加载失败，请检查网络");
                    }
                });
    }
}
