// Stand-in for com.zero.magicshow (not available): a small working replacement written from the
// app's callers, not the library's own code. Paints mosaic where the finger moves; strokes can be
// undone and redone.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

public class MosaicView extends ImageView {
    private static final class Stroke {
        final float r; // brush radius in bitmap pixels
        final int cell; // mosaic cell size in bitmap pixels
        final ArrayList<PointF> points = new ArrayList<>();

        Stroke(float r) {
            this.r = r;
            cell = Math.max(2, (int) (r / 2));
        }
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ArrayList<Stroke> strokes = new ArrayList<>(), undone = new ArrayList<>();
    private Bitmap source, result;
    private float size = 30, scale, left, top;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        strokes.clear();
        undone.clear();
        redraw();
    }

    // brush radius in view pixels
    public void setMosaicSize(float size) {
        this.size = size;
    }

    // true when mosaic has been painted
    public boolean s() {
        return !strokes.isEmpty();
    }

    public Bitmap getImageBitmap() {
        return result;
    }

    // undo
    public void u() {
        if (strokes.isEmpty()) return;
        undone.add(strokes.remove(strokes.size() - 1));
        redraw();
    }

    // redo
    public void p() {
        if (undone.isEmpty()) return;
        strokes.add(undone.remove(undone.size() - 1));
        redraw();
    }

    private void redraw() {
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        for (Stroke s : strokes) {
            for (int i = 0; i < s.points.size(); i++) paintSegment(s, i);
        }
        invalidate();
    }

    // from point i - 1 to point i
    private void paintSegment(Stroke s, int i) {
        PointF a = s.points.get(Math.max(i - 1, 0)), b = s.points.get(i);
        int n = (int) Math.ceil(Math.hypot(b.x - a.x, b.y - a.y) / s.cell) + 1;
        for (int k = 0; k <= n; k++) dot(s, a.x + (b.x - a.x) * k / n, a.y + (b.y - a.y) * k / n);
    }

    // fills the cells whose centre is within the brush with the source colour at that centre
    private void dot(Stroke s, float x, float y) {
        int c = s.cell, w = result.getWidth(), h = result.getHeight();
        int[] fill = new int[c * c];
        for (int py = Math.max(0, (int) ((y - s.r) / c)) * c; py < Math.min(h, y + s.r); py += c) {
            for (int px = Math.max(0, (int) ((x - s.r) / c)) * c; px < Math.min(w, x + s.r); px += c) {
                int cw = Math.min(c, w - px), ch = Math.min(c, h - py);
                if (Math.hypot(px + cw / 2f - x, py + ch / 2f - y) > s.r) continue;
                Arrays.fill(fill, source.getPixel(px + cw / 2, py + ch / 2));
                result.setPixels(fill, 0, cw, px, py, cw, ch);
            }
        }
    }

    private void map() {
        scale = Math.min(getWidth() / (float) source.getWidth(), getHeight() / (float) source.getHeight());
        left = (getWidth() - source.getWidth() * scale) / 2;
        top = (getHeight() - source.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result == null) return;
        map();
        canvas.drawBitmap(result, null, new RectF(left, top, left + result.getWidth() * scale,
                top + result.getHeight() * scale), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (source == null) return false;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            map();
            strokes.add(new Stroke(size / scale));
            undone.clear();
        } else if (action != MotionEvent.ACTION_MOVE || strokes.isEmpty()) {
            return true;
        }
        Stroke s = strokes.get(strokes.size() - 1);
        s.points.add(new PointF((e.getX() - left) / scale, (e.getY() - top) / scale));
        paintSegment(s, s.points.size() - 1);
        invalidate();
        return true;
    }
}
