/*
 * Holds a config response as a mutable bean: a numeric code, a message, a string-to-string map,
 * and two int settings, closeAd and vacation, each read and written through plain getters and
 * setters, next to named constants 200, 0 and 1.
 */
package com.code.cuasq.xteowdrjkvh.entity;

import java.util.Map;

public class AdConfigModel {

    public static final int SUCCESSCODE = 200;
    public static final int ERRORCODE = 0;
    public static final int USEREXISTCODE = 1;
    private int code;
    private String msg;
    private Map<String,String> obj;

    private int closeAd;
    private int vacation;

    public int getCloseAd() {
        return closeAd;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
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

    /**
     * Returns the stored map itself, so changes made through it show up in this object.
     */
    public Map<String, String> getObj() {
        return obj;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
