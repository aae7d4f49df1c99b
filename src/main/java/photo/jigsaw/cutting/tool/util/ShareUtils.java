/*
 * Offers one image file to other apps: the path becomes a FileProvider content URI under the
 * authority of the package name plus ".fileprovider", which must match a provider the app
 * declares.
 */
package photo.jigsaw.cutting.tool.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {
    /** Sends the image file through the system share sheet. */
    public static void shareImage(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read grant on the intent lets the chosen app open the URI; the type is always
        // image/png, whatever the file holds.
        context.startActivity(Intent.createChooser(intent, "分享图片"));
    }
}
