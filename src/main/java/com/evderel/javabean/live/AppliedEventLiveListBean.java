/*
 * Holds a returnvalue and a list of event rows, each with nstate, id, atitle, end_date and apic,
 * all text and null until set reflectively.
 */
package com.evderel.javabean.live;

import java.util.List;

public class AppliedEventLiveListBean {
    private String returnvalue;
    private List<ListBean> list;

    public String getReturnvalue() {
        return returnvalue;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String nstate;
        private String id;
        private String atitle;
        /**
         * end_date is raw text, so date comparisons need parsing first.
         */
        private String end_date;
        private String apic;

        public String getNstate() {
            return nstate;
        }

        public String getId() {
            return id;
        }

        public String getAtitle() {
            return atitle;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getApic() {
            return apic;
        }
    }
}
