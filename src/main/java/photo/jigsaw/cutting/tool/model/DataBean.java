package photo.jigsaw.cutting.tool.model;

/** One banner picture. */
public class DataBean {
    public int imageRes;
}
