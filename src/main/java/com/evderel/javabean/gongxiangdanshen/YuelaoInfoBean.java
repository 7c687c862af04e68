/*
 * Data holder for one response: returnvalue and msg plus twelve more strings, from ylid and
 * username to mannum and womannum, each exposed by a plain getter and setter with no checks.
 */
package com.evderel.javabean.gongxiangdanshen;

public class YuelaoInfoBean {


    private String returnvalue;
    private String msg;
    private String ylid;
    private String username;
    private String upic;
    /**
     * step is kept as a String, so any ordering or comparison on it must parse it first.
     */
    private String step;
    private String declaration;
    /**
     * if_attention holds a flag as text; this class does no conversion to boolean.
     */
    private String if_attention;
    private String dsq;
    /**
     * fsnum and pullnum, like mannum and womannum, are held as strings, so arithmetic on them
     * needs parsing, and Integer.parseInt throws on an empty, null or non-numeric value.
     */
    private String fsnum;
    private String pullnum;
    private String usertype;
    private String mannum;
    private String womannum;

    public String getReturnvalue() {
        return returnvalue;
    }

    /**
     * Setters store the reference exactly as given, with no trimming, null check or validation.
     */
    public void setReturnvalue(String returnvalue) {
        this.returnvalue = returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getYlid() {
        return ylid;
    }

    public void setYlid(String ylid) {
        this.ylid = ylid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUpic() {
        return upic;
    }

    public void setUpic(String upic) {
        this.upic = upic;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    /**
     * The usertype accessors sit before if_attention's, out of field order; that placement has no
     * effect on behaviour.
     */
    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getIf_attention() {
        return if_attention;
    }

    public void setIf_attention(String if_attention) {
        this.if_attention = if_attention;
    }

    public String getDsq() {
        return dsq;
    }

    public void setDsq(String dsq) {
        this.dsq = dsq;
    }

    public String getFsnum() {
        return fsnum;
    }

    public void setFsnum(String fsnum) {
        this.fsnum = fsnum;
    }

    public String getPullnum() {
        return pullnum;
    }

    public void setPullnum(String pullnum) {
        this.pullnum = pullnum;
    }

    public String getMannum() {
        return mannum;
    }

    public void setMannum(String mannum) {
        this.mannum = mannum;
    }

    public String getWomannum() {
        return womannum;
    }

    public void setWomannum(String womannum) {
        this.womannum = womannum;
    }
}
