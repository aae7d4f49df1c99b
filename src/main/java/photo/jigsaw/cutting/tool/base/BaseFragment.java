/*
 * Base for fragments: onCreateView inflates getLayoutRes() without attaching it, onViewCreated
 * binds the views to the fragment and then calls initViews(), and onDestroyView unbinds them.
 * Bound fields are therefore valid only between those two calls.
 */
package photo.jigsaw.cutting.tool.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayoutRes(), binds the views and calls initViews().
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder unbinder;

    protected abstract int getLayoutRes();

    protected abstract void initViews();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // mContext and mActivity are set at attach time, before any view exists.
        mActivity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onDestroyView() {
        // Releases the bound view references before the view is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
