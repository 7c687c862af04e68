// Part of the backend stand-in: what every part calls (follows, the gift catalogue, gifts, coins).
package backend;

import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

class CommonEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // state 1 follows, 2 unfollows; answers the followed user's fans
        server.on("api/user/attention/", r -> {
            String from = r.p("userid"), to = r.p("buserid");
            if (store.user(from) == null || store.user(to) == null) {
                return fail("用户不存在");
            }
            if (from.equals(to)) {
                return fail("不能关注自己");
            }
            if (r.i("state", 1) == 1 && !store.follows(from, to)) {
                store.follows.add(new String[]{from, to, String.valueOf(r.p("fromtype"))});
            } else if (r.i("state", 1) == 2) {
                store.follows.removeIf(f -> f[0].equals(from) && f[1].equals(to));
            }
            return ok("fansnum", String.valueOf(store.fans(to)));
        });

        server.on("api/user/gift_list/", r -> ok("list", store.gifts));

        server.on("api/user/send_gift/", r -> {
            if (!store.sendGift(r.p("userid"), r.p("buserid"), r.p("gid"), r.i("num", 1), "user")) {
                Map<String, Object> refusal = fail("鹊桥币不足");
                refusal.put("returnvalue", "noqqbi");
                return refusal;
            }
            return ok("myqqbi", String.valueOf(store.coins(r.p("userid"))));
        });

        server.on("api/user/userinfo_base/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null) {
                return fail("用户不存在");
            }
            return ok("qqbi", String.valueOf(store.coins(user.get("userid"))), "step", user.get("step"),
                    "username", user.get("username"), "upic", user.get("upic"), "yqcode", user.get("yqcode"));
        });
    }
}
