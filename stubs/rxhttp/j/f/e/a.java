// Stand-in for RxHttp's persistent CookieJar (one file of Set-Cookie lines per host in the given
// folder), a small working replacement written from the app's calls, not the library's own code.
package j.f.e;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies on disk, one file per host holding one cookie string per line; saving merges new
 * cookies over stored ones keyed by name, domain and path and drops expired ones, and loading
 * returns the unexpired stored cookies that match the URL.
 */
public class a implements CookieJar {
    private final File dir;

    public a(File dir) {
        this.dir = dir;
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(dir, url.host()).toPath(), StandardCharsets.UTF_8)) {
                Cookie c = Cookie.parse(url, line);
                if (c != null && c.expiresAt() > System.currentTimeMillis()) list.add(c);
            }
        } catch (IOException ignored) {
        }
        return list;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> map = new LinkedHashMap<>();
        for (Cookie c : read(url)) map.put(c.name() + ";" + c.domain() + c.path(), c);
        for (Cookie c : cookies) map.put(c.name() + ";" + c.domain() + c.path(), c);
        StringBuilder sb = new StringBuilder();
        for (Cookie c : map.values()) {
            if (c.expiresAt() > System.currentTimeMillis()) sb.append(c).append('\n');
        }
        try {
            dir.mkdirs();
            Files.write(new File(dir, url.host()).toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (Cookie c : read(url)) if (c.matches(url)) list.add(c);
        return list;
    }
}
