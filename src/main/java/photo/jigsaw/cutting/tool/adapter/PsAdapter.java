/*
 * Icon strip of drawable ids. addItemSpacing installs a decoration that puts a gap after each item
 * except the last. It reads getRecyclerView, so the adapter must already be attached to a
 * RecyclerView.
 */
package photo.jigsaw.cutting.tool.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

import photo.jigsaw.cutting.tool.R;

public class PsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public PsAdapter(List<Integer> data) {
        super(R.layout.item_ps, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.img_type, item);
    }

    // Adds right spacing after every item except the last one
    public void addItemSpacing(int spacing) {
        // Spacing is given in dp and converted once, so 8 becomes the pixel width of 8dp on this
        // screen.
        int spacingPx = QMUIDisplayHelper.dp2px(getContext(), spacing);
        this.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The item count is read at layout time, so the last item without a gap moves as
                // the data grows. Each call adds another decoration, so repeated calls stack the
                // gaps.
                if (parent.getChildAdapterPosition(view) != PsAdapter.this.getItemCount() - 1) {
                    outRect.right = spacingPx;
                }

            }
        });
    }
}
