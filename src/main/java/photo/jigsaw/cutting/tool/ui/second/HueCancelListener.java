/*
 * Single shared action listener that just dismisses its dialog; the adjust screen's hue tab uses
 * it as the cancel button.
 */
package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class HueCancelListener implements QMUIDialogAction.ActionListener {
    public static final HueCancelListener INSTANCE = new HueCancelListener();

    @Override
    public final void onClick(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
