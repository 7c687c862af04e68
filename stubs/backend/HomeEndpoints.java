// Part of the backend stand-in: the home part's endpoints (profiles, the recommend page, photo
// cards, recorded videos, member search).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class HomeEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // a profile; a signed-in visitor other than the user is recorded as a visit
        server.on("api/user/userinfo_detail/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null) {
                return fail("用户不存在");
            }
            String userid = user.get("userid"), me = r.p("myuserid");
            if (store.user(me) != null && !me.equals(userid)) {
                store.visits.add(new String[]{me, userid, String.valueOf(System.currentTimeMillis())});
            }
            int follows = 0;
            for (String[] follow : store.follows) {
                follows += follow[0].equals(userid) ? 1 : 0;
            }
            List<Object> pics = new ArrayList<>(), videos = new ArrayList<>();
            for (Map<String, String> photo : store.where(store.photos, "userid", userid)) {
                pics.add(item("upic", photo.get("upic")));
            }
            for (Map<String, String> video : store.where(store.videos, "userid", userid)) {
                videos.add(item("vpic", video.get("vpic")));
            }
            Map<String, Object> reply = ok("nickname", user.get("username"), "upic", user.get("upic"),
                    "step", user.get("step"), "gz_num", String.valueOf(follows),
                    "fs_num", String.valueOf(store.fans(userid)), "age", user.getOrDefault("age", "0"),
                    "myheight", user.getOrDefault("myheight", "0"), "city", city(store, user),
                    "if_attention", store.follows(String.valueOf(me), userid) ? "yes" : "no",
                    "hxid", user.get("uuid"), "pic_list", pics, "video_list", videos);
            // my info and partner criteria, as the mine part stores them
            MineEndpoints.putInfo(store, user, reply);
            return reply;
        });
    }

    static String city(Store store, Map<String, String> user) {
        return store.regionNames.getOrDefault(user.get("cityid"), "");
    }
}
