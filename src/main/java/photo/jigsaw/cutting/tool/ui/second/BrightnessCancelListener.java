package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

/**
 * Brightness tool's shadow-prompt cancel: only closes the dialog, so the preview stays pending.
 */
final class BrightnessCancelListener implements b.b_2 {
    public static final BrightnessCancelListener INSTANCE = new BrightnessCancelListener();

    @Override
    public final void a(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
