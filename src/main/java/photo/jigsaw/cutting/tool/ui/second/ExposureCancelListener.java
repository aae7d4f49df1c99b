/*
 * Single shared action listener that just dismisses its dialog; the adjust screen's exposure tab
 * uses it as the cancel button.
 */
package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class ExposureCancelListener implements QMUIDialogAction.ActionListener {
    public static final ExposureCancelListener INSTANCE = new ExposureCancelListener();

    @Override
    public final void onClick(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
