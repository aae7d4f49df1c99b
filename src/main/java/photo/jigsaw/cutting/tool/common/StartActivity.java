/*
 * Entry screen that puts the privacy dialog in front of the splash. When showIfFirstTime returns
 * true, agreeing opens SplashActivity and refusing only closes; when it returns false, the splash
 * opens at once. Each of these outcomes finishes this activity.
 */
package photo.jigsaw.cutting.tool.common;

import android.content.Intent;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.base.BaseActivity;
import photo.jigsaw.cutting.tool.mine.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        boolean shouldWait = PrivacyDialog.showIfFirstTime(this, new PrivacyDialog.PrivacyListener() {
            @Override
            public void onAgree() {
                // Uses the inherited activity field as the context, because inside the listener
                // "this" refers to the listener.
                startActivity(new Intent(activity, SplashActivity.class));
                finish();
            }

            @Override
            public void onRefuse() {
                finish();
            }
        });
        if (!shouldWait) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }
}
