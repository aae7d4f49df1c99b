/*
 * Reserves space before every item except the first and paints a Drawable divider into it.
 * getItemOffsets adds the divider's intrinsic height above each item in a vertical list, or its
 * intrinsic width to the left in a horizontal one. onDrawOver then paints, for every visible
 * child, a vertical strip left of the child and a horizontal bar above it, whatever the
 * orientation. A null divider makes both methods return at once.
 */
package photo.jigsaw.cutting.tool.space;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private Drawable divider;

    public GridItemDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // Layout position 0 gets no offset, so the space only separates neighbours; a view with no
        // layout position (-1) is skipped as well.
        if (parent.getChildLayoutPosition(view) < 1) {
            return;
        }

        if (orientation == LinearLayout.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else if (orientation == LinearLayout.HORIZONTAL) {
            outRect.left = divider.getIntrinsicWidth();
        }

    }

    /**
     * Runs after the children have drawn, so both bars are painted on top of whatever lies under
     * them.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        final int width = parent.getWidth();
        for (int childViewIndex = 0; childViewIndex < childCount; childViewIndex++) {
            final View view = parent.getChildAt(childViewIndex);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
                    .getLayoutParams();
            final int left = parent.getPaddingLeft() + view.getPaddingLeft();
            // The bar sits just above the child's top margin edge and is one divider height tall:
            // a child with top 100, top margin 4 and a 2 px divider gets a bar from 94 to 96.
            final int top = view.getTop() - params.topMargin - divider.getIntrinsicHeight();
            final int bottom = top + divider.getIntrinsicHeight();

            final int stripTop = view.getTop() + params.topMargin;
            final int stripBottom = view.getBottom() + params.bottomMargin;
            final int stripRight = view.getLeft() - params.leftMargin;
            final int stripLeft = stripRight - divider.getIntrinsicWidth();

            // A strip as wide as the divider that ends at the child's left margin edge.
            divider.setBounds(stripLeft, stripTop, stripRight, stripBottom);
            divider.draw(c);

            // The bar runs from the parent's left padding plus the child's own left padding to the
            // full parent width.
            divider.setBounds(left, top, width, bottom);
            divider.draw(c);
        }
    }
}
