/*
 * Color swatch list where each Integer item is a color, and the swatch equal to selectedColor is
 * drawn larger. setSelectedColor stores the color and rebinds every row so all sizes update.
 */
package photo.jigsaw.cutting.tool.adapter;

import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.jigsaw.cutting.tool.R;
import photo.jigsaw.cutting.tool.util.DensityUtil;

public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedColor;

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        View vColor = helper.getView(R.id.view_color);
        vColor.setBackgroundColor(item);
        // The cast requires the swatch's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) vColor.getLayoutParams();
        // The selected swatch is 28dp square and the others are 24dp.
        params.width = params.height = DensityUtil.dpToPx(getContext(), selectedColor == item ? 28f : 24);
        vColor.setLayoutParams(params);
    }

    public void setSelectedColor(int color) {
        // Selection is by color value, so duplicate colors in the list are all enlarged.
        selectedColor = color;
        // Rebinds every row because the position of the previously selected swatch is not tracked.
        notifyDataSetChanged();
    }

    protected FrameColorAdapter() {
        super(0);
    }
}
