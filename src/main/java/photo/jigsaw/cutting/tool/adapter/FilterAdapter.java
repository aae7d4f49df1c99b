/*
 * Selectable filter list whose data comes from a.a, starting with the first row selected. Each row
 * shows an image and a name derived from the item, and the row at selectedPosition gets the
 * checked background.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zero.magicshow.a.b.a;
import com.zero.magicshow.b.b.c.b;

import java.util.Arrays;

import photo.jigsaw.cutting.tool.R;

public class FilterAdapter extends BaseCheckPositionAdapter<b, BaseViewHolder> {

    public FilterAdapter() {
        super(R.layout.item_filter, Arrays.asList(a.a));
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, b item) {
        helper.setImageResource(R.id.img_frame, com.zero.magicshow.a.b.b.c(item));
        helper.setText(R.id.tv_name, com.zero.magicshow.a.b.b.b(item));
        // A highlight change only shows after the row is rebound, which setSelectedPosition
        // triggers for the old and new rows.
        if (getItemPosition(item) == selectedPosition){
            helper.setBackgroundColor(R.id.ll_filter_root,getContext().getResources().getColor(R.color.filter_checked_bg));
        }else {
            helper.setBackgroundColor(R.id.ll_filter_root,getContext().getResources().getColor(R.color.white));
        }
    }
}
