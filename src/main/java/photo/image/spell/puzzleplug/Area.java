package photo.image.spell.puzzleplug;

import android.graphics.Path;
import android.graphics.RectF;

/** One cell of a layout: a convex quadrilateral (a rectangle unless a side is slanted). */
public interface Area {

    float left();

    float top();

    float right();

    float bottom();

    /** Bounding box of the cell. */
    RectF getAreaRect();

    /** Outline of the cell, for clipping. */
    Path getAreaPath();

    boolean contains(float x, float y);

    /** Moves each side inwards by half of the spacing. */
    void setSpacing(float spacing);

    void setPadding(float padding);
}
