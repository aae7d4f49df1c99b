/* Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which is not served: written from this app's calls, it starts and then answers every ad load with no fill. */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
