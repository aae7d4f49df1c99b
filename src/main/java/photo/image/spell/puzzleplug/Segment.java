package photo.image.spell.puzzleplug;

import android.graphics.PointF;

/** A straight line of a layout: a cut or an outer edge. */
public interface Segment {

    enum Orientation { HORIZONTAL, VERTICAL }

    Orientation orientation();

    PointF startPoint();

    PointF endPoint();

    float minX();

    float maxX();

    float minY();

    float maxY();

    /** For a cut: the edge of the cut cell on the smaller-coordinate side (top or left). */
    Segment lowerBound();

    /** For a cut: the edge of the cut cell on the larger-coordinate side (bottom or right). */
    Segment upperBound();

    void setLowerLink(Segment segment);

    void setUpperLink(Segment segment);

    /** Puts the ends back on the lines they sit on, after those lines moved. */
    void update(float offsetX, float offsetY);
}
