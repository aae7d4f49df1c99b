/*
 * Selectable list of puzzle layouts from PuzzleLayoutFactory, starting with nothing selected. Each
 * row draws its layout as a preview in a SquarePuzzleView.
 */
package photo.jigsaw.cutting.tool.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import photo.image.spell.puzzleplug.PuzzleLayout;
import photo.image.spell.puzzleplug.PuzzleLayoutFactory;
import photo.image.spell.puzzleplug.SquarePuzzleView;
import photo.jigsaw.cutting.tool.R;

public class JigsawModelAdapter extends BaseCheckPositionAdapter<PuzzleLayout, BaseViewHolder> {

    public JigsawModelAdapter() {
        super(R.layout.item_jigsaw_model, PuzzleLayoutFactory.getLayouts());
        selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder helper, PuzzleLayout item) {
        SquarePuzzleView puzzleView = helper.getView(R.id.puzzle_view);
        // Views are recycled, so each bind sets every display flag and the layout again.
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setTouchEnable(false);
        puzzleView.setPuzzleLayout(item);
    }
}
