/*
 * A cell bounded by four shared lines. Its shape is worked out on demand from where neighbouring
 * lines cross, with each side moved inwards by half the spacing. getAreaRect, getAreaPath and
 * contains each call corners() afresh, so they follow any line that has moved since. The
 * comparator orders cells by their bounding rectangles.
 */
package photo.image.spell.puzzleplug.layout;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Comparator;

import photo.image.spell.puzzleplug.Area;

/** A cell bounded by four lines; its corners are where neighbouring lines cross. */
public class Piece implements Area {
    Line left, top, right, bottom;
    float spacing;

    /** Corners clockwise from top-left, each side moved inwards by half the spacing. */
    PointF[] corners() {
        // Sides are listed clockwise, so e[i] and e[(i+1)%4] meet at a corner.
        Line[] e = {left, top, right, bottom};
        float cx = 0, cy = 0;
        for (int i = 0; i < 4; i++) {
            PointF p = LayoutUtils.intersect(e[i], e[(i + 1) % 4]);
            // The average of the four unshifted corners is a point inside the cell, used below to
            // choose the inward normal.
            cx += p.x / 4;
            cy += p.y / 4;
        }
        PointF[] s = new PointF[8];
        for (int i = 0; i < 4; i++) {
            PointF a = e[i].startPoint(), b = e[i].endPoint();
            float len = (float) Math.hypot(b.x - a.x, b.y - a.y);
            // A unit normal scaled to half the spacing, so spacing 10 moves each side by 5.
            float nx = (a.y - b.y) / len * spacing / 2, ny = (b.x - a.x) / len * spacing / 2;
            if ((cx - a.x) * nx + (cy - a.y) * ny < 0) { // point the shift at the centre
                nx = -nx;
                ny = -ny;
            }
            s[2 * i] = new PointF(a.x + nx, a.y + ny);
            s[2 * i + 1] = new PointF(b.x + nx, b.y + ny);
        }
        PointF[] c = new PointF[4];
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            // Corner i is where shifted side i meets shifted side i+1; corner 0, from left and
            // top, is the top-left.
            c[i] = LayoutUtils.intersect(s[2 * i], s[2 * i + 1], s[2 * j], s[2 * j + 1]);
        }
        return c;
    }

    /**
     * Shares the same line objects, so neighbouring pieces change together when a line moves.
     */
    Piece copy() {
        Piece p = new Piece();
        p.left = left;
        p.top = top;
        p.right = right;
        p.bottom = bottom;
        p.spacing = spacing;
        return p;
    }

    @Override
    public RectF getAreaRect() {
        PointF[] c = corners();
        // Starts as a point at the first corner and grows to hold all four corners.
        RectF r = new RectF(c[0].x, c[0].y, c[0].x, c[0].y);
        for (PointF p : c) {
            r.union(p.x, p.y);
        }
        return r;
    }

    @Override
    public float left() {
        return getAreaRect().left;
    }

    @Override
    public float top() {
        return getAreaRect().top;
    }

    @Override
    public float right() {
        return getAreaRect().right;
    }

    @Override
    public float bottom() {
        return getAreaRect().bottom;
    }

    @Override
    public Path getAreaPath() {
        PointF[] c = corners();
        Path path = new Path();
        path.moveTo(c[0].x, c[0].y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(c[i].x, c[i].y);
        }
        path.close();
        return path;
    }

    @Override
    public boolean contains(float x, float y) {
        PointF[] c = corners();
        int pos = 0, neg = 0;
        for (int i = 0; i < 4; i++) {
            PointF a = c[i], b = c[(i + 1) % 4];
            // The cross-product sign tells which side of edge a→b the point lies on; the convex
            // cell contains it when no two signs differ, and points on an edge count as inside.
            float k = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
            if (k > 0) pos++;
            else if (k < 0) neg++;
        }
        return pos == 0 || neg == 0;
    }

    @Override
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /** Nothing to do per cell: the layout moves its outer edges for padding. */
    @Override
    public void setPadding(float padding) {
    }

    float offsetX() {
        return left();
    }

    float offsetY() {
        return top();
    }

    /** Top to bottom, then left to right; tops within half a pixel count as one row. */
    static class PieceComparator implements Comparator<Piece> {
        @Override
        public int compare(Piece a, Piece b) {
            RectF ra = a.getAreaRect(), rb = b.getAreaRect();
            // Tops closer than half a pixel are treated as the same row and compared by left.
            if (Math.abs(ra.top - rb.top) > 0.5f) {
                return ra.top < rb.top ? -1 : 1;
            }
            return Float.compare(ra.left, rb.left);
        }
    }
}
