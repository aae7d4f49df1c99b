// Stand-in for com.zero.magicshow (not available): a small working replacement written from the
// app's callers, not the library's own code. A slider whose second line runs from its start
// value to the current value.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TwoLineSeekBar extends View {
    public interface a {
        // value changed
        void a(float value, float step);

        // finger lifted
        void b(float value, float step);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min, max = 100, start, step = 1, value;
    private a listener;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnSeekChangeListener(a listener) {
        this.listener = listener;
    }

    // back to 0..100 at 0
    public void w() {
        x(0, 100, 0, 1f);
    }

    public void x(int min, int max, int start, float step) {
        this.min = min;
        this.max = max;
        this.start = start;
        this.step = step;
        value = start;
        invalidate();
    }

    // like SeekBar.setProgress, this tells the listener too
    public void setValue(float v) {
        value = Math.max(min, Math.min(max, Math.round(v / step) * step));
        invalidate();
        if (listener != null) listener.a(value, step);
    }

    private float pad() {
        return getHeight() / 2f;
    }

    private float toX(float v) {
        return pad() + (getWidth() - 2 * pad()) * (v - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = pad();
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(pad(), y, getWidth() - pad(), y, paint);
        paint.setColor(0xFFFF6A6A);
        canvas.drawLine(toX(start), y, toX(value), y, paint);
        canvas.drawCircle(toX(value), y, pad() * .6f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) listener.b(value, step);
        } else {
            setValue(min + (e.getX() - pad()) / (getWidth() - 2 * pad()) * (max - min));
        }
        return true;
    }
}
