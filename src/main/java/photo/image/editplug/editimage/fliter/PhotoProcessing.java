/*
 * Softens skin and brightens a bitmap in place. The pixels are read into one array, and a two-pass
 * box blur makes a smoothed copy. Skin-toned pixels are blended towards that copy, then every
 * colour channel goes through a log curve, and the array is written back. The blur keeps only RGB,
 * so each result takes its alpha from the source pixel.
 */
package photo.image.editplug.editimage.fliter;

import android.graphics.Bitmap;

/**
 * Beauty filters in plain Java.
 */
public class PhotoProcessing {
    /**
     * Smooths skin and whitens the (mutable) bitmap in place. smooth 0..500 blends an
     * edge-aware blur into skin-coloured pixels; white 0..10 lifts the tones with a log curve.
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smooth, float white) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] p = new int[w * h];
        bitmap.getPixels(p, 0, w, 0, 0, w, h);
        // smooth 250 gives k = .5, and any value from 500 up caps the blend at 1; zero or a
        // negative value skips the blur entirely.
        float k = Math.min(1, smooth / 500f);
        if (k > 0) {
            // The radius grows with the short side: a 1080 by 1920 image gives r = 11, and
            // anything under 100 pixels gives r = 1.
            int r = 1 + Math.min(w, h) / 100;
            int[] tmp = new int[p.length], blur = new int[p.length];
            // A horizontal pass into tmp, then a vertical pass into blur, makes a square box blur
            // of side 2r+1.
            boxBlur(p, tmp, w, h, r, true);
            boxBlur(tmp, blur, w, h, r, false);
            for (int i = 0; i < p.length; i++) {
                int c = p[i], b = blur[i];
                int cr = c >> 16 & 255, cg = c >> 8 & 255, cb = c & 255;
                // YCbCr skin range
                float cbv = 128 - .168736f * cr - .331264f * cg + .5f * cb;
                float crv = 128 + .5f * cr - .418688f * cg - .081312f * cb;
                // Pixels outside this Cb/Cr box count as non-skin and are left unchanged.
                if (cbv < 77 || cbv > 127 || crv < 133 || crv > 173) continue;
                int br = b >> 16 & 255, bg = b >> 8 & 255, bb = b & 255;
                // Less smoothing where the blur differs a lot (edges)
                float t = k * Math.max(0, 1 - (Math.abs(br - cr) + Math.abs(bg - cg) + Math.abs(bb - cb)) / 120f);
                // t falls to zero once the summed channel difference reaches 120, so with k = 1 a
                // difference of 60 blends halfway.
                p[i] = c & 0xff000000 | Math.round(cr + (br - cr) * t) << 16
                        | Math.round(cg + (bg - cg) * t) << 8 | Math.round(cb + (bb - cb) * t);
            }
        }
        if (white > 0) {
            int[] lut = new int[256];
            double beta = 1 + white;
            for (int v = 0; v < 256; v++) {
                // The curve keeps 0 at 0 and 255 at 255 and lifts the middle; white 1 gives beta
                // 2, so v = 128 maps to about 255·log2(1.502) ≈ 150.
                lut[v] = (int) Math.round(255 * Math.log(v / 255.0 * (beta - 1) + 1) / Math.log(beta));
            }
            for (int i = 0; i < p.length; i++) {
                int c = p[i];
                // Alpha is kept, and each colour channel is replaced through the same table.
                p[i] = c & 0xff000000 | lut[c >> 16 & 255] << 16 | lut[c >> 8 & 255] << 8 | lut[c & 255];
            }
        }
        bitmap.setPixels(p, 0, w, 0, 0, w, h);
    }

    /** One pass of a box blur of radius r along rows (horizontal) or columns; alpha is dropped. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int n = horizontal ? w : h, lines = horizontal ? h : w;
        int step = horizontal ? 1 : w, lineStep = horizontal ? w : 1, size = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int c = src[base + Math.max(0, Math.min(n - 1, i)) * step];
                sr += c >> 16 & 255;
                sg += c >> 8 & 255;
                sb += c & 255;
            }
            for (int i = 0; i < n; i++) {
                dst[base + i * step] = sr / size << 16 | sg / size << 8 | sb / size;
                int in = src[base + Math.min(n - 1, i + r + 1) * step], out = src[base + Math.max(0, i - r) * step];
                sr += (in >> 16 & 255) - (out >> 16 & 255);
                sg += (in >> 8 & 255) - (out >> 8 & 255);
                sb += (in & 255) - (out & 255);
            }
        }
    }
}
