package com.evderel.javabean.mine;

/**
 * Reply of FansConstructionAPI.fansConstruction.
 */
public class FansConstructionBean {
    public static class ListBean {
        private String ranking;
        private String username;
        private String contribute;
        private String step;
        private String upic;

        public String getRanking() {
            return ranking;
        }

        public String getUsername() {
            return username;
        }

        public String getContribute() {
            return contribute;
        }

        public String getStep() {
            return step;
        }

        public String getUpic() {
            return upic;
        }
    }
}
