// Stand-in for RxHttp's request with parameters: a GET to base URL + path with the parameters as
// query, on OkHttp, the JSON parsed with Gson, the body cached per URL and read back when the
// network fails (cache mode from j.e_2). Written from the app's calls, not the library's code.
package j.f.i;

import android.util.Log;

import com.google.gson.Gson;

import j.e_2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import photo.jigsaw.cutting.tool.model.ApiConfig;

public class r {
    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();

    r(String path) {
        this.path = path;
    }

    public r q(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Runs on IO when subscribed (dispose cancels the call); emits the body parsed into type. */
    public <T> o<T> b(Class<T> type) {
        return new o<>(Observable.<T>create(em -> {
            try {
                em.onNext(new Gson().fromJson(execute(em), type));
                em.onComplete();
            } catch (Exception e) {
                em.tryOnError(e); // dropped when already disposed
            }
        }).subscribeOn(Schedulers.io()));
    }

    private String execute(ObservableEmitter<?> em) throws IOException {
        // The system property api.baseUrl, when set, replaces ApiConfig.baseUrl (runs and tests).
        String base = System.getProperty("api.baseUrl", ApiConfig.baseUrl);
        HttpUrl.Builder ub = HttpUrl.get(base.endsWith("/") ? base + path : base + "/" + path).newBuilder();
        params.forEach((k, v) -> ub.addQueryParameter(k, String.valueOf(v)));
        HttpUrl url = ub.build();
        for (String k : e_2.excluded) ub.removeAllQueryParameters(k);
        File cache = e_2.file(ub.build().toString());
        if (p.client == null) p.client = new OkHttpClient();
        byte[] body;
        Call call = p.client.newCall(new Request.Builder().url(url).build());
        em.setCancellable(call::cancel);
        try (Response res = call.execute()) {
            if (!res.isSuccessful()) throw new IOException("HTTP " + res.code() + " " + url);
            body = res.body().bytes();
            if (cache != null) e_2.save(cache, body);
        } catch (IOException e) {
            if (cache == null || !cache.isFile()) throw e;
            body = Files.readAllBytes(cache.toPath());
        }
        String text = new String(body, "UTF-8");
        if (p.debug) Log.d("RxHttp", url + " -> " + text);
        return text;
    }
}
