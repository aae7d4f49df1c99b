/*
 * Selectable mask shape list from StickerModel's mask shape models, starting with none selected.
 * Each row shows the shape icon, tinted with the primary color when selected and gray otherwise.
 */
package photo.jigsaw.cutting.tool.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.model.StickerModel;

public final class MaskShapeAdapter extends BaseCheckPositionAdapter<StickerModel, BaseViewHolder> {

    public MaskShapeAdapter() {
        super(R.layout.item_mask_shape, StickerModel.Companion.getMaskShapeModel());
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerModel stickerModel) {
        ImageView img = holder.getView(R.id.img_frame);
        img.setImageResource(stickerModel.getIcon());
        // The tint is set on every bind, so recycled views do not keep the selected color.
        img.setColorFilter(getItemPosition(stickerModel) == selectedPosition ? ContextCompat.getColor(this.getContext(), R.color.colorPrimary) : Color.parseColor("#aaaaaa"));
    }
}
