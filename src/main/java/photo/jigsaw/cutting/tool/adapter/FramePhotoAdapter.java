/*
 * Selectable frame list built from LightModel.getFrameModel(). The selected row shows its check
 * icon instead of its normal icon.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.model.LightModel;

public class FramePhotoAdapter extends BaseCheckPositionAdapter<LightModel, BaseViewHolder> {

    public FramePhotoAdapter() {
        super(R.layout.item_frame, LightModel.getFrameModel());
        // -1 matches no row, so no frame starts selected.
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, LightModel item) {
        helper.setImageResource(R.id.img_frame, getItemPosition(item) == selectedPosition ? item.getCheckIcon() : item.getIcon());
    }
}
