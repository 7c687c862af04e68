/*
 * Holds one company's profile as flat text fields beside returnvalue, with no list and no msg.
 * Every field is read through a getter only and stays null if the reply leaves it out.
 */
package com.evderel.javabean.company;

/**
 * Reply of CompanyAPI.companyInfo.
 */
public class CompanyInfoBean {
    private String returnvalue;
    private String cpic;
    private String comp_name;
    private String yqcode;
    private String brand_str;
    private String province;
    private String city;
    private String address;
    /**
     * comp_tel and comp_url are plain text that is not checked or formatted here, so a reader
     * validates them before using them as a number or a link.
     */
    private String comp_tel;
    private String comp_url;
    private String ncontent;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getCpic() {
        return cpic;
    }

    public String getComp_name() {
        return comp_name;
    }

    public String getYqcode() {
        return yqcode;
    }

    public String getBrand_str() {
        return brand_str;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getComp_tel() {
        return comp_tel;
    }

    public String getComp_url() {
        return comp_url;
    }

    public String getNcontent() {
        return ncontent;
    }
}
