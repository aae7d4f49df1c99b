// Stand-in for the magicshow library's text sticker (reached as e_2; not served): a small working
// replacement written from its callers, not the library's own code. Draws its text (lines split on
// '\n') with a typeface, colour and alpha.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class e_2 extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String[] lines;
    private int width, height;

    public e_2(String text) {
        super(null);
        paint.setTextSize(64);
        setText(text);
    }

    public e_2 setText(String text) {
        lines = text.split("\n");
        return J();
    }

    /** Sets the typeface; call J() after it to re-measure. */
    public e_2 O(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public Typeface I() {
        return paint.getTypeface();
    }

    /** Text colour; the sticker's alpha is kept. */
    public e_2 N(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        return this;
    }

    /** Alpha 0..255. */
    public e_2 K(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public int F() {
        return paint.getAlpha();
    }

    /** Re-measures the text after a change. */
    public e_2 J() {
        float w = 1;
        for (String line : lines) w = Math.max(w, paint.measureText(line));
        width = (int) Math.ceil(w) + 16;
        height = (int) Math.ceil(paint.getFontSpacing() * lines.length) + 16;
        return this;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        float y = 8 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, 8, y, paint);
            y += paint.getFontSpacing();
        }
    }
}
