// Stand-in for com.zero.magicshow (not available): a small working replacement written from the
// app's callers, not the library's own code. Filter and adjustment types.
package com.zero.magicshow.b.b.c;

public enum b {
    NONE, GRAY, SEPIA, WARM, COOL, VIVID, FADE, INVERT,
    IMAGE_ADJUST, BRIGHTNESS, CONTRAST, EXPOSURE, HUE, SATURATION, SHARPEN
}
