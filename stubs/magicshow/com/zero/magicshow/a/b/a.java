// Stand-in for com.zero.magicshow (not available): a small working replacement written from the
// app's callers, not the library's own code. The filters offered by the filter screen.
package com.zero.magicshow.a.b;

import com.zero.magicshow.b.b.c.b;

public class a {
    public static final b[] a = {b.NONE, b.GRAY, b.SEPIA, b.WARM, b.COOL, b.VIVID, b.FADE, b.INVERT};
}
