/*
 * Data binding mapper that defers to the base-adapters mapper and a library mapper. It names only
 * BR id 0, as "_all". Its layout tables are created empty and nothing in this class fills them, so
 * every layout lookup here yields 0 and no binding is produced.
 */
package photo.jigsaw.cutting.tool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the two dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id other than 0.
        String tmpVal = BrIdHolder.brNames.get(localId);
        return tmpVal;
    }

    /**
     * Returns null on every path. It throws only when the view has no tag and the layout is marked
     * as needing one, which no entry in tagRequiredLayouts does.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, so an unknown layout counts as not
        // needing a tag.
        int tmpVal = LayoutIdHolder.tagRequiredLayouts.get(layoutId);
        boolean tagRequired = (tmpVal > 0);
        Object tag = view.getTag();
        if (tag == null) {
            if (tagRequired) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    /**
     * Same check as the single-view form, using the first view's tag; a null or empty array
     * returns null before any lookup.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int tmpVal = LayoutIdHolder.tagRequiredLayouts.get(layoutId);
        boolean tagRequired = (tmpVal > 0);
        Object tag = views[0].getTag();
        if (tag == null) {
            if (tagRequired) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

    /**
     * 0 means unknown and is returned for a null tag as well as for any tag missing from
     * layoutIds.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder classes are initialized only on first use, so these tables are built lazily.
     */
    private static class BrIdHolder {
        private static final SparseArray<String> brNames = new SparseArray<String>(1);

        static {
            brNames.put(0, "_all");
        }
    }

    private static class LayoutIdHolder {
        private static final HashMap<String, Integer> layoutIds;
        private static final SparseIntArray tagRequiredLayouts;

        static {
            layoutIds = new HashMap<String, Integer>(0);
            tagRequiredLayouts = new SparseIntArray(0);
        }

        private LayoutIdHolder() {
        }
    }
}
