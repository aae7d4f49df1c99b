/*
 * Looks up qib1, flFeed and rvBtn in the inflated layout and assigns them to the fragment,
 * throwing if an id is missing or holds another view type; unbind nulls all three. No click
 * listeners are set here, since the grid's taps go through the adapter's item click listener.
 */
package photo.jigsaw.cutting.tool.ui.page;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import photo.jigsaw.cutting.tool.R;

public class Page2Fragment_ViewBinding implements Unbinder {
  private Page2Fragment target;

  @UiThread
  public Page2Fragment_ViewBinding(Page2Fragment target, View source) {
    this.target = target;

    target.qib1 = Utils.findRequiredViewAsType(source, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.flFeed, "field 'flFeed'", FrameLayout.class);
    target.rvBtn = Utils.findRequiredViewAsType(source, R.id.rvBtn, "field 'rvBtn'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Page2Fragment target = this.target;
    // A second unbind throws because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.qib1 = null;
    target.flFeed = null;
    target.rvBtn = null;
  }
}
