/*
 * Data holder for a response carrying returnvalue and msg plus power_title, power_info, kt_step
 * and synum, each a String with a plain getter and setter.
 */
package com.evderel.javabean.mine;

public class CheckPowerBean {
    private String returnvalue;
    private String msg;
    private String power_title;
    private String power_info;
    private String kt_step;
    /**
     * synum is text, so numeric use requires parsing and handling of null or empty values.
     */
    private String synum;

    public String getReturnvalue() {
        return returnvalue;
    }

    public void setReturnvalue(String returnvalue) {
        this.returnvalue = returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPower_title() {
        return power_title;
    }

    public void setPower_title(String power_title) {
        this.power_title = power_title;
    }

    public String getPower_info() {
        return power_info;
    }

    public void setPower_info(String power_info) {
        this.power_info = power_info;
    }

    /**
     * Returns kt_step unchanged; the bean sets no default, so it stays null until setKt_step runs.
     */
    public String getKt_step() {
        return kt_step;
    }

    public void setKt_step(String kt_step) {
        this.kt_step = kt_step;
    }

    public String getSynum() {
        return synum;
    }

    public void setSynum(String synum) {
        this.synum = synum;
    }
}
