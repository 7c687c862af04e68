// Part of the backend stand-in: lives (LiveAPI): opening one (create_live), its info and
// listeners, gifts sent in it, and closing it with its summary; random users (FMAPI). Written for
// the FM lives (issue 15); video lives share these endpoints and Store.lives. A live's chat room
// (groupid) is named by its id, so a list row's id opens both.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class LiveEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // LiveAPI.getPushUrl: opens a live for the user, listed until closed
        server.on("api/live/create_live/", r -> {
            if (store.user(r.p("userid")) == null) {
                return fail("请先登录");
            }
            if (r.p("btitle") == null || r.p("btitle").trim().isEmpty()) {
                return fail("请填写节目标题！");
            }
            String id = store.nextId(), stream = "rtmp://127.0.0.1/live/" + id;
            store.lives.add(HomeEndpoints.map("id", id, "userid", r.p("userid"), "livetype", r.p("livetype"),
                    "btitle", r.p("btitle"), "saytitle", r.p("saytitle"), "pic", r.p("fm_pic"),
                    "if_recording", r.p("if_recording"), "push_url", stream, "play_rtmp", stream,
                    "start", String.valueOf(System.currentTimeMillis()), "end", "", "isend", "0"));
            return ok("push_url", stream, "vid", id, "groupid", id);
        });

        // a live as its host and listeners see it; a listener who opens an open live is counted once
        server.on("api/live/live_info/", r -> {
            Map<String, String> live = store.byId(store.lives, r.p("vid"));
            if (live == null) {
                return fail("直播不存在");
            }
            String me = r.p("userid"), vid = live.get("id");
            if (store.user(me) != null && !me.equals(live.get("userid")) && "0".equals(live.get("isend"))
                    && !listened(store, vid, me)) {
                store.liveListeners.add(new String[]{vid, me});
            }
            Map<String, String> host = store.user(live.get("userid"));
            long end = "1".equals(live.get("isend")) ? Long.parseLong(live.get("end")) : System.currentTimeMillis();
            return ok("id", vid, "groupid", vid, "userid", host.get("userid"), "ucode", host.get("userid"),
                    "username", host.get("username"), "upic", host.get("upic"), "btitle", live.get("btitle"),
                    "saytitle", live.get("saytitle"), "pic", live.get("pic"), "play_rtmp", live.get("play_rtmp"),
                    "isend", live.get("isend"), "timespan", String.valueOf((end - Long.parseLong(live.get("start"))) / 1000),
                    "watch_num", String.valueOf(Store.count(store.liveListeners, vid)),
                    "qqbi", String.valueOf(gifts(store, vid)[1]),
                    "if_attention", store.follows(String.valueOf(me), host.get("userid")) ? "yes" : "no");
        });

        server.on("api/live/get_watch_num/", r ->
                ok("watch_num", String.valueOf(Store.count(store.liveListeners, r.p("vid")))));

        // a gift to the host (suserid) in the live of that room, paid with the sender's coins
        server.on("api/live/send_gift/", r -> {
            if (!store.sendGift(r.p("userid"), r.p("suserid"), r.p("gid"), r.i("num", 1), "live" + r.p("groupid"))) {
                Map<String, Object> refusal = fail("鹊桥币不足");
                refusal.put("returnvalue", "noqqbi");
                return refusal;
            }
            return ok("myqqbi", String.valueOf(store.coins(r.p("userid"))));
        });

        // the host ends the live: its listeners, gifts and their coins; an FM live that keeps its
        // audio leaves the recording among the host's drafts
        server.on("api/live/close_live/", r -> {
            Map<String, String> live = store.byId(store.lives, r.p("vid"));
            if (live == null || !live.get("userid").equals(r.p("userid"))) {
                return fail("只有主播能结束直播");
            }
            if ("0".equals(live.get("isend"))) {
                live.put("isend", "1");
                live.put("end", String.valueOf(System.currentTimeMillis()));
                if ("4".equals(live.get("livetype")) && "yes".equals(live.get("if_recording"))) {
                    String name = "live-" + live.get("id") + ".mp3";
                    store.files.put(name, new byte[0]); // the pusher stand-in streamed nothing
                    long seconds = (Long.parseLong(live.get("end")) - Long.parseLong(live.get("start"))) / 1000;
                    store.addDraft(live.get("userid"), live.get("btitle"), live.get("pic"), store.fileUrl(name),
                            String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60), "0.00MB");
                }
            }
            Map<String, String> host = store.user(live.get("userid"));
            int[] gifts = gifts(store, live.get("id"));
            return ok("watch_num", String.valueOf(Store.count(store.liveListeners, live.get("id"))),
                    "gift_num", String.valueOf(gifts[0]), "qqbi", String.valueOf(gifts[1]),
                    "username", host.get("username"), "upic", host.get("upic"));
        });

        // FMAPI.getRandomUser: up to five registered users, in random order
        server.on("api/live/random_user/", r -> {
            List<Map<String, String>> users = new ArrayList<>(store.users);
            Collections.shuffle(users, store.random);
            List<Object> list = new ArrayList<>();
            for (Map<String, String> user : users.subList(0, Math.min(5, users.size()))) {
                list.add(item("userid", user.get("userid"), "username", user.get("username"), "upic", user.get("upic")));
            }
            return ok("list", list);
        });
    }

    /** The open FM lives, newest first, as the recommend page's FM section lists them. */
    static List<Object> fmLives(Store store) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> live : HomeEndpoints.reversed(store.lives)) {
            if ("4".equals(live.get("livetype")) && "0".equals(live.get("isend"))) {
                rows.add(item("id", live.get("id"), "bkname", live.get("btitle"),
                        "bkinfo", store.user(live.get("userid")).get("username"), "play_state", "1",
                        "listen_num", String.valueOf(Store.count(store.liveListeners, live.get("id"))),
                        "pic", live.get("pic")));
            }
        }
        return rows;
    }

    private static boolean listened(Store store, String vid, String userid) {
        for (String[] listener : store.liveListeners) {
            if (listener[0].equals(vid) && listener[1].equals(userid)) {
                return true;
            }
        }
        return false;
    }

    /** The gifts sent in a live, and their worth in coins. */
    private static int[] gifts(Store store, String vid) {
        int[] sum = new int[2];
        for (Map<String, String> sent : store.where(store.giftsSent, "where", "live" + vid)) {
            sum[0] += Integer.parseInt(sent.get("num"));
            sum[1] += Integer.parseInt(sent.get("num")) * Integer.parseInt(sent.get("qqbi"));
        }
        return sum;
    }
}
