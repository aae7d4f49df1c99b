package photo.image.spell.puzzleplug;

import java.util.ArrayList;
import java.util.List;

import photo.image.spell.puzzleplug.free.FreeLayoutItem;
import photo.image.spell.puzzleplug.layout.slant.SlantLayoutHelper;
import photo.image.spell.puzzleplug.layout.straight.StraightLayoutHelper;

public class PuzzleLayoutFactory {
    /** type 0: FreeLayoutItem; any other type: a themed layout. */
    public static final int TYPE_FREE = 0;
    /** Themes from this code on are slant themes (code - SLANT), below it straight ones. */
    public static final int SLANT = 100;

    /** Every slant and straight layout, 2 to 9 pieces. */
    public static List<PuzzleLayout> getLayouts() {
        List<PuzzleLayout> list = new ArrayList<>();
        for (int count = 2; count <= 9; count++) {
            list.addAll(SlantLayoutHelper.getAllThemeLayout(count));
            list.addAll(StraightLayoutHelper.getAllThemeLayout(count));
        }
        return list;
    }

    /** A new layout; an unknown theme gives a FreeLayoutItem of count pieces. */
    public static PuzzleLayout create(int type, int count, int theme) {
        if (type != TYPE_FREE && theme >= 0) {
            List<PuzzleLayout> list = theme >= SLANT ? SlantLayoutHelper.getAllThemeLayout(count)
                    : StraightLayoutHelper.getAllThemeLayout(count);
            if (theme % SLANT < list.size()) {
                return list.get(theme % SLANT);
            }
        }
        return new FreeLayoutItem(count);
    }
}
