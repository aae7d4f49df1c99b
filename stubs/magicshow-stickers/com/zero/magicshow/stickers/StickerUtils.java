// Stand-in for com.zero.magicshow.stickers.StickerUtils of the magicshow library (not served): a
// small working replacement written from its callers, not the library's own code.
package com.zero.magicshow.stickers;

import android.graphics.drawable.Drawable;

public class StickerUtils {
    public static Sticker addSticker(StickerView view, Drawable drawable) {
        Sticker sticker = new Sticker(drawable);
        view.addSticker(sticker);
        return sticker;
    }

    /** Puts the drawable into the sticker, fitted and centred in the sticker's old box. */
    public static void replaceSticker(StickerView view, Sticker sticker, Drawable drawable) {
        if (sticker == null || !view.getStickers().contains(sticker)) {
            addSticker(view, drawable);
            return;
        }
        float ow = sticker.getWidth(), oh = sticker.getHeight();
        sticker.setDrawable(drawable);
        float nw = sticker.getWidth(), nh = sticker.getHeight(), s = Math.min(ow / nw, oh / nh);
        sticker.matrix.preTranslate((ow - nw * s) / 2, (oh - nh * s) / 2);
        sticker.matrix.preScale(s, s);
        view.invalidate();
    }

    /** Shows the drawable in the current sticker (replacing it there if needed) and redraws. */
    public static void refreshSticker(StickerView view, Drawable drawable) {
        Sticker current = view.getCurrentSticker();
        if (current != null && current.getDrawable() != drawable) replaceSticker(view, current, drawable);
        view.invalidate();
    }
}
