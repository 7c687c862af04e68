package com.evderel.javabean.gongxiangdanshen;

import java.util.List;

/**
 * Reply of GongxiangdanshenAPI.recommendYuelao; nextpage is "yes" when more pages exist.
 */
public class RecommendYuelaoBean {
    private String returnvalue;
    private String nextpage;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getNextpage() {
        return nextpage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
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
