package photo.jigsaw.cutting.tool.space;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int rowSpacing;
    private int spacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int spacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The layout position stays set while a view is being removed.
        int position = parent.getChildLayoutPosition(view);

        // The column comes from the layout position alone, so each item must occupy exactly one
        // span.
        int column = position % spanCount; // item column

        // Example: spacing 7, span 2 gives column 0 offsets 0/4 and column 1 offsets 3/0, a
        // 7-pixel gap between them.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        // The first row gets no top gap.
        if (position >= spanCount) {
            outRect.top = rowSpacing; // item top
        }
    }

}
