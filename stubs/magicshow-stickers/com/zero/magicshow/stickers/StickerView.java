// Stand-in for com.zero.magicshow.stickers.StickerView of the magicshow library (not served): a
// small working replacement written from its callers, not the library's own code. Touch a sticker to
// select and drag it, drag the bottom-right handle to scale and rotate it, tap the top-left handle to
// delete it, tap the selected sticker again to edit it. Locked: no handles, no touch.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    /** Told when a sticker is selected by touch. */
    public interface e_2 {
        void a(Sticker sticker);
    }

    public interface OnEditListener {
        void onEdit(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handle = 14 * getResources().getDisplayMetrics().density;
    private Sticker current;
    private boolean locked, moved, wasCurrent;
    private int mode; // 0 none, 1 drag, 2 scale/rotate
    private float lastX, lastY, downX, downY;
    private e_2 checkListener;
    private OnEditListener editListener;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a sticker centred in the view, shrunk to at most 60% of it, and selects it. */
    public void addSticker(Sticker sticker) {
        float w = getWidth(), h = getHeight(), sw = sticker.getWidth(), sh = sticker.getHeight();
        float s = w > 0 && h > 0 ? Math.min(1, Math.min(w * .6f / sw, h * .6f / sh)) : 1;
        sticker.matrix.setScale(s, s);
        sticker.matrix.postTranslate((w - sw * s) / 2, (h - sh * s) / 2);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    public boolean removeSticker(Sticker sticker) {
        if (sticker == current) current = null;
        boolean removed = stickers.remove(sticker);
        invalidate();
        return removed;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    public boolean t() {
        return isNoneSticker();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setOnCheckStickerListener(e_2 listener) {
        checkListener = listener;
    }

    public void setMyOneditListener(OnEditListener listener) {
        editListener = listener;
    }

    /** The stickers alone (no handles, transparent elsewhere) at the view's size. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker s : stickers) s.draw(canvas);
        return bitmap;
    }

    public Bitmap k() {
        return createBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker s : stickers) s.draw(canvas);
        if (locked || current == null) return;
        float[] p = current.points();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(handle / 6);
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(p[0], p[1], handle, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], handle, paint);
        paint.setColor(Color.WHITE);
        float d = handle / 2;
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, paint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, paint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handle * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 0;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                if (current != null) {
                    float[] p = current.points();
                    if (near(x, y, p[0], p[1])) {
                        removeSticker(current);
                        return true;
                    }
                    if (near(x, y, p[4], p[5])) {
                        mode = 2;
                        return true;
                    }
                }
                Sticker hit = null;
                for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                    if (stickers.get(i).contains(x, y)) hit = stickers.get(i);
                }
                wasCurrent = hit != null && hit == current;
                current = hit;
                if (hit != null) {
                    stickers.remove(hit);
                    stickers.add(hit);
                    mode = 1;
                    if (!wasCurrent && checkListener != null) checkListener.a(hit);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null || mode == 0) break;
                if (mode == 1) {
                    current.matrix.postTranslate(x - lastX, y - lastY);
                } else {
                    float[] p = current.points();
                    float cx = p[8], cy = p[9];
                    double d0 = Math.hypot(lastX - cx, lastY - cy), d1 = Math.hypot(x - cx, y - cy);
                    if (d0 > 0 && d1 > 0) {
                        float s = (float) (d1 / d0);
                        current.matrix.postScale(s, s, cx, cy);
                        current.matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                                - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                if (Math.abs(x - downX) + Math.abs(y - downY) > handle / 2) moved = true;
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 1 && wasCurrent && !moved && editListener != null) editListener.onEdit(current);
                mode = 0;
                break;
        }
        return true;
    }
}
