/*
 * Connects AdviceActivity to its layout. Given the activity and its root view, it assigns each
 * widget field and routes submit-button taps to onViewClick. Every lookup is required, so a layout
 * missing one of these ids makes the constructor throw instead of leaving a field null.
 */
package photo.jigsaw.cutting.tool.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import photo.jigsaw.cutting.tool.R;

public class AdviceActivity_ViewBinding implements Unbinder {
    /** @param target Target class for view binding. */
    @UiThread
    public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.editDes = Utils.findRequiredViewAsType(source, R.id.editDes, "field 'editDes'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
        target.rgAdvice = Utils.findRequiredViewAsType(source, R.id.rgAdvice, "field 'rgAdvice'", RadioGroup.class);
        target.rbAdviceCheck = Utils.findRequiredViewAsType(source, R.id.rbAdviceCheck, "field 'rbAdviceCheck'", RadioButton.class);
        target.rbQuestionCheck = Utils.findRequiredViewAsType(source, R.id.rbQuestionCheck, "field 'rbQuestionCheck'", RadioButton.class);
        // The debouncing listener drops taps that arrive right after an accepted one, so a quick
        // double tap reaches onViewClick only once.
        Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Does nothing, so the activity's fields keep their views after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {}
}
