// Stand-in for com.zero.magicshow (not available): a small working replacement written from the
// app's callers, not the library's own code. The original renders with OpenGL; this plain view
// applies the filter and the adjustments to the bitmap's pixels (a colour matrix, then a small
// sharpen kernel) and draws the result.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zero.magicshow.b.b.c.b;

import java.util.Arrays;

/**
 * Filters and adjusts the set bitmap on the CPU, with a colour matrix and a sharpen kernel, and
 * draws the result as a plain View; its setZOrderOnTop does nothing, while SurfaceView's method of
 * that name puts the view's surface above its window.
 */
public class MagicImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private Bitmap source, result;
    private b filter = b.NONE;
    private boolean dirty;
    private float brightness, contrast = 1f, exposure, hue, saturation = 1f, sharpen;

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // a plain view has no surface to order
    public void setZOrderOnTop(boolean onTop) {
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        changed();
    }

    public void setFilter(b type) {
        filter = type;
        changed();
    }

    public b getFilterType() {
        return filter;
    }

    // drops the filter, so the set picture shows as it is
    public void g() {
        setFilter(b.NONE);
    }

    // one adjustment: brightness -0.5..0.5, contrast 0..4, exposure -2..2 (stops), hue 0..360
    // (degrees), saturation 0..2, sharpen -4..4 (below 0 blurs)
    public void h(float value, b type) {
        switch (type) {
            case BRIGHTNESS: brightness = value; break;
            case CONTRAST: contrast = value; break;
            case EXPOSURE: exposure = value; break;
            case HUE: hue = value; break;
            case SATURATION: saturation = value; break;
            case SHARPEN: sharpen = value; break;
            default: return;
        }
        changed();
    }

    // renders the result now; may run off the main thread
    public void i() {
        getBitmap();
        postInvalidate();
    }

    public synchronized Bitmap getBitmap() {
        if (dirty && source != null) result = render();
        dirty = false;
        return result;
    }

    private void changed() {
        synchronized (this) {
            dirty = true;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) return;
        dst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    private Bitmap render() {
        ColorMatrix m = filterMatrix(filter), t = new ColorMatrix();
        t.setSaturation(saturation);
        m.postConcat(t);
        float cs = (float) Math.cos(Math.toRadians(hue)), sn = (float) Math.sin(Math.toRadians(hue));
        if (hue != 0) m.postConcat(new ColorMatrix(new float[]{
                .213f + cs * .787f - sn * .213f, .715f - cs * .715f - sn * .715f, .072f - cs * .072f + sn * .928f, 0, 0,
                .213f - cs * .213f + sn * .143f, .715f + cs * .285f + sn * .140f, .072f - cs * .072f - sn * .283f, 0, 0,
                .213f - cs * .213f - sn * .787f, .715f - cs * .715f + sn * .715f, .072f + cs * .928f + sn * .072f, 0, 0,
                0, 0, 0, 1, 0}));
        // exposure scales, contrast spreads around mid-grey, brightness shifts
        float s = (float) Math.pow(2, exposure) * contrast, o = 128 * (1 - contrast) + brightness * 255;
        m.postConcat(new ColorMatrix(new float[]{s, 0, 0, 0, o, 0, s, 0, 0, o, 0, 0, s, 0, o, 0, 0, 0, 1, 0}));
        float[] a = m.getArray();
        if (sharpen == 0 && Arrays.equals(a, new ColorMatrix().getArray())) return source;

        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int p = px[i], r = (p >> 16) & 255, g = (p >> 8) & 255, bl = p & 255, al = p >>> 24, v = 0;
            for (int row = 0; row < 4; row++) {
                int k = row * 5;
                v |= clamp(a[k] * r + a[k + 1] * g + a[k + 2] * bl + a[k + 3] * al + a[k + 4]) << (row == 3 ? 24 : 16 - row * 8);
            }
            px[i] = v;
        }
        if (sharpen != 0) px = sharpen(px, w, h, sharpen > 0 ? sharpen / 4 : sharpen / 20);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    // centre 1 + 4k, the four neighbours -k; edge pixels are kept
    private static int[] sharpen(int[] px, int w, int h, float k) {
        int[] out = px.clone();
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x, v = px[i] & 0xff000000;
                for (int s = 0; s <= 16; s += 8) {
                    int n = ((px[i - 1] >> s) & 255) + ((px[i + 1] >> s) & 255) + ((px[i - w] >> s) & 255) + ((px[i + w] >> s) & 255);
                    v |= clamp((1 + 4 * k) * ((px[i] >> s) & 255) - k * n) << s;
                }
                out[i] = v;
            }
        }
        return out;
    }

    private static int clamp(float v) {
        return v <= 0 ? 0 : v >= 255 ? 255 : Math.round(v);
    }

    private static ColorMatrix filterMatrix(b type) {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case GRAY: m.setSaturation(0); break;
            case SEPIA: m.set(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0}); break;
            case WARM: m.setScale(1.1f, 1f, .85f, 1f); break;
            case COOL: m.setScale(.85f, 1f, 1.15f, 1f); break;
            case VIVID: m.setSaturation(1.6f); break;
            case FADE:
                m.setSaturation(.6f);
                m.postConcat(new ColorMatrix(new float[]{.8f, 0, 0, 0, 30, 0, .8f, 0, 0, 30, 0, 0, .8f, 0, 30, 0, 0, 0, 1, 0}));
                break;
            case INVERT: m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}); break;
            default:
        }
        return m;
    }
}
