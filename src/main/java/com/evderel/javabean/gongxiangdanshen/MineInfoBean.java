/*
 * Holds one profile reply as flat strings: the status, upic with its upic_state, pullnum, profit,
 * nickname, integrity_degree and declaration. It has no lists and no setters.
 */
package com.evderel.javabean.gongxiangdanshen;

/**
 * Reply of GongxiangdanshenAPI.getMineInfo.
 */
public class MineInfoBean {
    private String returnvalue;
    private String upic_state;
    private String upic;
    private String pullnum;
    /**
     * profit and pullnum are text, so parse them before any arithmetic and guard against null.
     */
    private String profit;
    private String nickname;
    private String integrity_degree;
    private String declaration;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getUpic_state() {
        return upic_state;
    }

    public String getUpic() {
        return upic;
    }

    public String getPullnum() {
        return pullnum;
    }

    public String getProfit() {
        return profit;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntegrity_degree() {
        return integrity_degree;
    }

    public String getDeclaration() {
        return declaration;
    }
}
