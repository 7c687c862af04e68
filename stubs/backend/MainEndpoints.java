// Part of the backend stand-in: the home endpoints (recommended users, greetings).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

class MainEndpoints {

    static final int RECOMMEND_PAGE = 6;

    static void register(BackendServer server) {
        Store store = server.store;

        // other registered users of the opposite sex, six a page; the pages go round
        server.on("api/home/match_oppositesexuser/", r -> {
            Map<String, String> me = store.user(r.p("userid"));
            if (me == null) {
                return fail("请先登录");
            }
            List<Map<String, String>> others = new ArrayList<>();
            for (Map<String, String> user : store.users) {
                if (!user.get("sex").equals(me.get("sex")) && "passed".equals(user.get("state"))) {
                    others.add(user);
                }
            }
            List<Object> list = new ArrayList<>();
            int pages = (others.size() + RECOMMEND_PAGE - 1) / RECOMMEND_PAGE;
            int from = pages == 0 ? 0 : Math.floorMod(r.i("pageno", 1) - 1, pages) * RECOMMEND_PAGE;
            for (Map<String, String> user : others.subList(from, Math.min(from + RECOMMEND_PAGE, others.size()))) {
                list.add(BackendServer.item("userid", user.get("userid"), "mobile", user.get("mobile"),
                        "upic", user.get("upic"), "username", user.get("username"),
                        "age", user.getOrDefault("age", ""), "city", store.regionNames.getOrDefault(user.get("cityid"), ""),
                        "myheight", user.getOrDefault("myheight", "")));
            }
            return ok("list", list);
        });

        server.on("api/greet_more/", r -> {
            if (store.user(r.p("myuserid")) == null) {
                return fail("请先登录");
            }
            for (String to : r.p("userid").split(",")) {
                if (store.user(to) != null) {
                    store.greetings.add(new String[]{r.p("myuserid"), to});
                }
            }
            return ok();
        });
    }
}
