/*
 * Forwards every kind of adapter change notification to one Runnable, ignoring positions and
 * counts, so the owner redoes its whole computation on each change.
 * GridSectionAverageGapItemDecoration uses it to rebuild its section list.
 */
package photo.jigsaw.cutting.tool.space;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs onChange after every change to the adapter's items, so the sections are rebuilt.
 */
class SectionDataObserver extends RecyclerView.AdapterDataObserver {
    private final Runnable onChange;

    SectionDataObserver(Runnable onChange) {
        this.onChange = onChange;
    }

    @Override
    public void onChanged() {
        onChange.run();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChange.run();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChange.run();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChange.run();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChange.run();
    }
}
