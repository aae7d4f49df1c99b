/* Stand-in for a media helper of an outside utility library that is not served (reached as i.a.a.a.d.c): tells the gallery of a new file. */
package i.a.a.a.d;

import android.content.Context;
import android.media.MediaScannerConnection;

public class c {
    public static void h(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
