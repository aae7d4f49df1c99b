/*
 * Binds Page3Fragment to its inflated layout. flFeed is looked up and assigned, and the five tool
 * buttons get listeners that call the fragment's onClick. unbind drops the fragment reference and
 * the field. The constructor is marked to run on the UI thread.
 */
package photo.jigsaw.cutting.tool.ui.page;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.jigsaw.cutting.tool.R;

public class Page3Fragment_ViewBinding implements Unbinder {
  private Page3Fragment target;

  @UiThread
  public Page3Fragment_ViewBinding(final Page3Fragment target, View source) {
    this.target = target;

    // Throws if R.id.flFeed is absent from source or is not a FrameLayout; the quoted text names
    // the field in the error.
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.flFeed, "field 'flFeed'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.qib1, "method 'onClick'");
    // These debounced listeners share one enabled flag, so a tap on any of the buttons is ignored
    // until the main thread has re-enabled it after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib7, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the bound field, so the fragment no longer holds its destroyed views. The click
   * listeners stay on those views.
   */
  @Override
  public void unbind() {
    Page3Fragment target = this.target;
    // Calling unbind again throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.flFeed = null;
  }
}
