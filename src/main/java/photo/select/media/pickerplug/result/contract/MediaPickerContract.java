/*
 * Turns picker options into a system GET_CONTENT request for images, then turns the answer into a
 * PickerResult of local file paths. createIntent stores the application context and the options
 * that parseResult and toFile read later, so it must run on the same instance first. Content URIs
 * are copied into the cache directory, while file URIs are used as they are.
 */
package photo.select.media.pickerplug.result.contract;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import picker.media.core.lib.options.PickerOptions;
import picker.media.core.lib.result.PickerResult;

/**
 * Asks the system to pick images and gives back their files. Picked content is copied into the
 * app's cache, so each path is a readable file.
 */
public class MediaPickerContract extends ActivityResultContract<PickerOptions, PickerResult> {
    private Context context;
    /**
     * Used only if parseResult runs before createIntent; createIntent replaces it with the
     * caller's input.
     */
    private PickerOptions options = new PickerOptions();

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerOptions input) {
        this.context = context.getApplicationContext();
        this.options = input;
        // Multiple selection is requested only when the maximum is above one.
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.getMaxSelectCount() > 1);
    }

    @Override
    public PickerResult parseResult(int resultCode, @Nullable Intent intent) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // A multi-select answer arrives as ClipData, while a single pick may come only through
            // getData, so both are read, ClipData first.
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                uris.add(intent.getData());
            }
        }
        // Drops extra picks from the end; five picks with a maximum of three keep the first three.
        while (uris.size() > options.getMaxSelectCount()) {
            uris.remove(uris.size() - 1);
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toFile(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        // Success needs at least one file, every kept URI copied, and the minimum met. One failed
        // copy fails the whole result, though the other paths are still returned.
        boolean success = !paths.isEmpty() && paths.size() == uris.size()
                && paths.size() >= options.getMinSelectCount();
        return new PickerResult(success, options.getRequestType(), paths, uris);
    }

    private String toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "picked");
        // nanoTime names keep successive copies apart inside the picked folder.
        File file = new File(dir, System.nanoTime() + ".img");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
