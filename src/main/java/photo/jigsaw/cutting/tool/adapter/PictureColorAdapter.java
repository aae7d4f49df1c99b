/*
 * Selectable color list created with no data, with position 0 selected at start. The selected row
 * shows a check mark over its color.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;

public class PictureColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {

    public PictureColorAdapter() {
        super(R.layout.item_picture);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        helper.setBackgroundColor(R.id.item_view,item);
        // Integer items are compared by value, so a repeated color resolves to its first index.
        helper.setVisible(R.id.img_check,getItemPosition(item) == selectedPosition);

    }
}
