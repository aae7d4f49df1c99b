/*
 * Lists the straight-cut layouts for 2 to 9 pieces. One StraightLayoutItem is made per step
 * string, with the string's index as its theme; counts outside that range give an empty list.
 */
package photo.image.spell.puzzleplug.layout.straight;

import java.util.ArrayList;
import java.util.List;

import photo.image.spell.puzzleplug.PuzzleLayout;

public class StraightLayoutHelper {
    /** Split steps (LayoutUtils.run) per piece count, from 2 pieces. */
    private static final String[][] THEMES = {
            {"h0,.5", "v0,.5", "h0,.6667", "v0,.6667"},
            {"H0,3", "V0,3", "h0,.5 v1,.5", "h0,.5 v0,.5", "v0,.5 h1,.5", "v0,.5 h0,.5"},
            {"e0", "H0,4", "V0,4", "h0,.5 V1,3", "h0,.5 V0,3", "v0,.5 H1,3", "v0,.5 H0,3"},
            {"h0,.5 v0,.5 V2,3", "h0,.5 V0,3 v3,.5", "v0,.5 h0,.5 H1,3", "v0,.5 H0,3 h1,.5",
                    "h0,.6667 e0", "h0,.3333 e1", "v0,.3333 e1", "v0,.6667 e0",
                    "H0,3 v0,.5 v3,.5", "V0,3 h0,.5 h2,.5", "H0,3 V1,3",
                    "h0,.6667 V0,3 v3,.5", "v0,.5 H1,4", "v0,.5 H0,4", "h0,.5 V1,4",
                    "h0,.5 V0,4", "H0,5", "V0,5"},
            {"g0,3,2", "g0,2,3", "h0,.5 e0 v4,.5", "h0,.5 v0,.5 e2", "v0,.5 e0 h2,.5",
                    "H0,3 v0,.5 V2,3", "e0 v0,.5 h4,.5", "v0,.5 h0,.5 H1,4"},
            {"h0,.5 V0,3 V3,4", "v0,.5 H0,3 H1,4", "H0,3 V0,3 V4,3", "e0 e0",
                    "V0,3 h0,.5 h2,.5 H1,3", "H0,3 v0,.5 V2,3 v5,.5"},
            {"g0,4,2", "g0,2,4", "H0,3 V0,3 v3,.5 V5,3", "h0,.5 e0 V4,4",
                    "V0,3 H0,3 H2,3 h1,.5"},
            {"g0,3,3", "h0,.5 V0,4 V4,5", "v0,.5 H0,4 H1,5", "H0,3 V0,3 v3,.5 V5,4",
                    "e0 e0 V6,3"},
    };

    public static List<PuzzleLayout> getAllThemeLayout(int count) {
        List<PuzzleLayout> list = new ArrayList<>();
        // A count of 1 or 10 falls outside the eight rows and returns an empty list.
        if (count >= 2 && count - 2 < THEMES.length) {
            String[] themes = THEMES[count - 2];
            for (int i = 0; i < themes.length; i++) {
                list.add(new StraightLayoutItem(count, i, themes[i]));
            }
        }
        return list;
    }
}
