/*
 * Checks the offsets given by three grid item decorations. A RecyclerView with a GridLayoutManager
 * is laid out at exactly 400 by 2000 px, and each decoration is then asked for the Rect of one
 * adapter position. Offsets are read as "left/right top/bottom" strings. The section test re-lays
 * out after adding data to show that offsets follow the item count.
 */
package photo.jigsaw.cutting.tool.space;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDecorationsTest {

    /**
     * The smallest SectionEntity; its only state is whether it is a header, and the adapter reads
     * that to pick a layout.
     */
    private static class Entry implements SectionEntity {
        final boolean header;

        Entry(boolean header) {
            this.header = header;
        }

        @Override
        public boolean isHeader() {
            return header;
        }
    }

    /**
     * Header and item both use the platform one-line list layout, and binding is empty because
     * only positions matter here.
     */
    private static class Sections extends BaseSectionQuickAdapter<Entry, BaseViewHolder> {
        Sections(List<Entry> data) {
            super(android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_1, data);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, Entry item) {
        }

        @Override
        protected void convert(BaseViewHolder helper, Entry item) {
        }
    }

    /**
     * The decoration is added before the first layout so it takes part in it. After layout,
     * findViewByPosition can return the item views.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter, RecyclerView.ItemDecoration decoration, int span) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, span));
        list.setAdapter(adapter);
        list.addItemDecoration(decoration);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * Fixed exact measure specs keep the sizes the same on every run. The method runs again after
     * data changes so that new positions get views.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
    }

    /** The offsets of the item at adapter position pos: left, right, top, bottom. */
    private static String offsets(RecyclerView list, RecyclerView.ItemDecoration decoration, int pos) {
        Rect r = new Rect();
        // A fresh State is passed; the decoration works from the view and the list.
        decoration.getItemOffsets(r, list.getLayoutManager().findViewByPosition(pos), list, new RecyclerView.State());
        return r.left + "/" + r.right + " " + r.top + "/" + r.bottom;
    }

    @Test
    public void sectionGapsAreEvenAcrossFourColumnsAndFollowNewItems() {
        List<Entry> data = new ArrayList<>();
        data.add(new Entry(true));
        for (int i = 0; i < 4; i++) data.add(new Entry(false));
        Sections adapter = new Sections(data);
        // edge 16, horizontal 8, vertical 4, bottom 12 (dp = px here): average (32 + 24) / 4 = 14
        GridSectionAverageGapItemDecoration gaps = new GridSectionAverageGapItemDecoration(16, 8, 4, 12);
        RecyclerView list = list(adapter, gaps, 4);
        // The header gets no offsets at all.
        assertEquals("0/0 0/0", offsets(list, gaps, 0)); // the section header
        // 8 between each pair of neighbours: -2 + 10, 4 + 4, 10 - 2
        assertEquals("16/-2 12/12", offsets(list, gaps, 1));
        // Each column's left plus right is 14, the average: 16-2, 10+4, 4+10 and -2+16.
        assertEquals("10/4 12/12", offsets(list, gaps, 2));
        assertEquals("4/10 12/12", offsets(list, gaps, 3));
        assertEquals("-2/16 12/12", offsets(list, gaps, 4));

        // addData notifies the adapter, and the new layout creates a view for position 5 in a
        // second row.
        adapter.addData(new Entry(false)); // a second row in the same section
        layout(list);
        // With a second row, the first row loses its bottom offset and the new row gets the
        // vertical 4 above it. The gap between the rows is therefore 4, and the 12 stays only at
        // the section's outer edges.
        assertEquals("16/-2 12/0", offsets(list, gaps, 1));
        assertEquals("16/-2 4/12", offsets(list, gaps, 5));
    }

    @Test
    public void spacingAndDividerDecorationsUseTheirSettings() {
        List<Entry> data = new ArrayList<>();
        for (int i = 0; i < 4; i++) data.add(new Entry(false));
        // The numbers below fit left = c*10/3 and right = 10 - (c+1)*10/3 in integer division for
        // column c. Column 1 gets 3/4, and neighbours always add up to 10.
        GridSpacingItemDecoration spacing = new GridSpacingItemDecoration(0, 3, 10, 6, false);
        RecyclerView list = list(new Sections(data), spacing, 3);
        assertEquals("0/7 0/0", offsets(list, spacing, 0));
        assertEquals("3/4 0/0", offsets(list, spacing, 1));
        assertEquals("6/0 0/0", offsets(list, spacing, 2));
        // Position 3 begins the second row, and only it gets a top offset (6).
        assertEquals("0/7 6/0", offsets(list, spacing, 3));

        GradientDrawable line = new GradientDrawable();
        // 5 px wide and 3 px tall; the vertical divider's offset comes out as the height, 3.
        line.setSize(5, 3);
        GridItemDecoration divider = new GridItemDecoration(line, LinearLayout.VERTICAL);
        list = list(new Sections(data), divider, 1);
        assertEquals("0/0 0/0", offsets(list, divider, 0));
        // With one span the items stack. The first gets nothing and the second gets the line's
        // height above it.
        assertEquals("0/0 3/0", offsets(list, divider, 1));
    }
}
