/*
 * Binds the layout's container view into SplashActivity's mSplashContainer at construction and
 * fails if that view is missing or is not a FrameLayout. unbind clears nothing, so the field keeps
 * its reference.
 */
package photo.jigsaw.cutting.tool.common;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import photo.jigsaw.cutting.tool.R;

public class SplashActivity_ViewBinding implements Unbinder {
    @UiThread
    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        splashActivity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.mSplashContainer, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
