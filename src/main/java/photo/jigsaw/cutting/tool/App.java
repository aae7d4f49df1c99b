/*
 * Application class that keeps itself in a static field for getInstance and, at startup, sets up
 * HTTP, LitePal and Umeng pre-initialization. Each path getter builds a folder path, passes it to
 * FileUtils.createFolder, logs the path along with that call's result, and returns it.
 */
package photo.jigsaw.cutting.tool;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import i.a.a.a.a.a;

import org.litepal.LitePal;

import photo.jigsaw.cutting.tool.ad.AdConfig;
import photo.jigsaw.cutting.tool.util.FileUtils;
import photo.jigsaw.cutting.tool.util.HttpInitializer;

@SuppressLint("SdCardPath")
public class App extends a {
    /**
     * Set in onCreate; getInstance returns null before that, and the path getters read this field.
     */
    private static App instance;
    private static final String TAG = App.class.getSimpleName();

    public static App getInstance() {
        return instance;
    }

    /**
     * Joins the parts with no separator; a null or empty argument logs an empty message.
     */
    private void logDebug(String... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null && msgs.length > 0) {
            for (String msg : msgs) {
                sb.append(msg);
            }
        }
        Log.d(TAG, sb.toString());
    }

    public String getCachePath() {
        String cachePath = instance.getCacheDir().getAbsolutePath();
        logDebug("getCachePath(): ", cachePath, FileUtils.createFolder(cachePath));
        return cachePath;
    }

    public String getCacheTempPath() {
        String cacheTempPath = instance.getCacheDir().getAbsolutePath() + "/temp";
        logDebug("getCacheTempPath(): ", cacheTempPath, FileUtils.createFolder(cacheTempPath));
        return cacheTempPath;
    }

    /**
     * A folder named after the app label inside the shared Pictures directory.
     */
    public String getImgPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/" +
                getText(R.string.app_name);
        logDebug("getImgPath(): ", path, FileUtils.createFolder(path));
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate, so getInstance already works while the setup calls below
        // run.
        instance = this;
        HttpInitializer.init(this);
        LitePal.initialize(this);
        com.zero.magicshow.a.b.c.a=this;
        // The Umeng app key comes from AdConfig and the channel from a string resource.
        UMConfigure.preInit(this, AdConfig.umengAppKey, getString(R.string.umeng_channel));
    }
}
