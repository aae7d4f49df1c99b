/* Stand-in for the permission-request library the app reaches as d.c.a (not served): written from PermissionUtils' calls, on the platform's permission API. */
package d.c.a;

import java.util.List;

/** Answers a permission request. */
public interface e_2 {
    /** The granted permissions; all is true when every requested one was granted. */
    void b(List<String> granted, boolean all);

    /** The refused permissions; never is true when the system will no longer ask for any of them. */
    void a(List<String> denied, boolean never);
}
