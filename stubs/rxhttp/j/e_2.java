// Stand-in for RxHttp's plugin settings (cache dir, size, mode, keys left out of the cache key),
// a small working replacement written from the app's calls, not the library's own code.
package j;

import j.f.b.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import okio.ByteString;

public class e_2 {
    public static final Set<String> excluded = new HashSet<>();
    private static File dir;
    private static long maxSize;
    private static b mode = b.ONLY_NETWORK;

    public static void h(File cacheDir, long size, b cacheMode) {
        dir = cacheDir;
        maxSize = size;
        mode = cacheMode;
    }

    public static void j(String... keys) {
        excluded.addAll(Arrays.asList(keys));
    }

    /** Cache file for a key, or null when no cache is in use. */
    public static File file(String key) {
        if (dir == null || mode != b.REQUEST_NETWORK_FAILED_READ_CACHE) return null;
        return new File(dir, ByteString.encodeUtf8(key).md5().hex());
    }

    /** Stores a body, then drops the oldest entries while the folder exceeds maxSize. */
    public static synchronized void save(File f, byte[] body) {
        try {
            dir.mkdirs();
            Files.write(f.toPath(), body);
        } catch (IOException e) {
            return;
        }
        File[] all = dir.listFiles();
        Arrays.sort(all, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File x : all) total += x.length();
        for (int i = 0; i < all.length && total > maxSize; i++) {
            if (all[i].equals(f)) continue;
            total -= all[i].length();
            all[i].delete();
        }
    }
}
