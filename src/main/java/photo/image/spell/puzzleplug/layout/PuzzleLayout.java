/*
 * Splits one rectangle into puzzle pieces by adding dividing lines. setBounds must come first: it
 * builds four outline lines and a root piece that holds them, and that root is the only piece
 * until a split runs. Each split method removes the piece at a given index and gets new lines and
 * pieces from LayoutUtils. It then relinks every segment, re-sorts the pieces and appends an
 * Operation record. Pieces are re-sorted after every split, so an index passed to a later split
 * refers to the order left by earlier splits, not to creation order.
 */
package photo.image.spell.puzzleplug.layout;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.image.spell.puzzleplug.Area;
import photo.image.spell.puzzleplug.Segment;

public abstract class PuzzleLayout implements photo.image.spell.puzzleplug.PuzzleLayout {

    /**
     * 切出的碎片
     */
    private final List<Piece> pieces = new ArrayList<>();

    /**
     * 切出的分隔块
     */
    private final List<Segment> segments = new ArrayList<>();

    /**
     * Filled by setBounds in the order left, top, right, bottom; the same list is cleared and
     * refilled on each call.
     */
    private final List<Segment> outline = new ArrayList<>(4);

    private final Comparator<Piece> pieceOrder = new Piece.PieceComparator();

    /**
     * 最底层的分块
     */
    private Piece rootPiece;

    private RectF bounds;

    /**
     * One entry per split call, in call order; reset clears it, and so does setBounds.
     */
    private final ArrayList<Operation> operations = new ArrayList<>();

    protected PuzzleLayout() {
    }

    /**
     * Replaces piece with the pieces LayoutUtils cuts from it along one new line placed at ratio,
     * then relinks and re-sorts. It returns only the newly cut pieces, and splitRepeatedly uses
     * them to keep cutting.
     */
    private List<Piece> cutPiece(Piece piece, Segment.Orientation orientation, float ratio) {
        pieces.remove(piece);
        Line line = LayoutUtils.cutLine(piece, orientation, ratio);
        segments.add(line);
        List<Piece> newPieces = LayoutUtils.cutPieces(piece, line);
        pieces.addAll(newPieces);
        // Links are rebuilt for every segment, not only for the new line, so older segments are
        // also checked against it.
        linkAll();
        sortPieces();
        return newPieces;
    }

    /**
     * Each pass scans the whole list once per segment, so the work grows with the square of the
     * segment count.
     */
    private void linkAll() {
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            linkAfter(segment);
            linkBefore(segment);
        }
    }

    /**
     * Calls setLowerLink(t) for each other segment t of the same orientation whose span along the
     * line overlaps this segment's span and which lies strictly between lowerBound and this
     * segment. Spans that only touch do not count: horizontal spans x 0..50 and 50..100 meet at 50
     * and are skipped.
     */
    private void linkBefore(Segment segment) {
        for (int i = 0; i < segments.size(); i++) {
            Segment t = segments.get(i);
            if (t == segment || t.orientation() != segment.orientation()) {
                continue;
            }
            boolean isLink = false;
            if (t.orientation() == Segment.Orientation.HORIZONTAL) {
                if (t.maxX() <= segment.minX() || segment.maxX() <= t.minX()) {
                    // no need link
                } else if (t.minY() > segment.lowerBound().maxY() && t.maxY() < segment.minY()) {
                    isLink = true;
                }
            } else {
                if (t.maxY() <= segment.minY() || segment.maxY() <= t.minY()) {
                    // no need link
                } else if (t.minX() > segment.lowerBound().maxX() && t.maxX() < segment.minX()) {
                    isLink = true;
                }
            }
            if (isLink) {
                segment.setLowerLink(t);
            }
        }
    }

    /**
     * Mirror of linkBefore: calls setUpperLink(s) for each same-orientation segment s with an
     * overlapping span that lies strictly between this segment and its upperBound.
     */
    private void linkAfter(Segment segment) {
        for (int i = 0; i < segments.size(); i++) {
            Segment s = segments.get(i);
            if (s == segment || s.orientation() != segment.orientation()) {
                continue;
            }
            boolean isLink = false;
            if (s.orientation() == Segment.Orientation.HORIZONTAL) {
                if (s.maxX() <= segment.minX() || segment.maxX() <= s.minX()) {
                    // no need link
                } else if (s.maxY() < segment.upperBound().minY() && s.minY() > segment.maxY()) {
                    isLink = true;
                }
            } else {
                if (s.maxY() <= segment.minY() || segment.maxY() <= s.minY()) {
                    // no need link
                } else if (s.maxX() < segment.upperBound().minX() && s.minX() > segment.maxX()) {
                    isLink = true;
                }
            }
            if (isLink) {
                segment.setUpperLink(s);
            }
        }
    }

    /**
     * Applies only to pieces that exist now; pieces made by a later split are not given this
     * spacing here.
     */
    @Override
    public void setSpacing(float spacing) {
        for (Area cell : pieces) {
            cell.setSpacing(spacing);
        }
    }

    /**
     * Must run after setBounds, which sets bounds and rootPiece. It moves the root's left and
     * right edges inward: with bounds 0,0,100,100 and padding 10, the left edge runs from (10,10)
     * to (10,90) and the right edge from (90,10) to (90,90). updateSegments then hands the root's
     * offsets to every inner segment.
     */
    @Override
    public void setPadding(float padding) {
        for (Area cell : pieces) {
            cell.setPadding(padding);
        }
        RectF bounds = this.bounds;
        rootPiece.left.startPoint().set(bounds.left + padding, bounds.top + padding);
        rootPiece.left.endPoint().set(bounds.left + padding, bounds.bottom - padding);
        rootPiece.right.startPoint().set(bounds.right - padding, bounds.top + padding);
        rootPiece.right.endPoint().set(bounds.right - padding, bounds.bottom - padding);
        updateSegments();
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this layout; the same
     * holds for getOutline.
     */
    @Override
    public List<Segment> getSegments() {
        return segments;
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void setBounds(RectF bounds) {
        // reset empties segments and operations; pieces is cleared again below so that the
        // previous root is not kept.
        reset();
        this.bounds = bounds;
        PointF topLeft = new PointF(bounds.left, bounds.top);
        PointF topRight = new PointF(bounds.right, bounds.top);
        PointF bottomLeft = new PointF(bounds.left, bounds.bottom);
        PointF bottomRight = new PointF(bounds.right, bounds.bottom);
        Line left = new Line(topLeft, bottomLeft);
        Line top = new Line(topLeft, topRight);
        Line right = new Line(topRight, bottomRight);
        Line bottom = new Line(bottomLeft, bottomRight);
        outline.clear();
        outline.add(left);
        outline.add(top);
        outline.add(right);
        outline.add(bottom);
        rootPiece = new Piece();
        rootPiece.left = left;
        rootPiece.top = top;
        rootPiece.right = right;
        rootPiece.bottom = bottom;
        pieces.clear();
        pieces.add(rootPiece);
    }

    @Override
    public List<Segment> getOutline() {
        return outline;
    }

    @Override
    public Area getPiece(int index) {
        return pieces.get(index);
    }

    @Override
    public void sortPieces() {
        Collections.sort(pieces, pieceOrder);
    }

    @Override
    public int getPieceCount() {
        return pieces.size();
    }

    /**
     * Only the inner lines in segments are updated; the outline lines are not in that list.
     */
    @Override
    public void updateSegments() {
        for (Segment line : segments) {
            line.update(getOffsetX(), getOffsetY());
        }
    }

    /**
     * Drops all splits but keeps bounds and the current root, whose edge lines stay as they were.
     */
    @Override
    public void reset() {
        segments.clear();
        pieces.clear();
        pieces.add(rootPiece);
        operations.clear();
    }

    protected void splitCross(int position, float ratio) {
        splitCrossAt(position, ratio, ratio);
    }

    /**
     * ratioW goes to the horizontal line and ratioH to the vertical line. Both lines are cut from
     * the same original piece before it is split.
     */
    protected void splitCrossAt(int position, float ratioW, float ratioH) {
        Piece piece = pieces.get(position);
        pieces.remove(piece);
        Line lineH = LayoutUtils.cutLine(piece,
                Segment.Orientation.HORIZONTAL, ratioW);
        Line lineV = LayoutUtils.cutLine(piece,
                Segment.Orientation.VERTICAL, ratioH);
        segments.add(lineH);
        segments.add(lineV);
        List<Piece> newPieces = LayoutUtils.cutPiecesCross(piece, lineH, lineV);
        pieces.addAll(newPieces);
        linkAll();
        sortPieces();

        // Only the position is recorded; neither ratio is stored.
        Operation operation = new Operation();
        // 1: cross split
        operation.id = 1;
        operation.position = position;
        operations.add(operation);
    }

    protected void splitPiece(int position, Segment.Orientation orientation, float ratio) {
        Piece piece = pieces.get(position);
        cutPiece(piece, orientation, ratio);

        Operation operation = new Operation();
        // 0: single cut
        operation.id = 0;
        // Orientation is stored as 0 for HORIZONTAL and 1 for VERTICAL, the same encoding
        // splitRepeatedly uses.
        operation.orientation = orientation == Segment.Orientation.HORIZONTAL ? 0 : 1;
        operation.position = position;
        operations.add(operation);
    }

    /**
     * Both the lines and the pieces come from LayoutUtils.splitParts; only the position and the
     * two counts are recorded.
     */
    protected void splitIntoParts(int position, int count1, int count2) {
        Piece piece = pieces.get(position);
        pieces.remove(piece);
        Pair<List<Segment>, List<Piece>> parts =
                LayoutUtils.splitParts(piece, count1, count2);
        List<Segment> lines = parts.first;
        List<Piece> newPieces = parts.second;
        segments.addAll(lines);
        pieces.addAll(newPieces);
        linkAll();
        sortPieces();

        Operation operation = new Operation();
        // 2: split into parts
        operation.id = 2;
        operation.position = position;
        operation.firstCount = count1;
        operation.secondCount = count2;
        operations.add(operation);
    }

    /**
     * Makes count - 1 cuts, each at ratio (i - 1) / i and each on the first piece the previous cut
     * returned. For count 3 the ratios are 2/3 and then 1/2. A count of 1 or less makes no cut but
     * still records an operation.
     */
    protected void splitRepeatedly(int position, int count, Segment.Orientation orientation) {
        Piece piece = pieces.get(position);
        for (int i = count; i > 1; i--) {
            piece = cutPiece(piece, orientation, (i - 1) / (float) i).get(0);
        }

        Operation operation = new Operation();
        // 3: repeated cut
        operation.id = 3;
        operation.count = count;
        operation.position = position;
        operation.orientation = orientation == Segment.Orientation.HORIZONTAL ? 0 : 1;
        operations.add(operation);
    }

    /**
     * Lines and pieces come from LayoutUtils.splitEvenly; the caller passes no count or ratio.
     */
    protected void splitPieceEvenly(int position) {
        Piece piece = pieces.get(position);
        pieces.remove(piece);

        Pair<List<Line>, List<Piece>> parts = LayoutUtils.splitEvenly(piece);
        List<Line> lines = parts.first;
        List<Piece> newPieces = parts.second;
        segments.addAll(lines);
        pieces.addAll(newPieces);
        linkAll();
        sortPieces();

        Operation operation = new Operation();
        // 4: even split
        operation.id = 4;
        operation.position = position;
        operations.add(operation);
    }

    /**
     * Both offset getters give 0 while rootPiece is null, which is the case before setBounds runs.
     */
    public float getOffsetY() {
        return rootPiece == null ? 0 : rootPiece.offsetY();
    }

    public float getOffsetX() {
        return rootPiece == null ? 0 : rootPiece.offsetX();
    }
}
