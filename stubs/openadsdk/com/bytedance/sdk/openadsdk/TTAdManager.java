/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served: written from this app's calls, it starts and then answers every ad load with no fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
