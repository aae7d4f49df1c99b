/* Stand-in for Anko (org.jetbrains.anko), which is not served: the view property setters the app calls, reached as b.a/b/c. */
package org.jetbrains.anko;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class b {
    /** Background colour from a colour resource. */
    public static void a(View view, int colorRes) {
        view.setBackgroundColor(view.getContext().getResources().getColor(colorRes));
    }

    public static void b(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }

    public static void c(ImageView view, int imageRes) {
        view.setImageResource(imageRes);
    }
}
