package photo.jigsaw.cutting.tool.ad;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen that hosts ads in mode 2, and whether an ad shows by itself on it.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private WeakReference<Activity> host = new WeakReference<>(null);
    private boolean autoShow = true;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        host = new WeakReference<>(activity);
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }
}
