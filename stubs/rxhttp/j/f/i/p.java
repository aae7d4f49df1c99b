// Stand-in for RxHttp's entry class (client, log switch, request by path), a small working
// replacement written from the app's calls, not the library's own code.
package j.f.i;

import okhttp3.OkHttpClient;

public class p {
    static OkHttpClient client;
    static boolean debug;

    public static void m(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void p(boolean debugLog, boolean segmentPrint) {
        debug = debugLog;
    }

    /** A GET request to the base URL + path; see r. */
    public static r n(String path) {
        return new r(path);
    }
}
