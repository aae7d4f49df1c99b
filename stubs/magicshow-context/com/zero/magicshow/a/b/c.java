/* Stand-in for the filter library's holder of the application context (com.zero.magicshow, not served), which App sets at start. */
package com.zero.magicshow.a.b;

import android.content.Context;

public class c {
    public static Context a;
}
