/*
 * Requests runtime permissions and remembers denials in a PreferenceStore named "permissions".
 * Each request first checks that record: if a permission marked as denied gets false from t.d, no
 * request is made, and a dialog that offers t.h is shown. Otherwise the request runs through t,
 * and its listener either calls Callback.onGranted or shows the dialog once and marks the listed
 * permissions as denied.
 */
package photo.jigsaw.cutting.tool.util;

import android.app.Activity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import d.c.a.e_2;
import d.c.a.t;

import java.util.Arrays;
import java.util.List;

import photo.jigsaw.cutting.tool.App;

public class PermissionUtils {

    private static PreferenceStore buildPermissionStore(String... permissions) {
        PreferenceStore preStore = new PreferenceStore(App.getInstance(), "permissions");
        // A null return tells requestPermissions to skip the request; permissions never marked as
        // denied are not checked against t.d.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                boolean denied = preStore.getBoolean(permission, false);
                if (denied) {
                    if (!t.d(App.getInstance(), permission)) {
                        return null;
                    }
                }
            }
        }
        return preStore;
    }

    public static void requestPermissions(Activity activity, Callback callback, String... permissions) {
        PreferenceStore permissionStore = PermissionUtils.buildPermissionStore(permissions);
        if (permissionStore == null) {
            showDeniedDialog(activity, Arrays.asList(permissions));
            return;
        }
        t request = t.j(activity);
        request.f(permissions);
        request.g(new e_2() {
            // Both listener methods share this flag, so one request shows at most one dialog and
            // writes the denial marks once.
            boolean handled = false;
            @Override
            public void b(List<String> list, boolean all) {
                // Only a true second argument counts as success; the callback may be null.
                if (all) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else if (!handled) {
                    showDeniedDialog(activity, list);
                    handled = true;
                    for (String permission : list) {
                        permissionStore.putBoolean(permission, true);
                    }
                }
            }
            @Override
            public void a(List<String> list, boolean never) {
                if (!handled) {
                    showDeniedDialog(activity, list);
                    handled = true;
                    for (String permission : list) {
                        permissionStore.putBoolean(permission, true);
                    }
                }
            }
        });
    }

    private static void showDeniedDialog(Activity activity, List<String> list) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setMessage("相关权限被拒绝，功能无法正常使用，是否去授权？");
        builder.addAction("否", (dialog, index) -> {
            dialog.dismiss();
        });
        builder.addAction("是", (dialog, index) -> {
            dialog.dismiss();
            // Passes the same list the dialog was shown for.
            t.h(activity, list);
        });
        builder.show();
    }

    public interface Callback {
        void onGranted();
    }
}
