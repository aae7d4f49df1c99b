// Stand-in for com.dingmouren.paletteimageview (not available): a small working replacement
// written from the app's callers, not the library's own code. Draws the bitmap with a shadow of
// a set colour, blur radius and offset.
package com.dingmouren.paletteimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PaletteImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap, shape; // shape: the picture's alpha, which the shadow is painted from
    private int radius, offset;

    public PaletteImageView(Context context) {
        this(context, null);
    }

    public PaletteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null); // blur mask filters need software drawing
        shadowPaint.setColor(Color.GRAY);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        shape = bitmap == null ? null : bitmap.extractAlpha();
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
        invalidate();
    }

    // shadow blur radius and offset (right and down), in pixels
    public void o(int radius, int offset) {
        this.radius = radius;
        this.offset = offset;
        shadowPaint.setMaskFilter(radius > 0 ? new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) : null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // the picture shrinks so that the shadow fits in the view; its shape, blurred and moved by
        // the offset, is painted in the shadow colour, then the picture over it
        RectF box = new RectF(radius, radius, getWidth() - radius - offset, getHeight() - radius - offset);
        canvas.drawBitmap(shape, null, new RectF(box.left + offset, box.top + offset,
                box.right + offset, box.bottom + offset), shadowPaint);
        canvas.drawBitmap(bitmap, null, box, paint);
    }
}
