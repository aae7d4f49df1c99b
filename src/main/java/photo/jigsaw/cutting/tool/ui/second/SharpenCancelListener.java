/*
 * Single shared action listener that just dismisses its dialog; the adjust screen's sharpen tab
 * uses it as the cancel button.
 */
package photo.jigsaw.cutting.tool.ui.second;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class SharpenCancelListener implements QMUIDialogAction.ActionListener {
    public static final SharpenCancelListener INSTANCE = new SharpenCancelListener();

    @Override
    public final void onClick(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
