/*
 * Lists the slanted layouts for 2 to 7 pieces; each theme index takes the step string at that
 * position in the row for the given count, and other counts give an empty list.
 */
package photo.image.spell.puzzleplug.layout.slant;

import java.util.ArrayList;
import java.util.List;

import photo.image.spell.puzzleplug.PuzzleLayout;

public class SlantLayoutHelper {
    /** Split steps (LayoutUtils.run) per piece count, from 2 to 7 pieces. */
    private static final String[][] THEMES = {
            {"v0,.6,.4", "h0,.4,.6"},
            {"h0,.4,.6 v1,.6,.4", "v0,.6,.4 h0,.6,.4", "v0,.4,.3 v1,.6,.5", "h0,.3,.4 h1,.6,.5"},
            {"h0,.5,.4 v0,.4,.6 v2,.6,.4", "v0,.5,.4 h0,.4,.6 h1,.6,.4"},
            {"h0,.5,.4 v0,.4,.6 V2,3", "v0,.5,.4 h0,.4,.6 H1,3"},
            {"h0,.5,.4 V0,3 V3,3", "v0,.5,.4 H0,3 H1,3"},
            {"h0,.5,.4 V0,3 V3,4", "v0,.5,.4 H0,3 H1,4"},
    };

    public static List<PuzzleLayout> getAllThemeLayout(int count) {
        List<PuzzleLayout> list = new ArrayList<>();
        // count 8 gives count - 2 = 6, which is past the last row, so the list stays empty.
        if (count >= 2 && count - 2 < THEMES.length) {
            String[] themes = THEMES[count - 2];
            for (int i = 0; i < themes.length; i++) {
                list.add(new SlantLayoutItem(count, i, themes[i]));
            }
        }
        return list;
    }
}
