/*
 * Wraps the getMemberPrice reply: returnvalue and msg texts plus a list of rows with id, price and
 * longtime. Every value stays a string, so any arithmetic on price needs parsing by the caller.
 */
package com.evderel.javabean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of ZhiFuApi.getMemberPrice; rows travel in a Bundle, so they are Serializable.
 */
public class MemberPriceBean {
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

    /**
     * Only the row class is Serializable, not the outer bean, so a Bundle can carry single rows or
     * a list of them but not the whole reply.
     */
    public static class ListBean implements Serializable {
        private String id;
        private String price;
        private String longtime;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getLongtime() {
            return longtime;
        }
    }
}
