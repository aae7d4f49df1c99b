/*
 * Sets up HTTP at startup: an OkHttpClient with a cookie jar under the external cache folder and
 * 10-second timeouts is passed to p.m, and j.e_2.h receives a cache directory beside it.
 */
package photo.jigsaw.cutting.tool.util;

import android.app.Application;

import j.f.b.b;
import j.f.i.p;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpInitializer {
    static {
        // Builds a client and discards it when the class loads.
        new OkHttpClient.Builder().build();
    }

    public static void init(Application context) {
        File cacheFolder = new File(context.getExternalCacheDir(), "RxHttpCookie");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new j.f.e.a(cacheFolder))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        p.m(okHttpClient);
        p.p(true, true);
        // 设置缓存读取模式，请求网络失败时读取缓存
        j.e_2.h(new File(context.getExternalCacheDir(), "RxHttpCache"), 100 * 1000,
                b.REQUEST_NETWORK_FAILED_READ_CACHE);

        j.e_2.j("time");
    }
}
