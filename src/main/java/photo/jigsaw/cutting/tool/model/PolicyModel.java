/*
 * Response holder with public fields. obj nests only privContent, and code defaults to 0, which
 * equals ERRORCODE.
 */
package photo.jigsaw.cutting.tool.model;

public class PolicyModel {
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;
    public int code;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }
}
