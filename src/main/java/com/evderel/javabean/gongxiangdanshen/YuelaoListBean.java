/*
 * Carries three independent row lists, comp_list, friend_list and match_list, beside returnvalue
 * and msg. Each row type has its own class, and all three repeat ylid, upic and username. Only
 * MatchListBean nests deeper, holding a list of DsqListBean entries. Nothing here assigns a field,
 * so a list the reply omits reads back as null and must be checked before iteration.
 */
package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.getYuelaoList.
 */
public class YuelaoListBean {
    private String returnvalue;
    private String msg;
    /**
     * The getters hand back these list objects themselves, not copies, so a caller that adds or
     * removes elements changes what later readers of the same bean see.
     */
    private List<CompListBean> comp_list;
    private List<FriendListBean> friend_list;
    private List<MatchListBean> match_list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public List<CompListBean> getComp_list() {
        return comp_list;
    }

    public List<FriendListBean> getFriend_list() {
        return friend_list;
    }

    public List<MatchListBean> getMatch_list() {
        return match_list;
    }

    public static class CompListBean {
        private String ylid;
        private String upic;
        private String username;
        private String dsq;
        private String position;

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getDsq() {
            return dsq;
        }

        public String getPosition() {
            return position;
        }
    }

    public static class FriendListBean {
        private String ylid;
        private String upic;
        private String username;
        private String company_industry;
        private String declaration;

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getCompany_industry() {
            return company_industry;
        }

        public String getDeclaration() {
            return declaration;
        }
    }

    /**
     * Has both a dsq text field and a dsq_list of entries. Nothing here keeps the two consistent,
     * so read each one on its own.
     */
    public static class MatchListBean {
        private String ylid;
        private String upic;
        private String username;
        private String dsq;
        private String declaration;
        private String company_industry;
        private List<DsqListBean> dsq_list;

        public String getYlid() {
            return ylid;
        }

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getDsq() {
            return dsq;
        }

        public String getDeclaration() {
            return declaration;
        }

        public String getCompany_industry() {
            return company_industry;
        }

        public List<DsqListBean> getDsq_list() {
            return dsq_list;
        }
    }

    /**
     * Declared at the top level of YuelaoListBean, but referenced in this file only as the element
     * type of MatchListBean.dsq_list.
     */
    public static class DsqListBean {
        private String upic;
        private String userid;

        public String getUpic() {
            return upic;
        }

        public String getUserid() {
            return userid;
        }
    }
}
