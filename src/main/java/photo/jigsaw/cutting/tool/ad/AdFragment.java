package photo.jigsaw.cutting.tool.ad;

import android.widget.FrameLayout;

import photo.jigsaw.cutting.tool.base.BaseFragment;

/**
 * A page that can show ads: showAd() shows an interstitial and then runs loadData(), also when ads
 * are off or none comes.
 */
public abstract class AdFragment extends BaseFragment {

    /** Runs after the ad that showAd() asked for, or at once when there is none. */
    protected void loadData() {
    }

    public void showAd() {
        AdActivity.showAd(requireActivity(), this::loadData);
    }

    public void showFeedAd(FrameLayout container) {
        AdActivity.loadExpressAd(requireActivity(), container, false);
    }
}
