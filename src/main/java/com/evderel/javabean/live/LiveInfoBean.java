/*
 * Holds a mapped reply as private text fields with getters only, plus a nested zb_info object.
 * ZbInfoBean carries a second, separate upic and username along with many other text fields, and a
 * language_list of LanguageListBean rows, each holding only aname. Nothing here assigns any field,
 * so values stay null until set reflectively. zb_info and language_list in particular must be
 * null-checked before chained calls such as getZb_info().getAge(), which otherwise throw
 * NullPointerException.
 */
package com.evderel.javabean.live;

import java.util.List;

public class LiveInfoBean {
    private String returnvalue;
    private String pic;
    private String ucode;
    private String qqbi;
    private String watch_num;
    private String timespan;
    private String username;
    /**
     * isend, if_attention and if_like are text like every other field. Test them with equals,
     * because == compares references and can be false for equal text.
     */
    private String isend;
    private String if_attention;
    private String upic;
    private String play_rtmp;
    private String saytitle;
    private String btitle;
    private String userid;
    private String if_like;
    /**
     * groupid, id, userid and hxid are four distinct id fields held side by side. Nothing here
     * derives one from another, so read each from its own field.
     */
    private String groupid;
    private String id;
    private String hxid;
    /**
     * This is a single nested object rather than a list, and it is null until assigned, not empty.
     */
    private ZbInfoBean zb_info;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getPic() {
        return pic;
    }

    public String getUcode() {
        return ucode;
    }

    public String getQqbi() {
        return qqbi;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public String getTimespan() {
        return timespan;
    }

    public String getUsername() {
        return username;
    }

    public String getIsend() {
        return isend;
    }

    public String getIf_attention() {
        return if_attention;
    }

    public String getUpic() {
        return upic;
    }

    public String getPlay_rtmp() {
        return play_rtmp;
    }

    public String getSaytitle() {
        return saytitle;
    }

    public String getBtitle() {
        return btitle;
    }

    public String getUserid() {
        return userid;
    }

    public String getIf_like() {
        return if_like;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getId() {
        return id;
    }

    public String getHxid() {
        return hxid;
    }

    public ZbInfoBean getZb_info() {
        return zb_info;
    }

    /**
     * Its upic and username are independent of the outer LiveInfoBean fields with the same names;
     * reading one never yields the other.
     */
    public static class ZbInfoBean {
        private String upic;
        private String nickname;
        private String if_remind;
        private String school;
        private String major;
        private String job;
        private String company_industry_str;
        private String company_nature_str;
        /**
         * The element type is the sibling class LanguageListBean, declared beside ZbInfoBean at
         * the top level of LiveInfoBean rather than inside it.
         */
        private List<LanguageListBean> language_list;
        private String username;
        /**
         * age, myheight and myweight are text, so parse them before comparing: as strings, "9"
         * sorts after "10".
         */
        private String age;
        private String sex_str;
        private String nation_str;
        private String myheight;
        private String myweight;
        private String education_str;
        private String month_income_str;
        private String marital_status_str;
        private String area_str;
        private String city_str;
        private String child_status;
        private String buy_house;
        private String buy_car;

        public String getUpic() {
            return upic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIf_remind() {
            return if_remind;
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

        public String getCompany_industry_str() {
            return company_industry_str;
        }

        public String getCompany_nature_str() {
            return company_nature_str;
        }

        public List<LanguageListBean> getLanguage_list() {
            return language_list;
        }

        public String getUsername() {
            return username;
        }

        public String getAge() {
            return age;
        }

        public String getSex_str() {
            return sex_str;
        }

        public String getNation_str() {
            return nation_str;
        }

        public String getMyheight() {
            return myheight;
        }

        public String getMyweight() {
            return myweight;
        }

        public String getEducation_str() {
            return education_str;
        }

        public String getMonth_income_str() {
            return month_income_str;
        }

        public String getMarital_status_str() {
            return marital_status_str;
        }

        public String getArea_str() {
            return area_str;
        }

        public String getCity_str() {
            return city_str;
        }

        public String getChild_status() {
            return child_status;
        }

        public String getBuy_house() {
            return buy_house;
        }

        public String getBuy_car() {
            return buy_car;
        }
    }

    /**
     * Holds one aname for each element of ZbInfoBean.language_list.
     */
    public static class LanguageListBean {
        private String aname;

        public String getAname() {
            return aname;
        }
    }
}
