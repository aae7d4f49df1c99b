/*
 * Cuts one bitmap into a grid of equal sub-bitmaps, and wraps each one in an ImagePiece whose
 * index is its row-major position.
 */
package photo.jigsaw.cutting.tool.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import photo.jigsaw.cutting.tool.model.ImagePiece;

public class BitmapSplitter {
    /**
     * ImagePiece用来包装切图后的子Bitmap
    */
    public static List<ImagePiece> splitBitmap(Bitmap original, int numColumns, int numRows) {
        List<ImagePiece> result = new ArrayList<ImagePiece>(numColumns * numRows);
        int originalWidth = original.getWidth();
        int originalHeight = original.getHeight();

        // Integer division drops any remainder: a 1000-pixel-wide image in 3 columns gives
        // 333-pixel blocks, and the last pixel column is never copied.
        int blockWidth = originalWidth / numColumns;

        // Zero rows means vertical strips of full height, one per column.
        if (numRows == 0) {
            for (int x = 0; x < numColumns; x++) {
                ImagePiece imagePiece = new ImagePiece();
                imagePiece.index = x;
                imagePiece.bitmap = Bitmap.createBitmap(original, x * blockWidth, 0, blockWidth, originalHeight);
                result.add(imagePiece);
            }
        } else {
            int blockHeight = originalHeight / numRows;
            for (int y = 0; y < numRows; y++) {
                for (int x = 0; x < numColumns; x++) {
                    ImagePiece imagePiece = new ImagePiece();
                    // Row-major index: with 3 columns, the piece at row 1, column 2 gets 1*3+2 =
                    // 5.
                    imagePiece.index = y * numColumns + x;
                    imagePiece.bitmap = Bitmap.createBitmap(original, x * blockWidth, y * blockHeight, blockWidth, blockHeight);
                    result.add(imagePiece);
                }
            }
        }
        return result;
    }
}
