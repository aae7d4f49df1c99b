package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

/**
 * Exposure tool's shadow-prompt cancel: only closes the dialog, so the preview stays pending.
 */
final class ExposureCancelListener implements b.b_2 {
    public static final ExposureCancelListener INSTANCE = new ExposureCancelListener();

    @Override
    public final void a(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
