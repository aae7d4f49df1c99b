/*
 * Spaces the items of a sectioned grid so every item gives up the same total horizontal space,
 * while edge and inner gaps can differ. It keeps a list of item ranges between header entries. A
 * SectionDataObserver rebuilds that list on every adapter change, and the adapter is re-attached
 * when the RecyclerView's adapter object changes. getItemOffsets finds an item's 1-based place in
 * its section and sets left and right offsets by column. The section gap goes above a section's
 * first row and below its last row, and the vertical gap goes above other rows. Header entries get
 * no offsets.
 */
package photo.jigsaw.cutting.tool.space;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 在 GridLayoutManager 中和 {@link BaseSectionQuickAdapter} 搭配
 * 以平均分分配间隔
 * 分组内首行使用底部间隔作为顶部间隔，分组内最后一行添加底部间隔
 * 不同于 GridItemDecoration
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private float edgeGapDp;

    private float horizontalGapDp;

    private float verticalGapDp;
    // 底部间隔
    private float bottomGapDp;

    /**
     * -1 marks the pixel values as not yet computed. Once set they are never recomputed, so later
     * changes to density or span count do not reach them.
     */
    private int horizontalGapPx = -1;
    private int verticalGapPx = -1;
    private int edgeGapPx;
    private int bottomGapPx;
    /**
     * Total horizontal space each item gives up: (2 × edge + (span − 1) × horizontal) / span. With
     * edge 12, horizontal 6 and span 3 it is (24 + 12) / 3 = 12.
     */
    private int averageGapPx;


    private BaseSectionQuickAdapter adapter;

    private List<Section> sections = new ArrayList<>();
    private RecyclerView.AdapterDataObserver dataObserver = new SectionDataObserver(this::rebuildSections);

    public GridSectionAverageGapItemDecoration(float edgeGapDp, float horizontalGapDp, float verticalGapDp, float bottomGapDp) {
        this.edgeGapDp = edgeGapDp;
        this.horizontalGapDp = horizontalGapDp;
        this.verticalGapDp = verticalGapDp;
        this.bottomGapDp = bottomGapDp;
    }

    /**
     * Inclusive range of the data positions that getItemOrNull uses, lying between two header
     * entries.
     */
    private class Section {
        public int startPosition = 0;
        public int endPosition = 0;

        public boolean contains(int pos) {
            return pos >= startPosition && pos <= endPosition;
        }

        /**
         * @return 该分组内有多少元素
         */
        public int size() {
            return endPosition - startPosition + 1;
        }

        public String toString() {
            return "Section{" + "startPos=" + startPosition + ", endPos=" + endPosition + '}';
        }
    }

    private Section findSection(int pos) {
        for (Section s : sections) {
            if (s.contains(pos)) {
                return s;
            }
        }
        return null;
    }

    //检测当前item是不是在最后一行
    private boolean isInLastRow(int posInSection, int spanCount, int sectionSize) {
        // posInSection is 1-based. For 7 items in 3 columns, remain is 1, so only position 7 is in
        // the last row; for 6 items, remain is 0, so positions 4 to 6 are.
        int remain = sectionSize % spanCount;
        return posInSection > sectionSize - (remain != 0 ? remain : spanCount);
    }


    /**
     * Each header closes the running section at the index before it and opens a new one just after
     * it; other entries stretch the running section's end. Two headers in a row leave a section
     * whose end is below its start: size() gives 0 and contains() never matches.
     */
    private void rebuildSections() {
        if (adapter != null) {
            sections.clear();
            Section s = new Section();
            int size = adapter.getItemCount();
            for (int i = 0; i < size; i++) {
                SectionEntity data = (SectionEntity) adapter.getItemOrNull(i);

                if (data != null && data.isHeader()) {
                    if (i != 0) {
                        s.endPosition = i - 1;
                        sections.add(s);
                    }

                    s = new Section();
                    s.startPosition = i + 1;
                } else {
                    s.endPosition = i;
                }
            }
            // Section does not override equals, so this is an identity check that appends the
            // running section no header has closed.
            if (!sections.contains(s)) {
                sections.add(s);
            }
        }
    }

    /**
     * 绑定 adapter
     */
    private void attachAdapter(BaseSectionQuickAdapter<? extends SectionEntity, BaseViewHolder> newAdapter) {
        // Unregisters from the old adapter first, so that adapter's changes stop rebuilding these
        // sections.
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        adapter = newAdapter;
        adapter.registerAdapterDataObserver(dataObserver);

        rebuildSections();
    }

    /**
     * 计算各个方向上像素间隔值
     */
    private void computeGaps(RecyclerView parent, int gridSpanCount) {
        // Below API 17, getMetrics is skipped and dm keeps its constructed values.
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            parent.getDisplay().getMetrics(dm);
        }

        //这里将 dip 转成像素点
        horizontalGapPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalGapDp, dm);
        verticalGapPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, verticalGapDp, dm);
        edgeGapPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, edgeGapDp, dm);
        bottomGapPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomGapDp, dm);
        // Integer division, so the remainder pixels are dropped when the sum is not a multiple of
        // the span count.
        averageGapPx = ((edgeGapPx * 2) + (horizontalGapPx * (gridSpanCount - 1))) / gridSpanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {

        // Any other layout manager or adapter type falls back to the base class offsets.
        if (parent.getLayoutManager() instanceof GridLayoutManager
                && parent.getAdapter() instanceof BaseSectionQuickAdapter) {

            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
            BaseSectionQuickAdapter adapter = (BaseSectionQuickAdapter) parent.getAdapter();

            //如果adapter发生变化，重新绑定adapter
            if (this.adapter != adapter) {
                // A swapped-in adapter gets the observer and fresh sections before its first
                // offsets are computed.
                this.attachAdapter(adapter);
            }

            int gridSpanCount = lm.getSpanCount();
            // Subtracting getHeaderLayoutCount() makes pos index the items and the sections directly.
            int pos = parent.getChildAdapterPosition(view) - this.adapter.getHeaderLayoutCount();
            SectionEntity itemData = (SectionEntity) adapter.getItemOrNull(pos);

            // Positions outside the data give null and, like header entries, get zero offsets.
            if (itemData == null || itemData.isHeader()) {
                //ItemDecoration 完全不影响标题布局
                outRect.set(0, 0, 0, 0);
            } else {
                Section section = findSection(pos);

                // Computed on the first non-header item, from the parent's display and the span
                // count at that moment.
                if (horizontalGapPx < 0 || verticalGapPx < 0)
                    computeGaps(parent, gridSpanCount);

                int right = 0;

                //顶部间距,所有item必须要有顶部间距
                outRect.top = verticalGapPx;
                //底部间距默认为0
                outRect.bottom = 0;

                // An item at data position 7 in a section starting at 5 gets 3.
                int posInSection = pos + 1 - section.startPosition;
                //设置左间距和右间距
                if (posInSection % gridSpanCount == 1) { //最左侧的item
                    // With edge 12, horizontal 6 and span 3 (average 12): column 1 gets left 12,
                    // right 0; column 2 gets left 12 + 1 × (6 − 12) = 6, right 6; column 3 gets
                    // left 0, right 12. Both neighbour gaps are 6.
                    outRect.left = edgeGapPx;
                    right = averageGapPx - outRect.left;
                } else if (posInSection % gridSpanCount == 0) {//最右侧的item
                    outRect.left = averageGapPx - edgeGapPx;
                    right = edgeGapPx;
                } else {
                    // Each column further right starts (horizontal - average) further in.
                    outRect.left = edgeGapPx + (posInSection - 1) % gridSpanCount * (horizontalGapPx - averageGapPx);
                    right = averageGapPx - outRect.left;
                }
                outRect.right = right;

                //分组内首行需要顶部间隔
                if (posInSection - gridSpanCount <= 0) {
                    // Items with posInSection up to the span count form the section's first row,
                    // which takes bottomGapPx in place of the vertical gap.
                    outRect.top = bottomGapPx;
                }

                //分组内最后一行需要底部间隔
                if (isInLastRow(posInSection, gridSpanCount, section.size())) {
                    // section.size() lets isInLastRow find where the last, possibly partial, row
                    // starts.
                    outRect.bottom = bottomGapPx;
                }
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }

    }


}
