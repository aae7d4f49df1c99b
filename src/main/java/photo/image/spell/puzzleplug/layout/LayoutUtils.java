/*
 * Geometry and split helpers that build layouts out of lines. cutLine makes a cut whose ends ride
 * on two opposite sides of a piece. The cut helpers replace a piece with copies that share the new
 * lines as sides. run resets a layout and replays a space-separated step string against it. Pieces
 * hold only lines and a spacing, and corners are recomputed from line crossings, so moving a line
 * reshapes every piece that uses it.
 */
package photo.image.spell.puzzleplug.layout;

import android.graphics.PointF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.image.spell.puzzleplug.Segment;

import static photo.image.spell.puzzleplug.Segment.Orientation.HORIZONTAL;
import static photo.image.spell.puzzleplug.Segment.Orientation.VERTICAL;

public class LayoutUtils {

    /** Where the two (endless) lines through a and b cross. */
    static PointF intersect(Line a, Line b) {
        return intersect(a.startPoint(), a.endPoint(), b.startPoint(), b.endPoint());
    }

    static PointF intersect(PointF p1, PointF p2, PointF p3, PointF p4) {
        // Parallel lines give d = 0, which makes the point non-finite.
        float d = (p1.x - p2.x) * (p3.y - p4.y) - (p1.y - p2.y) * (p3.x - p4.x);
        // t is the position along p1→p2: 0 at p1 and 1 at p2.
        float t = ((p1.x - p3.x) * (p3.y - p4.y) - (p1.y - p3.y) * (p3.x - p4.x)) / d;
        return new PointF(p1.x + t * (p2.x - p1.x), p1.y + t * (p2.y - p1.y));
    }

    /** A cut across the piece at ratio from its top (horizontal) or left (vertical) side. */
    static Line cutLine(Piece piece, Segment.Orientation orientation, float ratio) {
        boolean h = orientation == HORIZONTAL;
        Line line = new Line(new PointF(), new PointF(), orientation);
        // A horizontal cut runs from the left side to the right side and sits between top and
        // bottom at ratio; ratio .25 in a piece spanning y 0..400 puts it at y 100.
        line.attachStart = h ? piece.left : piece.top;
        line.attachEnd = h ? piece.right : piece.bottom;
        line.lowerBound = h ? piece.top : piece.left;
        line.upperBound = h ? piece.bottom : piece.right;
        line.startRatio = ratio;
        line.endRatio = ratio;
        // The new PointFs are filled here from the attached lines, so the cut has real ends before
        // it is returned.
        line.update(0, 0);
        return line;
    }

    /** The top (or left) part first. */
    static List<Piece> cutPieces(Piece piece, Line line) {
        // Both halves keep the other three sides of the original, and only the side facing the cut
        // changes.
        Piece a = piece.copy(), b = piece.copy();
        if (line.orientation() == HORIZONTAL) {
            a.bottom = line;
            b.top = line;
        } else {
            a.right = line;
            b.left = line;
        }
        return new ArrayList<>(Arrays.asList(a, b));
    }

    static List<Piece> cutPiecesCross(Piece piece, Line lineH, Line lineV) {
        List<Piece> list = new ArrayList<>();
        for (Piece rowPart : cutPieces(piece, lineH)) {
            list.addAll(cutPieces(rowPart, lineV));
        }
        return list;
    }

    /** count1 rows by count2 columns of equal cells. */
    static Pair<List<Segment>, List<Piece>> splitParts(Piece piece, int count1, int count2) {
        Pair<List<Line>, List<Piece>> grid = grid(piece, count1, count2);
        // Widens the line list to Segment; the pieces pass through as they are.
        return new Pair<>(new ArrayList<Segment>(grid.first), grid.second);
    }

    /** Two rows by two columns. */
    static Pair<List<Line>, List<Piece>> splitEvenly(Piece piece) {
        return grid(piece, 2, 2);
    }

    private static Pair<List<Line>, List<Piece>> grid(Piece piece, int rows, int cols) {
        List<Line> lines = new ArrayList<>();
        Line[] hs = new Line[rows + 1], vs = new Line[cols + 1];
        hs[0] = piece.top;
        hs[rows] = piece.bottom;
        vs[0] = piece.left;
        vs[cols] = piece.right;
        for (int i = 1; i < rows; i++) {
            // Each cut spans the whole piece at ratio i/rows, so 3 rows give cuts at 1/3 and 2/3.
            lines.add(hs[i] = cutLine(piece, HORIZONTAL, i / (float) rows));
        }
        for (int j = 1; j < cols; j++) {
            lines.add(vs[j] = cutLine(piece, VERTICAL, j / (float) cols));
        }
        List<Piece> pieces = new ArrayList<>();
        // Pieces are made row by row, each taking its sides from neighbouring entries; the
        // outermost sides come from the original piece.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Piece p = piece.copy();
                p.left = vs[j];
                p.top = hs[i];
                p.right = vs[j + 1];
                p.bottom = hs[i + 1];
                pieces.add(p);
            }
        }
        return new Pair<>(lines, pieces);
    }

    /**
     * Runs split steps separated by spaces; each is a letter, a piece position and numbers:
     * "h0,.5" / "v0,.5" cut piece 0 at ratio .5 (a third number gives the end its own ratio: a
     * slanted cut), "H0,3" / "V0,3" cut it into 3 equal rows / columns, "g0,2,3" 2 rows by 3
     * columns, "e0" 2 by 2.
     */
    static void run(PuzzleLayout layout, String steps) {
        layout.reset();
        for (String step : steps.split(" ")) {
            // For "v2,.6,.4", the letter is v and a is [2, .6, .4].
            String[] a = step.substring(1).split(",");
            int p = Integer.parseInt(a[0]);
            // Steps that carry only a position, like e0, get x = 0.
            float x = a.length > 1 ? Float.parseFloat(a[1]) : 0;
            char c = step.charAt(0);
            if (c == 'h' || c == 'v') {
                layout.splitPiece(p, c == 'h' ? HORIZONTAL : VERTICAL, x);
                if (a.length > 2) {
                    List<Segment> segments = layout.getSegments();
                    // The last segment is taken as the cut just made; it gets its own end ratio,
                    // is re-placed, and the pieces are sorted again by their new rectangles.
                    Line line = (Line) segments.get(segments.size() - 1);
                    line.endRatio = Float.parseFloat(a[2]);
                    line.update(0, 0);
                    layout.sortPieces();
                }
            } else if (c == 'H' || c == 'V') {
                // x is truncated to a whole number of equal parts.
                layout.splitRepeatedly(p, (int) x, c == 'H' ? HORIZONTAL : VERTICAL);
            } else if (c == 'g') {
                layout.splitIntoParts(p, (int) x, Integer.parseInt(a[2]));
            } else if (c == 'e') {
                layout.splitPieceEvenly(p);
            }
        }
    }
}
