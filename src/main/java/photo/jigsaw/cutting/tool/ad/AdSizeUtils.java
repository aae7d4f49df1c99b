/*
 * Reads the current display metrics from the context's resources, and converts pixels to dp by
 * dividing by the display density.
 */
package photo.jigsaw.cutting.tool.ad;

import android.content.Context;

/** Screen size in pixels and dp, for ad slots. */
public class AdSizeUtils {
    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Example: a screen 1080 px wide at density 3.0 gives 360 dp.
     */
    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
