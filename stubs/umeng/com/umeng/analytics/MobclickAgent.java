/* Stand-in for the Umeng analytics SDK (com.umeng), which is not served: it keeps the calls this app makes and sends nothing anywhere. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
