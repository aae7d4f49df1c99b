/*
 * Dialog action that just dismisses its dialog; it holds no state, so the shared INSTANCE can be
 * reused by any dialog.
 */
package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissListener implements QMUIDialogAction.ActionListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
    }
}
