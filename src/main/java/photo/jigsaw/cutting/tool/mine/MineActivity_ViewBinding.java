/*
 * Connects MineActivity to its layout by assigning its four widget fields and routing taps on four
 * views to viewClick. Every id is looked up as required, so a missing view throws during
 * construction. Each click goes through a debouncing listener that drops taps arriving right after
 * an accepted one.
 */
package photo.jigsaw.cutting.tool.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import photo.jigsaw.cutting.tool.R;

public class MineActivity_ViewBinding implements Unbinder {
    /** @param target Target class for view binding. */
    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        // qib_user_notice is both a field and a click target. It is looked up once and cast to
        // ImageView for the field, and that same view then gets the click listener.
        View view = Utils.findRequiredView(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.flFeed, "field 'flFeed'", FrameLayout.class);
        target.tvProvider = Utils.findRequiredViewAsType(source, R.id.tvProvider, "field 'tvProvider'", TextView.class);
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
     * Empty, so the activity's fields keep their views after unbinding. Unlike
     * MineFragment_ViewBinding, it holds no target to clear.
     */
    @Override
    @CallSuper
    public void unbind() {}
}
