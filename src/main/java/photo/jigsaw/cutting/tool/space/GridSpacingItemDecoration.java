/*
 * Sets grid item offsets by column and gives zero offsets to a fixed number of leading header
 * items. Normal mode keeps the outer edges flush and adds rowSpacing above every row after the
 * first. Reverse mode puts full spacing on both outer edges, rowSpacing above the first row and
 * spacing below every item.
 */
package photo.jigsaw.cutting.tool.space;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int headerCount;
    private int spanCount;
    private int spacing;
    private int rowSpacing;
    private boolean reverse;

    public GridSpacingItemDecoration(int headerCount, int spanCount, int spacing, int rowSpacing, boolean reverse) {
        this.headerCount = headerCount;
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
        this.reverse = reverse;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view) - headerCount;

        if (childAdapterPosition >= 0) {
            int column = childAdapterPosition % spanCount;

            // With spacing 9 and span 3, reverse gives left/right 9/3, 6/6 and 3/9 for columns 0
            // to 2, while normal gives 0/6, 3/3 and 6/0; neighbouring gaps sum to 9 in both modes.
            if (reverse) {
                outRect.left = spacing - column * spacing / spanCount;

                outRect.right = (column + 1) * spacing / spanCount;

                if (childAdapterPosition < spanCount) {
                    outRect.top = rowSpacing;
                }
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;

                outRect.right = spacing - (column + 1) * spacing / spanCount;

                if (childAdapterPosition >= spanCount) {
                    outRect.top = rowSpacing;
                }
            }
        } else {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    }
}
