/*
 * Static state shared across the app: two bitmap slots, a cached piece count and the piece-count
 * labels.
 */
package photo.jigsaw.cutting.tool.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PuzzleOptions {
    public static Bitmap firstBitmap;
    public static Bitmap secondBitmap;

    public static int cachedPieceCount = Integer.MIN_VALUE;

    public static List<String> getPieceCountLabels() {
        // There are eight labels, for two through nine pieces, so index i stands for i + 2 pieces;
        // each call returns a new list.
        ArrayList<String> pieceCounts = new ArrayList<>();
        pieceCounts.add("二张拼图");
        pieceCounts.add("三张拼图");
        pieceCounts.add("四张拼图");
        pieceCounts.add("五张拼图");
        pieceCounts.add("六张拼图");
        pieceCounts.add("七张拼图");
        pieceCounts.add("八张拼图");
        pieceCounts.add("九张拼图");
        return pieceCounts;
    }
}
