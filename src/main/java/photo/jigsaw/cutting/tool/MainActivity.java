/*
 * Main screen that shows four pages in a pager under a tab bar, with an optional banner ad. init
 * builds the tabs, then attaches the pager to them, then sets up ads. The tabs are added in the
 * same order as the fragments, so tab i selects page i. Swiping is turned off, so the tabs are the
 * only way to change pages.
 */
package photo.jigsaw.cutting.tool;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;

import java.util.ArrayList;
import java.util.List;

import photo.jigsaw.cutting.tool.ad.AdActivity;
import photo.jigsaw.cutting.tool.ad.AdConfig;
import photo.jigsaw.cutting.tool.ad.AdManager;
import photo.jigsaw.cutting.tool.base.BaseFragment;
import photo.jigsaw.cutting.tool.mine.MineFragment;
import photo.jigsaw.cutting.tool.ui.page.Page1Fragment;
import photo.jigsaw.cutting.tool.ui.page.Page2Fragment;
import photo.jigsaw.cutting.tool.ui.page.Page3Fragment;

public class MainActivity extends AdActivity
{
    /**
     * Filled by MainActivity_ViewBinding from the layout that getLayoutId names.
     */
    @BindView(R.id.pager)
    QMUIViewPager pager;
    @BindView(R.id.tabs)
    QMUITabSegment tabs;
    @BindView(R.id.banner)
    FrameLayout bannerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Plays the page-up enter and exit animations as this screen opens.
        overridePendingTransition(R.anim.qmui_anim_page_up_in, R.anim.qmui_anim_page_up_out);

        initTabs();
        initPages();
        initAds();
    }

    /**
     * Kept in page order; PageAdapter serves these same instances instead of creating new ones.
     */
    private ArrayList<BaseFragment> pageFragments;

    /**
     * Count and items come straight from the given list, and its order sets the page order.
     */
    private class PageAdapter extends FragmentPagerAdapter
    {
        private List<BaseFragment> fragments;

        public PageAdapter(@NonNull FragmentManager fragmentManager, List<BaseFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private void initPages() {
        pageFragments = new ArrayList<>();
        pageFragments.add(new Page1Fragment());
        pageFragments.add(new Page2Fragment());
        pageFragments.add(new Page3Fragment());
        pageFragments.add(new MineFragment());
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), pageFragments));
        // With swiping off, pages change only when a tab is selected.
        pager.setSwipeable(false);

        // With false, the segment does not take titles from the adapter, which defines none, so
        // the four tabs from initTabs stay as built.
        tabs.setupWithViewPager(pager, false);
    }

    private void initTabs() {
        // A single builder is reused. The typeface, icon scale and text size set here carry over
        // to all four tabs, and before each build only the drawables, the text and the two color
        // flags are set again.
        QMUITabBuilder tabBuilder = tabs.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1.0f);
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));

        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle12));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle22));
        // The labels read puzzle, style puzzle, image edit and mine, matching Page1, Page2, Page3
        // and MineFragment.
        tabBuilder.setText("拼图");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab1 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle32));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle42));
        tabBuilder.setText("样式拼图");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle52));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle62));
        tabBuilder.setText("图片编辑");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle72));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.drawable.puzzle82));
        tabBuilder.setText("我的");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab4 = tabBuilder.build(this);

        // Added in pageFragments order; notifyDataChanged then refreshes the segment so the new
        // tabs appear.
        tabs.addTab(tab1);
        tabs.addTab(tab2);
        tabs.addTab(tab3);
        tabs.addTab(tab4);
        tabs.notifyDataChanged();
    }

    private void initAds() {
        // When ads are hidden, the method returns before showBanner, so the banner frame gets no
        // ad.
        if (AdConfig.hideAds) return;

        // Mode 2 attaches the shared AdManager to this activity with auto-show off; in every mode
        // the banner below is still shown.
        if (AdConfig.adMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.attach(this);
            adManager.setAutoShow(false);
        }

        showBanner(bannerView);
    }
}
