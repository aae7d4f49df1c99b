/*
 * Base for the app's screens: onCreate sets the subclass's layout, binds views with ButterKnife
 * and only then calls init(), so init() may use bound fields. It holds one loading dialog at a
 * time and can show a short failure tip. Back presses go through handleBack(), and on destroy the
 * loading dialog is dismissed before the views are unbound.
 */
package photo.jigsaw.cutting.tool.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Sets the layout from getLayoutId(), binds the views (the *_ViewBinding classes) and calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, for lambdas and inner classes that need the activity as a Context.
     */
    protected BaseActivity activity;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        // Binding must come after setContentView, since it looks up the views that were just
        // inflated.
        unbinder = ButterKnife.bind(this);
        init();
    }

    public void showLoading(String text) {
        // Any earlier dialog is dismissed first, so at most one loading dialog is held; null or
        // empty text shows the spinner without words.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text == null || text.isEmpty() ? null : text)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** Shows a failure tip for a moment; the anchor view only times its removal. */
    public void showErrorTip(View anchor, String text) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(text)
                .create();
        tip.show();
        (anchor != null ? anchor : getWindow().getDecorView()).postDelayed(tip::dismiss, 1500);
    }

    /** Back pressed: closes the screen unless a subclass decides otherwise. */
    protected void handleBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving its window.
        hideLoading();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
