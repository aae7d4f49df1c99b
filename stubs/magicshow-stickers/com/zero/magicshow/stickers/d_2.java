// Stand-in for the magicshow library's text-sticker helper d_2 (not served): a small working
// replacement written from its callers, not the library's own code.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;

public class d_2 {
    /** Adds a text sticker with the given colour, typeface (null = default) and alpha (0..255). */
    public static e_2 c(StickerView view, String text, int color, Typeface typeface, int alpha) {
        e_2 sticker = new e_2(text).O(typeface).N(color).K(alpha).J();
        view.addSticker(sticker);
        return sticker;
    }
}
