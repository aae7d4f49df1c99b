/*
 * Asks the user to accept the service agreement and privacy policy before going on, and records
 * acceptance in shared preferences. showIfFirstTime reads the "first" flag from the "LuckyPrivacy"
 * file and shows the dialog only while that flag is still true. The agree button sets it to false,
 * while refusing leaves the dialog due again next time. The message holds two tappable titles that
 * open PrivacyActivity, and both buttons report through PrivacyListener before the dialog closes.
 */
package photo.jigsaw.cutting.tool.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.common.PrivacyActivity;

public class PrivacyDialog extends Dialog {

    private ImageView agreeButton;
    private TextView messageView;
    private ImageView refuseButton;
    /**
     * Each button handler calls this listener and then dismisses the dialog.
     */
    public PrivacyListener listener;

    public interface PrivacyListener {
        void onAgree();

        void onRefuse();
    }

    public PrivacyDialog(Context context, PrivacyListener listener) {
        super(context, R.style.PrivacyDialogTheme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        // With outside touches and the back key both disabled, the user can close the dialog only
        // through the two buttons, and each of them calls the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        setupViews();
        // Must follow setupViews, which looks up messageView before this method writes into it.
        showPolicyText();
        setupListeners();
    }

    private void showPolicyText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n");
        ssb.append("  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");

        // 为《用户协议》处理点击事件、字体颜色和下划线样式
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#529CF3")); // 设置字体颜色
                ds.setUnderlineText(false); // 不显示下划线
                ds.clearShadowLayer();
            }
        };

        // 为《隐私政策》处理点击事件、字体颜色和下划线样式
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(getContext(), 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#529CF3")); // 设置字体颜色
                ds.setUnderlineText(false); // 不显示下划线
                ds.clearShadowLayer();
            }
        };

        // Offsets count chars. The first block is 84 chars long: two spaces, 81 characters and a
        // newline. In the second block, two spaces plus 你可阅读完整的《 place 用户协议 at 94 to 98, and after
        // 》和《 隐私政策 sits at 101 to 105. Any edit to either string must be recounted, because an end
        // past the text length makes setSpan throw.
        ssb.setSpan(clickableSpan1, 94, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan2, 101, 105, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the TextView pass taps on the spans to their onClick. Without
        // it the titles would only be colored.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setText(ssb);
    }


    private void setupViews() {
        refuseButton = findViewById(R.id.btn_refuse);
        agreeButton = findViewById(R.id.btn_agree);
        messageView = findViewById(R.id.message);

        // 用户选项跳转
        // 构建 SpannableString
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Offsets below count from 请 at 0, so 用户协议 is chars 9 to 13 and 隐私政策 is 16 to 20, with
        // exclusive ends. This text and its spans are replaced when onCreate runs showPolicyText
        // right after.
        ssb.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        // 为《用户协议》处理点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // 跳转到用户协议页面
                PrivacyActivity.start(getContext(), 1);
            }
        };

        // 为《隐私政策》处理点击事件
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转到隐私政策页面
                PrivacyActivity.start(getContext(), 0);
            }
        };

        // 在 SpannableString 中设置点击事件
        ssb.setSpan(clickableSpan1, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan2, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageView.setText(ssb);


        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#7A46FF"));

        // 将 Span 应用到需要文本高亮的部分
        ssb.setSpan(foregroundColorSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan2, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 使 TextView 可以识别并处理文本中的点击事件
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again after the color spans are added, so the shown text includes them.
        messageView.setText(ssb);
    }

    private void setupListeners() {
        agreeButton.setOnClickListener(this::onAgreeClick);
        refuseButton.setOnClickListener(this::onRefuseClick);
    }

    private void onAgreeClick(View view) {
        // 存储用户已经同意隐私政策的状态
        SharedPreferences prefs = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        // Uses the same file and key that showIfFirstTime reads, and false stops later calls from
        // showing the dialog. apply saves in the background without blocking the tap.
        prefs.edit().putBoolean("first", false).apply();
        listener.onAgree();
        dismiss();
    }

    private void onRefuseClick(View view) {
        // Nothing is stored here, so showIfFirstTime shows the dialog again on its next call.
        listener.onRefuse();
        dismiss();
    }

    /**
     * Returns whether the dialog was shown. This is true while no agreement has been saved, since
     * a missing key defaults to true.
     */
    public static boolean showIfFirstTime(Context context, PrivacyListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean isFirstTime = prefs.getBoolean("first", true);
        if (isFirstTime) {
            new PrivacyDialog(context, listener).show();
        }
        return isFirstTime;
    }

    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which finds messageView. Calling
        // showPolicyText before it would hit a null view. Later shows rebuild the text again.
        super.show();
        showPolicyText();
    }
}
