// Stand-in for com.zero.magicshow.stickers.Sticker of the magicshow library (not served): a small
// working replacement written from its callers, not the library's own code. An image sticker placed
// on a StickerView through its matrix; the text sticker e_2 extends it.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public class Sticker {
    final Matrix matrix = new Matrix();
    Drawable drawable;

    public Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getWidth() {
        int w = drawable.getIntrinsicWidth();
        return w > 0 ? w : 200;
    }

    public int getHeight() {
        int h = drawable.getIntrinsicHeight();
        return h > 0 ? h : 200;
    }

    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** Corners in view coordinates: top-left, top-right, bottom-right, bottom-left, then centre. */
    float[] points() {
        float w = getWidth(), h = getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    boolean contains(float x, float y) {
        Matrix inv = new Matrix();
        float[] p = {x, y};
        if (!matrix.invert(inv)) return false;
        inv.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
