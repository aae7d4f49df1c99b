/*
 * Keeps a private, editable copy of the picture and draws it scaled to fit the view. Each finger
 * move becomes a local warp on that copy. Touch points go back through the inverse of the same fit
 * matrix used for drawing, so warp works in picture pixels, and lastX/lastY carry the previous
 * point from one event to the next. Each warp rewrites only a square block around the drag and
 * fills it with the bilinear sample helper.
 */
package photo.jigsaw.cutting.tool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Face slimming: shows a copy of the picture fitted in the view; each drag step pushes the picture
 * under the finger along the drag (local translation warp, bilinear sampling, in Java so it needs
 * no native drawing). getBitmap gives a copy of the warped picture.
 */
public class SmallFaceView extends View {
    /**
     * Editable ARGB_8888 copy that warp changes in place. It is null until setBitmap gets a
     * picture, and onDraw and onTouchEvent do nothing while it is null.
     */
    private Bitmap bitmap;
    /**
     * fit overwrites this matrix on every call, so its contents hold only until the next fit.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Previous touch point in picture pixels; each move warps from here to the new point.
     */
    private float lastX, lastY;

    public SmallFaceView(Context context) {
        super(context);
    }

    public SmallFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap source) {
        // The copy has to be mutable because warp writes it with setPixels, and copying leaves the
        // caller's bitmap unchanged.
        bitmap = source == null ? null : source.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    private Matrix fit() {
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, fit(), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix inverse = new Matrix();
        // Inverting the drawing matrix maps the finger from view pixels to picture pixels; for
        // example, a 400-wide picture fitted to 800 view pixels halves each x after the centring
        // offset.
        fit().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            warp(lastX, lastY, p[0], p[1]);
            invalidate();
        }
        // Stored on every event, DOWN included, so the first move of a drag starts where the
        // finger landed.
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /** Moves the content around (cx, cy) toward (tx, ty); the effect fades out at radius r. */
    private void warp(float cx, float cy, float tx, float ty) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // The radius is an eighth of the longer side, e.g. 100 px for an 800x600 picture.
        float mx = tx - cx, my = ty - cy, m2 = mx * mx + my * my, r = Math.max(w, h) / 8f, r2 = r * r;
        // reach bounds the square block that is read: the radius, plus the drag length, plus 2 px.
        float reach = r + (float) Math.sqrt(m2) + 2;
        int x0 = Math.max(0, (int) (cx - reach)), y0 = Math.max(0, (int) (cy - reach));
        int bw = Math.min(w, (int) (cx + reach)) - x0, bh = Math.min(h, (int) (cy + reach)) - y0;
        // Nothing to do when the drag is zero or the block lies wholly outside the picture.
        if (m2 == 0 || bw <= 0 || bh <= 0) return;
        int[] src = new int[bw * bh], out = new int[bw * bh];
        // Reading into src and writing into out means every pixel samples the unwarped block,
        // never a pixel already moved in this step.
        bitmap.getPixels(src, 0, bw, x0, y0, bw, bh);
        for (int y = 0; y < bh; y++) {
            for (int x = 0; x < bw; x++) {
                float dx = x + x0 - cx, dy = y + y0 - cy, k = r2 - dx * dx - dy * dy;
                int i = y * bw + x;
                if (k <= 0) {
                    out[i] = src[i];
                    continue;
                }
                // The weight falls from near 1 at the centre to 0 at the rim. With r=100 and a 10
                // px drag, k=10000 at the centre gives f=(10000/10100)²≈0.98, so the centre takes
                // content from about 9.8 px behind the finger.
                float f = k / (k + m2);
                f *= f;
                // Sampling from behind along the drag moves content forward; x and y here are
                // local to the block, as sample expects.
                out[i] = sample(src, bw, bh, x - f * mx, y - f * my);
            }
        }
        bitmap.setPixels(out, 0, bw, x0, y0, bw, bh);
    }

    private static int sample(int[] p, int w, int h, float x, float y) {
        x = Math.max(0, Math.min(w - 1, x));
        y = Math.max(0, Math.min(h - 1, y));
        int x0 = (int) x, y0 = (int) y, x1 = Math.min(x0 + 1, w - 1), y1 = Math.min(y0 + 1, h - 1);
        float fx = x - x0, fy = y - y0;
        int a = p[y0 * w + x0], b = p[y0 * w + x1], c = p[y1 * w + x0], d = p[y1 * w + x1], out = 0;
        // Blends the four bytes (shifts 0, 8, 16, 24) separately, alpha included, and rounds by
        // adding .5. For example, fx=0.25 between 0 and 200 gives 50.
        for (int s = 0; s < 32; s += 8) {
            float top = (a >> s & 255) * (1 - fx) + (b >> s & 255) * fx;
            float bottom = (c >> s & 255) * (1 - fx) + (d >> s & 255) * fx;
            out |= (int) (top + (bottom - top) * fy + .5f) << s;
        }
        return out;
    }
}
