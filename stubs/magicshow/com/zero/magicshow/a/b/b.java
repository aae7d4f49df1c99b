// Stand-in for com.zero.magicshow (not available): a small working replacement written from the
// app's callers, not the library's own code. Names and thumbnails of the filters.
package com.zero.magicshow.a.b;

import android.content.Context;

import java.util.Locale;

public class b {
    // in the order of the filter enum
    private static final String[] NAMES = {"原图", "黑白", "怀旧", "暖色", "冷色", "鲜艳", "淡雅", "反色"};

    public static String b(com.zero.magicshow.b.b.c.b type) {
        return type.ordinal() < NAMES.length ? NAMES[type.ordinal()] : type.name();
    }

    // the app's drawable "filter_<type>" (e.g. filter_sepia), 0 when it has none
    public static int c(com.zero.magicshow.b.b.c.b type) {
        Context context = com.zero.magicshow.a.b.c.a;
        return context.getResources().getIdentifier("filter_" + type.name().toLowerCase(Locale.ROOT),
                "drawable", context.getPackageName());
    }
}
