/*
 * Pager adapter backed by a list of fragments with optional titles. The page count and each page
 * come from the fragments list by index.
 */
package photo.jigsaw.cutting.tool.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import photo.jigsaw.cutting.tool.base.BaseFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the list exists and has one entry per fragment; otherwise the
        // base implementation supplies the title.
        if(titles==null||titles.size()!=fragments.size()) {
            return super.getPageTitle(position);
        }else {
            return titles.get(position);
        }
    }

    protected FragmentAdapter() {
        super(null);
    }
}
