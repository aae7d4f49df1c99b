/*
 * A thin wrapper over a named SharedPreferences file opened in private mode (0), fetched again on
 * every call.
 */
package photo.jigsaw.cutting.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private final Context context;
    private final String prefsName;

    public PreferenceStore(final Context context, final String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(prefsName, 0);
    }

    private SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(final String key, final boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getBoolean already sees the value.
        getEditor().putBoolean(key, value).apply();
    }
}
