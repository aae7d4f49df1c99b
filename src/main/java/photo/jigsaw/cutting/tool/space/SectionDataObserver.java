package photo.jigsaw.cutting.tool.space;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Overrides nothing, so every callback keeps the empty behaviour of AdapterDataObserver.
 */
class SectionDataObserver extends RecyclerView.AdapterDataObserver {
}
