/*
 * Connects MineFragment to its view. The constructor assigns three widget fields and routes taps
 * on three views to viewClick, and unbind later clears those fields. It keeps the target so unbind
 * can reach it, which ties each binding to one fragment view. Views are looked up as required, so
 * a missing id throws while binding.
 */
package photo.jigsaw.cutting.tool.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import photo.jigsaw.cutting.tool.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind. A null here marks a binding that has
     * already been cleared.
     */
    private MineFragment target;

    /** @param target Target class for view binding. */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.flFeed, "field 'flFeed'", FrameLayout.class);
        target.tvProvider = Utils.findRequiredViewAsType(source, R.id.tvProvider, "field 'tvProvider'", TextView.class);
        // Debounced listener: taps that come right after an accepted one are dropped before they
        // reach viewClick.
        Utils.findRequiredView(source, R.id.qib_feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.qib_user_protocol, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        Utils.findRequiredView(source, R.id.qib_user_privacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    /**
     * Clears the bound fields, so the fragment no longer holds its destroyed views.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind call hits the null check above and throws.
        // The click listeners stay on the views.
        this.target = null;
        target.topBar = null;
        target.flFeed = null;
        target.tvProvider = null;
    }
}
