/*
 * Builds split steps for any count: about sqrt(count) equal rows, each cut into equal columns,
 * with earlier rows taking the leftover pieces.
 */
package photo.image.spell.puzzleplug.free;

import photo.image.spell.puzzleplug.layout.ThemeLayout;

/** Any number of pieces in near-square rows of equal cells. */
public class FreeLayoutItem extends ThemeLayout {

    public FreeLayoutItem(int count) {
        super(count, 0, 0, steps(count));
    }

    private static String steps(int count) {
        int rows = Math.max(1, Math.round((float) Math.sqrt(count)));
        StringBuilder steps = new StringBuilder("H0," + rows);
        for (int i = 0, position = 0; i < rows; i++) {
            // For count 5: rows = 2, columns 3 then 2, giving "H0,2 V0,3 V3,2".
            int cols = count / rows + (i < count % rows ? 1 : 0);
            steps.append(" V").append(position).append(',').append(cols);
            position += cols;
        }
        return steps.toString();
    }
}
