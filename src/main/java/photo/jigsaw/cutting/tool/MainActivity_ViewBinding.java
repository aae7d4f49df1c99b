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
        target.pager = Utils.findRequiredViewAsType(source, 2131296759, "field 'pager'", QMUIViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, 2131296984, "field 'tabs'", QMUITabSegment.class);
        target.bannerView = Utils.findRequiredViewAsType(source, 2131296360, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
