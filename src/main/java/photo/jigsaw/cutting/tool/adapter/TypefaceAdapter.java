/*
 * Selectable typeface list created with no data. The int field defaults to 0, so position 0 starts
 * selected. Each row's text view is drawn in the item's typeface.
 */
package photo.jigsaw.cutting.tool.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;

public class TypefaceAdapter extends BaseCheckPositionAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_typeface);
    }

    @Override
    protected void convert(BaseViewHolder helper, Typeface item) {
        TextView tv = helper.getView(R.id.tv_name);
        tv.setTypeface(item);
        int color = Color.WHITE;
        // The selected row gets the checked background with black text; the others keep the plain
        // tab background with white text.
        if (getItemPosition(item) == selectedPosition){
            tv.setBackgroundResource(R.mipmap.item_tab_head_checked);
            color = Color.BLACK;
        }else {
            tv.setBackgroundResource(R.mipmap.item_tab_head);
        }
        // Set after both branches, so each bind resets the color on recycled views.
        tv.setTextColor(color);

    }
}
