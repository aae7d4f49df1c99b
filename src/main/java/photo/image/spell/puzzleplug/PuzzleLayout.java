package photo.image.spell.puzzleplug;

import android.graphics.RectF;

import java.util.List;

/**
 * A layout cuts its bounds into areas that cover them without overlap. Call setBounds, then
 * layout(); the areas and segments are valid until the next setBounds.
 */
public interface PuzzleLayout {

    void setBounds(RectF bounds);

    /** Rebuilds the areas inside the current bounds. */
    void layout();

    /** Number of areas the layout makes; known before any bounds are set. */
    int getAreaCount();

    int getPieceCount();

    Area getPiece(int index);

    /** The inner cut lines. */
    List<Segment> getSegments();

    /** The four edges: left, top, right, bottom. */
    List<Segment> getOutline();

    void setSpacing(float spacing);

    void setPadding(float padding);

    void setMode(int mode);

    void sortPieces();

    void updateSegments();

    void reset();
}
