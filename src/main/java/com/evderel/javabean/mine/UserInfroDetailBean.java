/*
 * Holds one user's full profile reply: basic details, counters, contact fields, a block of cond_
 * preference fields, follow state, a chat account and photo and video lists. The whole object is
 * Serializable, so it can travel as an Intent extra together with its lists. Every value except
 * the two lists is text, and only if_attention can change after the reply is read.
 */
package com.evderel.javabean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of MineAPI.userInfoDetail; also passed as a Serializable extra.
 * step, cond_sex and cond_marital_status are numeric text.
 */
public class UserInfroDetailBean implements Serializable {
    private String returnvalue;
    /**
     * Numeric text. CommonUtil.getLevelImage turns "3" into the level 3 badge and falls back to
     * level 1 for null or anything outside "2" to "6".
     */
    private String step;
    private String upic;
    private String nickname;
    private String gz_num;
    private String fs_num;
    private String myweight;
    private String constellation;
    private String school;
    private String major;
    private String job;
    private String contacts;
    private String contacts_tel;
    private String position;
    private String labels;
    private String cond_sex;
    /**
     * Most cond_ values come in pairs: the plain field as sent and a matching _str text, such as
     * cond_age with cond_age_str. No code here keeps a pair consistent.
     */
    private String cond_age;
    private String cond_age_str;
    private String cond_myheight;
    private String cond_myheight_str;
    private String cond_education;
    private String cond_education_str;
    private String cond_month_income;
    private String cond_month_income_str;
    /**
     * cond_marital_status, like cond_sex, has no _str partner in this class. Showing it as text
     * therefore needs a mapping outside this bean.
     */
    private String cond_marital_status;
    private String cond_child_status;
    private String cond_child_status_str;
    private String cond_buy_car;
    private String cond_buy_car_str;
    private String cond_buy_house;
    private String cond_buy_house_str;
    /**
     * The pair naming changes here: the id field cond_areaid pairs with cond_area_str, and
     * cond_cityid with cond_city_str, not with a cond_areaid_str or cond_cityid_str.
     */
    private String cond_areaid;
    private String cond_area_str;
    private String cond_cityid;
    private String cond_city_str;
    // the profile (UserInfoActivity): the user's details, follow state, chat account, photos, videos
    private String age;
    private String myheight;
    private String city;
    /**
     * The only field with a setter. A change lives in this object, and in any copy serialized
     * after it, and is not sent anywhere by the bean.
     */
    private String if_attention;
    private String hxid;
    /**
     * Element types come from UserBaseInfoBean's Serializable nested classes. Either list is null
     * when the reply lacks it.
     */
    private List<UserBaseInfoBean.PicListBean> pic_list;
    private List<UserBaseInfoBean.VideoListBean> video_list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getStep() {
        return step;
    }

    public String getUpic() {
        return upic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGz_num() {
        return gz_num;
    }

    public String getFs_num() {
        return fs_num;
    }

    public String getCond_sex() {
        return cond_sex;
    }

    public String getCond_age() {
        return cond_age;
    }

    public String getCond_age_str() {
        return cond_age_str;
    }

    public String getCond_myheight() {
        return cond_myheight;
    }

    public String getCond_myheight_str() {
        return cond_myheight_str;
    }

    public String getCond_education() {
        return cond_education;
    }

    public String getCond_education_str() {
        return cond_education_str;
    }

    public String getCond_month_income() {
        return cond_month_income;
    }

    public String getCond_month_income_str() {
        return cond_month_income_str;
    }

    public String getCond_marital_status() {
        return cond_marital_status;
    }

    public String getCond_child_status() {
        return cond_child_status;
    }

    public String getCond_child_status_str() {
        return cond_child_status_str;
    }

    public String getCond_buy_car() {
        return cond_buy_car;
    }

    public String getCond_buy_car_str() {
        return cond_buy_car_str;
    }

    public String getCond_buy_house() {
        return cond_buy_house;
    }

    public String getCond_buy_house_str() {
        return cond_buy_house_str;
    }

    public String getCond_areaid() {
        return cond_areaid;
    }

    public String getCond_area_str() {
        return cond_area_str;
    }

    public String getCond_cityid() {
        return cond_cityid;
    }

    public String getCond_city_str() {
        return cond_city_str;
    }

    public String getAge() {
        return age;
    }

    public String getMyheight() {
        return myheight;
    }

    public String getMyweight() {
        return myweight;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getSchool() {
        return school;
    }

    public String getMajor() {
        return major;
    }

    public String getJob() {
        return job;
    }

    public String getContacts() {
        return contacts;
    }

    public String getContacts_tel() {
        return contacts_tel;
    }

    public String getPosition() {
        return position;
    }

    public String getLabels() {
        return labels;
    }

    public String getCity() {
        return city;
    }

    public String getIf_attention() {
        return if_attention;
    }

    /**
     * Overwrites the stored follow state with no checks; a null is stored as is.
     */
    public void setIf_attention(String if_attention) {
        this.if_attention = if_attention;
    }

    public String getHxid() {
        return hxid;
    }

    /**
     * Returns the stored list, not a copy, so changes a caller makes appear in this bean and in
     * anything serialized from it later.
     */
    public List<UserBaseInfoBean.PicListBean> getPic_list() {
        return pic_list;
    }

    public List<UserBaseInfoBean.VideoListBean> getVideo_list() {
        return video_list;
    }
}
