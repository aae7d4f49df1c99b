/*
 * Connects Main1Activity to its inflated views. The constructor looks up each view by id in
 * source, casts it to the expected type and stores it in the target's field. For the twelve
 * buttons it also attaches a listener that forwards the click to target.onClick. All lookups
 * happen once, in the constructor, in a fixed order, and onClick then decides by view id what to
 * open. unbind does nothing, so fields and listeners stay in place after it is called.
 */
package photo.jigsaw.cutting.tool.ui.second;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import photo.jigsaw.cutting.tool.R;

public class Main1Activity_ViewBinding implements Unbinder {
    /**
     * Must run on the main thread, as it reads views and sets listeners; a missing id or wrong
     * view type makes Butter Knife throw here, so the layout has to contain every id below.
     */
    @UiThread
    public Main1Activity_ViewBinding(Main1Activity target, View source) {
        // The banner container is only looked up and typed; unlike the buttons it gets no click
        // listener.
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'bannerView'", FrameLayout.class);
        // The quoted text only feeds Butter Knife's error message if the view is missing; the same
        // local view variable is reused for each button in turn.
        View view = Utils.findRequiredView(source, R.id.menu_1, "field 'qib1' and method 'onClick'");
        target.qib1 = Utils.castView(view, R.id.menu_1, "field 'qib1'", QMUIAlphaImageButton.class);
        // Butter Knife's debouncing listener drops further clicks until a reset it posts to the
        // main thread runs, so a fast double tap calls onClick once; the flag is shared by all
        // such listeners, so taps on two different buttons in that window are also reduced to one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Field numbers do not match ids: qib2 holds menu_4, qib3 menu_9, qib8 menu_3, qib10
        // menu_2.
        view = Utils.findRequiredView(source, R.id.menu_4, "field 'qib2' and method 'onClick'");
        target.qib2 = Utils.castView(view, R.id.menu_4, "field 'qib2'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_9, "field 'qib3' and method 'onClick'");
        target.qib3 = Utils.castView(view, R.id.menu_9, "field 'qib3'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_5, "field 'qib4' and method 'onClick'");
        target.qib4 = Utils.castView(view, R.id.menu_5, "field 'qib4'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_6, "field 'qib5' and method 'onClick'");
        target.qib5 = Utils.castView(view, R.id.menu_6, "field 'qib5'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_7, "field 'qib6' and method 'onClick'");
        target.qib6 = Utils.castView(view, R.id.menu_7, "field 'qib6'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_8, "field 'qib7' and method 'onClick'");
        target.qib7 = Utils.castView(view, R.id.menu_8, "field 'qib7'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_3, "field 'qib8' and method 'onClick'");
        target.qib8 = Utils.castView(view, R.id.menu_3, "field 'qib8'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_10, "field 'qib9' and method 'onClick'");
        target.qib9 = Utils.castView(view, R.id.menu_10, "field 'qib9'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_2, "field 'qib10' and method 'onClick'");
        target.qib10 = Utils.castView(view, R.id.menu_2, "field 'qib10'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_11, "field 'qib11' and method 'onClick'");
        target.qib11 = Utils.castView(view, R.id.menu_11, "field 'qib11'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // qibset uses the same forwarding; onClick maps it to MineActivity.
        view = Utils.findRequiredView(source, R.id.qibset, "field 'qibset' and method 'onClick'");
        target.qibset = Utils.castView(view, R.id.qibset, "field 'qibset'", QMUIAlphaImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
