/* Stand-in for LitePal (org.litepal), which is not served: this app only initializes it, so it keeps the context. */
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext;
    }
}
