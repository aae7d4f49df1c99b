/*
 * Holds a policy-info response: a numeric code, a message and a nested PolicyInfoObjModel. msg and
 * obj start non-null, so a fresh instance can be read without null checks unless a setter passes
 * null. toString prints all three, using obj's own toString.
 */
package photo.jigsaw.cutting.tool.model;

public final class PolicyInfoModel {
    private int code;
    private String msg = "";
    private PolicyInfoObjModel obj = new PolicyInfoObjModel();


    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final PolicyInfoObjModel getObj() {
        return this.obj;
    }


    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setObj(PolicyInfoObjModel obj) {
        this.obj = obj;
    }

    public String toString() {
        return "PolicyInfoModel(code=" + this.code + ", msg='" + this.msg + '\'' + ", obj=" + this.obj + ')';
    }
}
