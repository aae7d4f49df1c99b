/* Stand-in for the data-binding runtime (androidx.databinding), which is not served: the types the app's generated mapper names; this app binds no layout with it. */
package androidx.databinding;

public abstract class ViewDataBinding {
}
