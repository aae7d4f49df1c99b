package photo.image.spell.puzzleplug.layout.straight;

import photo.image.spell.puzzleplug.layout.ThemeLayout;

/** A layout of straight cuts; its amount is its theme index. */
public class StraightLayoutItem extends ThemeLayout {

    public StraightLayoutItem(int count, int theme, String steps) {
        super(count, theme, theme, steps);
    }
}
