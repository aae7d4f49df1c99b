/*
 * Selectable list of piece-count labels from PuzzleOptions, with the first label selected. The
 * selected label gets brighter text and a visible check icon; the others get dimmer text and a
 * hidden icon.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.PuzzleOptions;

public class MbtypeAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public MbtypeAdapter() {
        super(R.layout.item_move_border_type, PuzzleOptions.getPieceCountLabels());
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_type_name,item);
        boolean isChecked = false;
        // Labels are matched by equals, so duplicate labels share the first one's index.
        if (getItemPosition(item) == selectedPosition){
            isChecked = true;
            helper.setTextColorRes(R.id.tv_type_name, R.color.white_87);
        }else {
            helper.setTextColorRes(R.id.tv_type_name, R.color.white_60);
        }
        helper.setVisible(R.id.img_icon,isChecked);
    }
}
