package com.evderel.javabean;

import java.util.List;

public class MessagePicLunBoBean {
    private String returnvalue;
    private String msg;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Picture URL shown by SlideShowView (field name not confirmed by any caller).
         */
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
