package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

/**
 * Hue tool's shadow-prompt cancel: closes the dialog and leaves the preview pending.
 */
final class HueCancelListener implements b.b_2 {
    public static final HueCancelListener INSTANCE = new HueCancelListener();

    @Override
    public final void a(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
