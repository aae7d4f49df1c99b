package photo.image.spell.puzzleplug.layout;

/** A layout made by split steps (see LayoutUtils.run). */
public abstract class ThemeLayout extends PuzzleLayout {
    /** Index in its helper's list. */
    public final int theme;
    /** The theme code PuzzleLayoutFactory.create takes to make this layout again. */
    public final int amount;
    private final int count;
    private final String steps;

    protected ThemeLayout(int count, int theme, int amount, String steps) {
        this.count = count;
        this.theme = theme;
        this.amount = amount;
        this.steps = steps;
    }

    @Override
    public int getAreaCount() {
        return count;
    }

    @Override
    public void layout() {
        LayoutUtils.run(this, steps);
    }
}
