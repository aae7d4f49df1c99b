/*
 * Lists cut image pieces, showing each piece's bitmap labelled with its index in the data list.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.model.ImagePiece;

public class CutAdapter extends BaseQuickAdapter<ImagePiece, BaseViewHolder> {

    public CutAdapter() {
        super(R.layout.item_cut);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagePiece item) {
        helper.setImageBitmap(R.id.img_icon, item.bitmap);
        // The index is looked up by item on each bind, so equal pieces all show the first matching
        // index.
        helper.setText(R.id.tv_type_name, "" + getItemPosition(item));
    }
}
