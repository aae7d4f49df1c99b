package photo.image.spell.puzzleplug.layout.slant;

import photo.image.spell.puzzleplug.PuzzleLayoutFactory;
import photo.image.spell.puzzleplug.layout.ThemeLayout;

/** A layout with slanted cuts; its amount is PuzzleLayoutFactory.SLANT + its theme index. */
public class SlantLayoutItem extends ThemeLayout {

    public SlantLayoutItem(int count, int theme, String steps) {
        super(count, theme, PuzzleLayoutFactory.SLANT + theme, steps);
    }
}
