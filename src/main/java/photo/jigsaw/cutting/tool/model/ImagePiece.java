/*
 * Pairs a bitmap with an integer index; both are public and default to null and 0.
 */
package photo.jigsaw.cutting.tool.model;

import android.graphics.Bitmap;

public class ImagePiece {
    public int index = 0;
    public Bitmap bitmap = null;

    public ImagePiece() {
    }
}
