/*
 * Groups seven independent lists under one returnvalue and msg. Each list has its own row type;
 * all rows share an id, and most also have a watch or listen count plus a picture field. Every
 * field is text with no initializer, and only if_attention has a setter. Any list or field the
 * reply leaves out therefore stays null, and a reader must check each list before iterating.
 */
package com.evderel.javabean;

import java.util.List;

/**
 * Reply of MainAPI.recommendData: the recommend page's lists (events, event lives and videos, FM
 * lives, posts, PC and phone lives); each row's id opens it.
 */
public class RecommendDataBean {
    /**
     * returnvalue and msg come back as text, as in GeneralBean, but this class does not extend it,
     * so code taking a GeneralBean cannot accept it.
     */
    private String returnvalue;
    private String msg;
    /**
     * Each list is filled independently, so one can be null or empty while the others have rows.
     * The getters return the stored list itself, not a copy.
     */
    private List<HdygListBean> hdyg_list;
    private List<HdzbListBean> hdzb_list;
    private List<HdspListBean> hdsp_list;
    private List<FmListBean> fm_list;
    private List<WeiboListBean> weibo_list;
    private List<PczbListBean> pczb_list;
    private List<AppzbListBean> appzb_list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public List<HdygListBean> getHdyg_list() {
        return hdyg_list;
    }

    public List<HdzbListBean> getHdzb_list() {
        return hdzb_list;
    }

    public List<HdspListBean> getHdsp_list() {
        return hdsp_list;
    }

    public List<FmListBean> getFm_list() {
        return fm_list;
    }

    public List<WeiboListBean> getWeibo_list() {
        return weibo_list;
    }

    public List<PczbListBean> getPczb_list() {
        return pczb_list;
    }

    public List<AppzbListBean> getAppzb_list() {
        return appzb_list;
    }

    /**
     * Has the same id, watch_num, btitle and zhibo_fm_pic fields as PczbListBean, but no username.
     */
    public static class HdzbListBean {
        private String id;
        private String watch_num;
        private String btitle;
        private String zhibo_fm_pic;

        public String getId() {
            return id;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getBtitle() {
            return btitle;
        }

        public String getZhibo_fm_pic() {
            return zhibo_fm_pic;
        }
    }

    /**
     * The only row type that can change after parsing: setIf_attention replaces if_attention in
     * place. Because the list getters hand out the stored objects, everyone holding this row sees
     * the change.
     */
    public static class WeiboListBean {
        private String id;
        private String wb_type;
        private String upic;
        /**
         * A list inside the row, separate from wb_pic and upic; it stays null when the reply omits
         * it.
         */
        private List<String> piclist;
        private String step;
        private String username;
        private String wb_title;
        private String wb_lead;
        /**
         * Kept as the reply's text; no date parsing happens here.
         */
        private String indbdate;
        private String if_attention;
        private String userid;
        private String wb_pic;

        public String getId() {
            return id;
        }

        public String getWb_type() {
            return wb_type;
        }

        public String getUpic() {
            return upic;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public String getStep() {
            return step;
        }

        public String getUsername() {
            return username;
        }

        public String getWb_title() {
            return wb_title;
        }

        public String getWb_lead() {
            return wb_lead;
        }

        public String getIndbdate() {
            return indbdate;
        }

        public String getIf_attention() {
            return if_attention;
        }

        public void setIf_attention(String if_attention) {
            this.if_attention = if_attention;
        }

        public String getUserid() {
            return userid;
        }

        public String getWb_pic() {
            return wb_pic;
        }
    }

    /**
     * Holds daydiff and diffunit as two separate texts, so a reader shows them together, for
     * example daydiff "3" followed by its diffunit. if_like is text too, not a boolean.
     */
    public static class HdygListBean {
        private String id;
        private String city;
        private String atitle;
        private String daydiff;
        /**
         * participant_num, watch_num and like_num are three counts kept as text, to be parsed by
         * whoever shows them.
         */
        private String participant_num;
        private String watch_num;
        private String like_num;
        private String diffunit;
        private String if_like;
        private String trailer_pic;

        public String getId() {
            return id;
        }

        public String getCity() {
            return city;
        }

        public String getAtitle() {
            return atitle;
        }

        public String getDaydiff() {
            return daydiff;
        }

        public String getParticipant_num() {
            return participant_num;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public String getDiffunit() {
            return diffunit;
        }

        public String getIf_like() {
            return if_like;
        }

        public String getTrailer_pic() {
            return trailer_pic;
        }
    }

    /**
     * Counts listeners in listen_num rather than watch_num. play_state is kept as the raw text the
     * reply sends.
     */
    public static class FmListBean {
        private String id;
        private String listen_num;
        private String bkname;
        private String bkinfo;
        private String play_state;
        private String pic;

        public String getId() {
            return id;
        }

        public String getListen_num() {
            return listen_num;
        }

        public String getBkname() {
            return bkname;
        }

        public String getBkinfo() {
            return bkinfo;
        }

        public String getPlay_state() {
            return play_state;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * The only row type here with a video_url, alongside dbo_fm_pic; DbListBean.ListBean uses
     * these same two field names.
     */
    public static class HdspListBean {
        private String id;
        private String video_url;
        private String watch_num;
        private String username;
        private String dbo_fm_pic;

        public String getId() {
            return id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getUsername() {
            return username;
        }

        public String getDbo_fm_pic() {
            return dbo_fm_pic;
        }
    }

    public static class PczbListBean {
        private String id;
        private String watch_num;
        private String username;
        private String btitle;
        private String zhibo_fm_pic;

        public String getId() {
            return id;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getUsername() {
            return username;
        }

        public String getBtitle() {
            return btitle;
        }

        public String getZhibo_fm_pic() {
            return zhibo_fm_pic;
        }
    }

    /**
     * Like PczbListBean, but with saytitle in place of btitle and an extra isend. isend is also
     * text, so readers compare strings rather than reading a boolean.
     */
    public static class AppzbListBean {
        private String id;
        private String watch_num;
        private String username;
        private String saytitle;
        private String zhibo_fm_pic;
        private String isend;

        public String getId() {
            return id;
        }

        public String getWatch_num() {
            return watch_num;
        }

        public String getUsername() {
            return username;
        }

        public String getSaytitle() {
            return saytitle;
        }

        public String getZhibo_fm_pic() {
            return zhibo_fm_pic;
        }

        public String getIsend() {
            return isend;
        }
    }
}
