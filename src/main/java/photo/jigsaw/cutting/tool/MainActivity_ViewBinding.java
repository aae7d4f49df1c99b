/*
 * Butterknife binding that assigns MainActivity's pager, tab bar and banner frame from the source
 * view by id. findRequiredViewAsType throws if a view is missing or has another type. unbind does
 * nothing, so the fields keep their views.
 */
package photo.jigsaw.cutting.tool;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", QMUITabSegment.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
