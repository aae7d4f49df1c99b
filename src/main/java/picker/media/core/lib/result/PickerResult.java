package picker.media.core.lib.result;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * What came back from the picker: the images as files and as the picked media, and the request type
 * that went in.
 */
public class PickerResult {
    private final boolean success;
    private final int requestType;
    private final ArrayList<String> paths;
    private final ArrayList<Uri> mediaList;

    public PickerResult(boolean success, int requestType, ArrayList<String> paths, ArrayList<Uri> mediaList) {
        this.success = success;
        this.requestType = requestType;
        this.paths = paths;
        this.mediaList = mediaList;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getRequestType() {
        return requestType;
    }

    public List<String> getPaths() {
        return paths;
    }

    public ArrayList<Uri> getMediaList() {
        return mediaList;
    }

    /** The first picked file, or null when nothing was picked. */
    public String getFirstPath() {
        return paths.isEmpty() ? null : paths.get(0);
    }
}
