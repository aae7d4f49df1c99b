package photo.image.spell.puzzleplug.layout;

import android.graphics.PointF;

import photo.image.spell.puzzleplug.Segment;

/**
 * An outer edge, or a cut. A cut's start sits on attachStart and its end on attachEnd, each at its
 * own ratio of the way from lowerBound to upperBound; different ratios make a slanted cut.
 */
public class Line implements Segment {
    private final PointF start;
    private final PointF end;
    private final Orientation orientation;
    Line attachStart, attachEnd, lowerBound, upperBound;
    float startRatio, endRatio;
    /** Nearest parallel segments between this cut and its bounds (kept for dragging). */
    private Segment lowerLink, upperLink;

    public Line(PointF start, PointF end) {
        this(start, end, Math.abs(end.x - start.x) >= Math.abs(end.y - start.y)
                ? Orientation.HORIZONTAL : Orientation.VERTICAL);
    }

    Line(PointF start, PointF end, Orientation orientation) {
        this.start = start;
        this.end = end;
        this.orientation = orientation;
    }

    @Override
    public Orientation orientation() {
        return orientation;
    }

    @Override
    public PointF startPoint() {
        return start;
    }

    @Override
    public PointF endPoint() {
        return end;
    }

    @Override
    public float minX() {
        return Math.min(start.x, end.x);
    }

    @Override
    public float maxX() {
        return Math.max(start.x, end.x);
    }

    @Override
    public float minY() {
        return Math.min(start.y, end.y);
    }

    @Override
    public float maxY() {
        return Math.max(start.y, end.y);
    }

    @Override
    public Segment lowerBound() {
        return lowerBound;
    }

    @Override
    public Segment upperBound() {
        return upperBound;
    }

    @Override
    public void setLowerLink(Segment segment) {
        lowerLink = segment;
    }

    @Override
    public void setUpperLink(Segment segment) {
        upperLink = segment;
    }

    /** The offsets are not needed: the ends are found again on the lines they sit on. */
    @Override
    public void update(float offsetX, float offsetY) {
        if (attachStart == null) {
            return; // an outer edge
        }
        place(start, attachStart, startRatio);
        place(end, attachEnd, endRatio);
    }

    private void place(PointF point, Line on, float ratio) {
        PointF a = LayoutUtils.intersect(on, lowerBound);
        PointF b = LayoutUtils.intersect(on, upperBound);
        point.set(a.x + (b.x - a.x) * ratio, a.y + (b.y - a.y) * ratio);
    }
}
