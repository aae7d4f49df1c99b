// Stand-in for com.zero.magicshow (not available): a small working replacement written from the
// app's callers, not the library's own code. Shows the picture with a frame that is moved by
// dragging inside it and resized by its corners, free or at a fixed ratio.
package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF frame = new RectF(); // in bitmap pixels
    private Bitmap bitmap;
    private boolean fixed;
    private int ratioX = 1, ratioY = 1;
    private int mode = -1; // 0..3 a corner (bit 0 right, bit 1 bottom), 4 moving, -1 none
    private float lastX, lastY, scale, left, top;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        frame.set(0, 0, bm.getWidth(), bm.getHeight());
        if (fixed) fit();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        if (fixed) fit();
    }

    // aspect ratio x : y, used while fixed
    public void x(int x, int y) {
        ratioX = x;
        ratioY = y;
        if (fixed) fit();
    }

    public Bitmap getCroppedImage() {
        int w = Math.round(frame.width()), h = Math.round(frame.height());
        if (fixed) {
            int k = (int) Math.min(frame.width() / ratioX, frame.height() / ratioY);
            if (k > 0) {
                w = k * ratioX;
                h = k * ratioY;
            }
        }
        int l = Math.min(Math.round(frame.left), bitmap.getWidth() - w);
        int t = Math.min(Math.round(frame.top), bitmap.getHeight() - h);
        return Bitmap.createBitmap(bitmap, l, t, w, h);
    }

    // the largest centred frame of the ratio
    private void fit() {
        if (bitmap == null) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float fw = Math.min(w, h * ratioX / ratioY), fh = fw * ratioY / ratioX;
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        invalidate();
    }

    // picture fitted and centred in the view
    private void map() {
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.min(hi, Math.max(lo, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        map();
        RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        RectF f = new RectF(left + frame.left * scale, top + frame.top * scale,
                left + frame.right * scale, top + frame.bottom * scale);
        canvas.drawBitmap(bitmap, null, image, paint);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(image, Path.Direction.CW);
        shade.addRect(f, Path.Direction.CW);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawPath(shade, paint);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle((i & 1) == 0 ? f.left : f.right, i < 2 ? f.top : f.bottom, 12, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRect(f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (bitmap == null) return false;
        map();
        float x = (e.getX() - left) / scale, y = (e.getY() - top) / scale;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float slop = 40 / scale;
            mode = frame.contains(x, y) ? 4 : -1;
            for (int i = 0; i < 4; i++) {
                if (Math.abs(x - ((i & 1) == 0 ? frame.left : frame.right)) < slop
                        && Math.abs(y - (i < 2 ? frame.top : frame.bottom)) < slop) mode = i;
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mode == 4) {
            frame.offset(clamp(x - lastX, -frame.left, bitmap.getWidth() - frame.right),
                    clamp(y - lastY, -frame.top, bitmap.getHeight() - frame.bottom));
            invalidate();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mode >= 0) {
            drag((mode & 1) == 1, mode >= 2, x, y);
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    // moves one corner; the opposite corner stays put
    private void drag(boolean right, boolean bottom, float x, float y) {
        float ax = right ? frame.left : frame.right, ay = bottom ? frame.top : frame.bottom;
        float maxW = right ? bitmap.getWidth() - ax : ax, maxH = bottom ? bitmap.getHeight() - ay : ay;
        float w = clamp(right ? x - ax : ax - x, 48 / scale, maxW);
        float h = clamp(bottom ? y - ay : ay - y, 48 / scale, maxH);
        if (fixed) {
            h = Math.min(w * ratioY / ratioX, maxH);
            w = h * ratioX / ratioY;
        }
        frame.set(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }
}
