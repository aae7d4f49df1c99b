/* Stand-in for the base Application of an outside utility library that is not served (reached as i.a.a.a.a.a): a plain Application. */
package i.a.a.a.a;

import android.app.Application;

public class a extends Application {
}
