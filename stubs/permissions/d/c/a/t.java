/* Stand-in for the permission-request library the app reaches as d.c.a (not served): written from PermissionUtils' calls, on the platform's permission API. */
package d.c.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** A permission request: t.j(activity).f(permissions).g(callback). */
public class t {
    private final Activity activity;
    private String[] permissions = new String[0];

    private t(Activity activity) {
        this.activity = activity;
    }

    public static t j(Activity activity) {
        return new t(activity);
    }

    /** Whether the permission is granted. */
    public static boolean d(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's page in the system settings, where the refused permissions can be granted. */
    public static void h(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public t f(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Asks the system for the permissions not yet granted and answers the callback. */
    public void g(e_2 callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!d(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.b(Arrays.asList(permissions), true);
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("permissions" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    boolean never = false;
                    for (String permission : permissions) {
                        if (d(activity, permission) || Boolean.TRUE.equals(result.get(permission))) {
                            granted.add(permission);
                        } else {
                            denied.add(permission);
                            never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                        }
                    }
                    if (denied.isEmpty()) {
                        callback.b(granted, true);
                    } else {
                        callback.a(denied, never);
                    }
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
