/*
 * Holds returnvalue, the three counts hpnum, zpnum and cpnum, star_av, and a list of rows with
 * upic, username, indbdate, pl_content and star. All of these are text, with no parsing done here.
 */
package com.evderel.javabean.company;

import java.util.List;

/**
 * Reply of CompanyAPI.companyKoubei; star_av and star are numeric text.
 */
public class CompanyKoubeiBean {
    private String returnvalue;
    private String hpnum;
    private String zpnum;
    private String cpnum;
    /**
     * Because star_av is text, a reader parses it: a value of "4.5" becomes the float 4.5. The
     * reader must also handle a null or non-numeric value.
     */
    private String star_av;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getHpnum() {
        return hpnum;
    }

    public String getZpnum() {
        return zpnum;
    }

    public String getCpnum() {
        return cpnum;
    }

    public String getStar_av() {
        return star_av;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String upic;
        private String username;
        private String indbdate;
        private String pl_content;
        private String star;

        public String getUpic() {
            return upic;
        }

        public String getUsername() {
            return username;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getPl_content() {
            return pl_content;
        }

        public String getStar() {
            return star;
        }
    }
}
