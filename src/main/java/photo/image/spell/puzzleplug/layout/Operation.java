package photo.image.spell.puzzleplug.layout;

/** One recorded split of a layout (see PuzzleLayout for the meaning of id). */
public class Operation {
    public int id;
    public int position;
    public int orientation;
    public int count;
    public int firstCount;
    public int secondCount;
}
