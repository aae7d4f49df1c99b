/*
 * Sticker list showing icons from StickerModel.getStickerModel1(), one per row, with no selection
 * state.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.model.StickerModel;

public class StickerAdapter extends BaseQuickAdapter<StickerModel, BaseViewHolder> {

    public StickerAdapter() {
        super(R.layout.item_sticker, StickerModel.getStickerModel1());
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerModel item) {
        // Each bind replaces the image, so recycled rows show the right sticker.
        helper.setImageResource(R.id.img_frame, item.getIcon());
    }
}
