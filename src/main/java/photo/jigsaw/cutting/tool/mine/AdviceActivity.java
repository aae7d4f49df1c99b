/*
 * Shows a feedback screen with a description field, a contact field and a two-choice radio group,
 * and closes itself once the user submits something. init sets up the top bar and the radio
 * listener, which needs the views already bound to the fields. A tap on the submit button is
 * routed to onViewClick.
 */
package photo.jigsaw.cutting.tool.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.ad.AdActivity;

public class AdviceActivity extends AdActivity {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.editDes)
    EditText editDes;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.rgAdvice)
    RadioGroup rgAdvice;
    @BindView(R.id.rbAdviceCheck)
    RadioButton rbAdviceCheck;
    @BindView(R.id.rbQuestionCheck)
    RadioButton rbQuestionCheck;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void init() {
        topBar.setTitle("意见反馈").setTextColor(Color.WHITE);
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        rgAdvice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checks the button whose id the group reports. Any other id falls through the
                // switch and does nothing.
                switch (checkedId) {
                    case R.id.rbAdviceCheck:
                        rbAdviceCheck.setChecked(true);
                        break;
                    case R.id.rbQuestionCheck:
                        rbQuestionCheck.setChecked(true);
                        break;
                }
            }
        });
    }

    private void onBackClick(View view){
        finish();
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            String des = editDes.getText().toString();
            String phone = editPhone.getText().toString();
            // Only counts as empty when both fields are blank after trimming. For example, des "
            // " with phone "123" passes, shows the submitted toast and closes the screen. The
            // chosen radio option is not read here.
            if (des.trim().isEmpty() && phone.trim().isEmpty()) {
                Toast.makeText(activity, "未输入反馈建议及联系方式", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(activity, "反馈已提交", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }
}
