/*
 * Selectable sticker category list with nothing selected at start. The selected row shows its
 * check icon instead of its normal icon.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.model.StickerModel;

public class StickerTypeAdapter extends BaseCheckPositionAdapter<StickerModel, BaseViewHolder> {
    public StickerTypeAdapter() {
        super(R.layout.item_sticker_type, StickerModel.getStickerTypeModel());
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, StickerModel item) {
        // Both branches set the image, so recycled rows drop a previous check icon.
        helper.setImageResource(R.id.img_frame, getItemPosition(item) == selectedPosition ? item.getCheckIcon() : item.getIcon());
    }
}
