// Part of the backend stand-in: lives (LiveAPI): opening one (create_live), its info and
// listeners, gifts sent in it, and closing it with its summary; random users (FMAPI). Written for
// the FM lives; video lives share these endpoints and Store.lives. A live's chat room
// (groupid) is named by its id, so a list row's id opens both. The video lives add
// event live applications (Store.events) and the live a passed one starts, the phones' lives list,
// likes, the top givers, reminders and reports.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
            Map<String, String> live = open(store, r.p("userid"), r.p("livetype"), r.p("btitle"), r.p("saytitle"),
                    r.p("fm_pic"));
            live.put("if_recording", r.p("if_recording"));
            return ok("push_url", live.get("push_url"), "vid", live.get("id"), "groupid", live.get("id"));
        });

        // an event live application waits for review; the licence is needed until one of the
        // user's is passed
        server.on("api/activity/activity_apply/", r -> {
            String userid = r.p("userid");
            if (store.user(userid) == null) {
                return fail("请先登录");
            }
            if (blank(r.p("atitle"))) {
                return fail("请填写活动标题");
            }
            if (blank(r.p("licence_pic")) && passed(store, userid).isEmpty()) {
                return fail("请上传营业执照");
            }
            store.events.add(HomeEndpoints.map("id", String.valueOf(store.events.size() + 1), "userid", userid,
                    "atitle", r.p("atitle"), "ncontent", text(r.p("ncontent")), "spname", text(r.p("spname")),
                    "apic", text(r.p("apic")), "licence_pic", text(r.p("licence_pic")), "nstate", "0", "end_date", ""));
            return ok("msg", "提交成功");
        });

        // without aid: whether the user has a passed application; with aid: the user's passed event
        // live, started (as a phone's camera live) when first asked for
        server.on("api/activity/activity_apply_info/", r -> {
            if (r.p("aid") == null) {
                return ok("if_exist", passed(store, r.p("userid")).isEmpty() ? "no" : "yes");
            }
            Map<String, String> event = store.event(r.p("aid"));
            if (event == null || !event.get("userid").equals(r.p("userid"))) {
                return fail("活动不存在");
            }
            if (!"1".equals(event.get("nstate"))) {
                return fail("该活动未通过审核");
            }
            List<Map<String, String>> open = store.where(store.where(store.lives, "aid", event.get("id")), "isend", "0");
            Map<String, String> live = open.isEmpty() ? open(store, event.get("userid"), "1", event.get("atitle"),
                    event.get("ncontent"), event.get("apic")) : open.get(0);
            live.put("aid", event.get("id"));
            return ok("push_url", live.get("push_url"), "vid", live.get("id"), "groupid", live.get("id"));
        });

        // my event live applications, newest first
        server.on("api/activity/activity_apply_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> event : store.where(store.events, "userid", r.p("userid"))) {
                list.add(0, item("id", event.get("id"), "nstate", event.get("nstate"), "atitle", event.get("atitle"),
                        "end_date", event.get("end_date"), "apic", event.get("apic")));
            }
            return ok("list", Store.page(list, r.i("pageno", 1), r.i("pagesiez", 10)));
        });

        // the open lives of a livetype, newest first
        server.on("api/live/live_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> live : HomeEndpoints.reversed(store.where(store.lives, "isend", "0"))) {
                Map<String, String> host = store.user(live.get("userid"));
                if (String.valueOf(r.p("livetype")).equals(live.get("livetype"))) {
                    list.add(item("id", live.get("id"), "btitle", live.get("btitle"), "zhibo_fm_pic", live.get("pic"),
                            "watch_num", String.valueOf(Store.count(store.liveListeners, live.get("id"))),
                            "username", host.get("username"), "upic", host.get("upic")));
                }
            }
            return ok("list", Store.page(list, r.i("pageno", 1), r.i("pagesize", 10)));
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
            Map<String, Object> reply = ok("id", vid, "groupid", vid, "userid", host.get("userid"),
                    "ucode", host.get("userid"),
                    "username", host.get("username"), "upic", host.get("upic"), "btitle", live.get("btitle"),
                    "saytitle", live.get("saytitle"), "pic", live.get("pic"), "play_rtmp", live.get("play_rtmp"),
                    "isend", live.get("isend"), "timespan", String.valueOf((end - Long.parseLong(live.get("start"))) / 1000),
                    "watch_num", String.valueOf(Store.count(store.liveListeners, vid)),
                    "qqbi", String.valueOf(gifts(store, vid)[1]),
                    "if_attention", store.follows(String.valueOf(me), host.get("userid")) ? "yes" : "no");
            // what a video live's room shows besides
            reply.putAll(item("hxid", host.get("uuid"), "zb_info", anchor(store, host, String.valueOf(me)),
                    "if_like", FindEndpoints.count(store.liveLikes, String.valueOf(me), vid) > 0 ? "yes" : "no"));
            return reply;
        });

        // the listeners, and the top givers: who gave the most coins in gifts, first
        server.on("api/live/get_watch_num/", r -> {
            Map<String, Integer> given = new HashMap<>();
            for (Map<String, String> sent : store.where(store.giftsSent, "where", "live" + r.p("vid"))) {
                given.merge(sent.get("userid"), Integer.parseInt(sent.get("num")) * Integer.parseInt(sent.get("qqbi")),
                        Integer::sum);
            }
            List<String> givers = new ArrayList<>(given.keySet());
            givers.sort((a, b) -> given.get(b) - given.get(a));
            List<Object> list = new ArrayList<>();
            for (String giver : givers) {
                list.add(item("gzuserid", giver, "upic", store.user(giver).get("upic")));
            }
            return ok("watch_num", String.valueOf(Store.count(store.liveListeners, r.p("vid"))), "user_list", list);
        });

        // a viewer likes a live once
        server.on("api/live/live_like/", r -> {
            Map<String, String> live = store.byId(store.lives, r.p("aid"));
            if (live == null || store.user(r.p("userid")) == null || r.p("userid").equals(live.get("userid"))) {
                return fail("不能点赞");
            }
            if (FindEndpoints.count(store.liveLikes, r.p("userid"), live.get("id")) > 0) {
                return fail("您已经赞过了");
            }
            store.liveLikes.add(new String[]{r.p("userid"), live.get("id")});
            return ok("like_num", String.valueOf(FindEndpoints.count(store.liveLikes, null, live.get("id"))));
        });

        // flag 1: remind me when the host goes live; 0: don't
        server.on("api/live/remind/", r -> {
            String me = r.p("userid"), host = r.p("buserid");
            if (store.user(me) == null || store.user(host) == null) {
                return fail("用户不存在");
            }
            store.liveReminds.removeIf(p -> p[0].equals(me) && p[1].equals(host));
            if (r.i("flag", 0) == 1) {
                store.liveReminds.add(new String[]{me, host});
            }
            return ok();
        });

        server.on("api/report/", r -> {
            Map<String, String> live = store.byId(store.lives, r.p("liveid"));
            if (store.user(r.p("userid")) == null || live == null || !live.get("userid").equals(r.p("buserid"))) {
                return fail("直播不存在");
            }
            if (blank(r.p("report_type"))) {
                return fail("请选择举报原因");
            }
            store.reports.add(HomeEndpoints.map("userid", r.p("userid"), "buserid", r.p("buserid"),
                    "liveid", r.p("liveid"), "report_type", r.p("report_type")));
            return ok("msg", "举报成功");
        });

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
                    "like_num", String.valueOf(FindEndpoints.count(store.liveLikes, null, live.get("id"))),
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

    /** The open phones' lives (livetype 1), or only the events' lives, newest first. */
    static List<Object> videoLives(Store store, boolean events) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> live : HomeEndpoints.reversed(store.where(store.lives, "isend", "0"))) {
            if ("1".equals(live.get("livetype")) && (!events || live.containsKey("aid"))) {
                // the topic comes in # marks, which the phone lives' grid strips
                rows.add(item("id", live.get("id"), "btitle", live.get("btitle"),
                        "saytitle", "#" + text(live.get("saytitle")) + "#", "zhibo_fm_pic", live.get("pic"),
                        "username", store.user(live.get("userid")).get("username"), "isend", "0",
                        "watch_num", String.valueOf(Store.count(store.liveListeners, live.get("id")))));
            }
        }
        return rows;
    }

    /** Opens a live for the user: a push URL on this machine, an id that names its chat room too. */
    private static Map<String, String> open(Store store, String userid, String livetype, String btitle,
                                            String saytitle, String pic) {
        String id = store.nextId(), stream = "rtmp://127.0.0.1/live/" + id;
        Map<String, String> live = HomeEndpoints.map("id", id, "userid", userid, "livetype", livetype,
                "btitle", btitle, "saytitle", saytitle, "pic", pic, "push_url", stream, "play_rtmp", stream,
                "start", String.valueOf(System.currentTimeMillis()), "end", "", "isend", "0");
        store.lives.add(live);
        return live;
    }

    /** The host's page in a video live's room: what it told of itself on its info page. */
    private static Map<String, Object> anchor(Store store, Map<String, String> host, String me) {
        Map<String, Object> info = item("upic", host.get("upic"), "nickname", host.get("username"),
                "username", host.get("username"), "sex_str", "1".equals(host.get("sex")) ? "男" : "女",
                "area_str", store.regionNames.getOrDefault(host.get("areaid"), ""),
                "city_str", store.regionNames.getOrDefault(host.get("cityid"), ""), "language_list", new ArrayList<>(),
                "if_remind", FindEndpoints.count(store.liveReminds, me, host.get("userid")) > 0 ? "yes" : "no");
        for (String key : new String[]{"school", "major", "job", "age", "myheight", "myweight", "nation_str",
                "education_str", "month_income_str", "marital_status_str", "company_industry_str",
                "company_nature_str", "child_status", "buy_house", "buy_car"}) {
            info.put(key, host.getOrDefault(key, ""));
        }
        return info;
    }

    private static List<Map<String, String>> passed(Store store, String userid) {
        return store.where(store.where(store.events, "userid", userid), "nstate", "1");
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String text(String value) {
        return value == null ? "" : value;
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
