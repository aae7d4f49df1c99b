/*
 * Single shared action listener that just dismisses its dialog; the adjust screen's saturation tab
 * uses it as the cancel button.
 */
package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class SaturationCancelListener implements QMUIDialogAction.ActionListener {
    public static final SaturationCancelListener INSTANCE = new SaturationCancelListener();

    @Override
    public final void onClick(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
