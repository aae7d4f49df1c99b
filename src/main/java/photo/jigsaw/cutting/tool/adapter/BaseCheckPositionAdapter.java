/*
 * Base for list adapters that track one selected row by index. Subclasses compare
 * getItemPosition(item) with selectedPosition in convert to style the checked row. Callers change
 * the selection through setSelectedPosition or setSelectedItem, which redraw the rows involved.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Defaults to 0 unless a subclass constructor sets it; several subclasses use -1 so that no
     * row matches.
     */
    protected int selectedPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, List<T> list) {
        super(layoutResId, list);
    }

   public T getSelectedItem(){
       // Checks against the data size, so -1 or a stale index past the end yields null.
       if (selectedPosition>=0 && selectedPosition < getDefItemCount()){
           return getItem(selectedPosition);
       }
       return null;
   }

   public int getSelectedPosition(){
       return selectedPosition;
   }

   // Moves the selection and redraws both the old and the new item
   public boolean setSelectedPosition(int position){
        // Reselecting the current position returns false and redraws nothing.
        if (selectedPosition == position){
            return false;
        }
        // Only the upper bound is checked: with 4 items, 5 is rejected, while -1 passes and is
        // stored, so no row matches.
        if (position>getItemCount()-1){
            return false;
        }
        int temp = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(temp);
        notifyItemChanged(selectedPosition);
        return true;
   }

   public boolean setSelectedItem(T item){
        int position = getItemPosition(item);
        return setSelectedPosition(position);
   }

}
