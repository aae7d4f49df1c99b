/*
 * Mutable holder for an ad-configuration response: a result code and message, a string-to-string
 * map of settings, and two integer flags, closeAd and vacation.
 */
package photo.jigsaw.cutting.tool.model;

import java.util.Map;

public class AdConfigModel {
    /**
     * Reference values for code; nothing in this class compares against them.
     */
    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;
    /**
     * Null until setObj is called.
     */
    private Map<String, String> obj;
    /**
     * Starts at 0, which equals ERRORCODE, so a response that never sets code reads as an error.
     */
    private int code;
    private String msg;
    private int closeAd;
    private int vacation;

    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
