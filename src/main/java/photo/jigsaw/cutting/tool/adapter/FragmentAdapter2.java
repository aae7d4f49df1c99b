/*
 * ViewPager2 adapter that returns fragments from a list by position, with the item count equal to
 * the list size.
 */
package photo.jigsaw.cutting.tool.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import photo.jigsaw.cutting.tool.base.BaseFragment;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private ArrayList<BaseFragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    protected FragmentAdapter2() {
        super((Fragment) null);
    }
}
