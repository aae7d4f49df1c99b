/*
 * Shows a fixed list of drawable resource ids as icons, one per row, in the item_btn layout.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import photo.jigsaw.cutting.tool.R;

public class BtnAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public BtnAdapter(List<Integer> data) {
        super(R.layout.item_btn,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each Integer item is used directly as a drawable resource id.
        helper.setImageResource(R.id.img_icon, item);
    }
}
