// Part of the backend stand-in: live video (issue 17): event live applications (Store.events),
// the lives started from them with their chat rooms, viewers, likes, gifts, reminders and reports.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class LiveEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // an application waits for review; the licence is needed until one of the user's is passed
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
            store.events.add(Store.row("id", String.valueOf(store.events.size() + 1), "userid", userid,
                    "atitle", r.p("atitle"), "ncontent", text(r.p("ncontent")), "spname", text(r.p("spname")),
                    "apic", text(r.p("apic")), "licence_pic", text(r.p("licence_pic")), "nstate", "0", "end_date", ""));
            return ok("msg", "提交成功");
        });

        // without aid: whether the user has a passed application; with aid: the user's passed event
        // live, started when first asked for (its push URL, live id and chat room)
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
            Map<String, String> live = null;
            for (Map<String, String> l : running(store, null)) {
                live = event.get("id").equals(l.get("aid")) ? l : live;
            }
            if (live == null) {
                String id = store.nextId();
                String url = "rtmp://127.0.0.1:1935/live/" + id;
                live = Store.row("id", id, "userid", event.get("userid"), "livetype", "1", "aid", event.get("id"),
                        "btitle", event.get("atitle"), "saytitle", event.get("ncontent"), "pic", event.get("apic"),
                        "push_url", url, "play_rtmp", url, "groupid", "room" + id, "isend", "0");
                store.lives.add(live);
            }
            return ok("push_url", live.get("push_url"), "vid", live.get("id"), "groupid", live.get("groupid"));
        });

        // my applications, newest first
        server.on("api/activity/activity_apply_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> event : store.where(store.events, "userid", r.p("userid"))) {
                list.add(0, item("id", event.get("id"), "nstate", event.get("nstate"), "atitle", event.get("atitle"),
                        "end_date", event.get("end_date"), "apic", event.get("apic")));
            }
            return ok("list", Store.page(list, r.i("pageno", 1), r.i("pagesiez", 10)));
        });

        // the lives going on of a livetype, newest first
        server.on("api/live/live_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> live : running(store, r.p("livetype"))) {
                Map<String, String> host = store.user(live.get("userid"));
                list.add(0, item("id", live.get("id"), "btitle", live.get("btitle"), "zhibo_fm_pic", live.get("pic"),
                        "watch_num", String.valueOf(viewers(store, live)), "username", host.get("username"),
                        "upic", host.get("upic")));
            }
            return ok("list", Store.page(list, r.i("pageno", 1), r.i("pagesize", 10)));
        });

        // a live, as the user sees it; a viewer (not its host) opening a live that is on is counted
        server.on("api/live/live_info/", r -> {
            Map<String, String> live = store.byId(store.lives, r.p("vid"));
            if (live == null) {
                return fail("直播不存在");
            }
            String me = String.valueOf(r.p("userid")), hostId = live.get("userid");
            if ("0".equals(live.get("isend")) && store.user(me) != null && !me.equals(hostId)
                    && FindEndpoints.count(store.liveViews, me, live.get("id")) == 0) {
                store.liveViews.add(new String[]{me, live.get("id")});
            }
            Map<String, String> host = store.user(hostId);
            Map<String, Object> reply = ok();
            for (String key : new String[]{"id", "userid", "btitle", "saytitle", "pic", "play_rtmp", "groupid", "isend"}) {
                reply.put(key, live.get(key));
            }
            reply.putAll(item("ucode", hostId, "username", host.get("username"), "upic", host.get("upic"),
                    "hxid", host.get("uuid"), "qqbi", String.valueOf(coins(store, live)),
                    "watch_num", String.valueOf(viewers(store, live)),
                    "if_attention", store.follows(me, hostId) ? "yes" : "no",
                    "if_like", FindEndpoints.count(store.liveLikes, me, live.get("id")) > 0 ? "yes" : "no",
                    "zb_info", anchor(store, host, me)));
            return reply;
        });

        // the viewers, and the top givers: who gave the most coins in gifts, first
        server.on("api/live/get_watch_num/", r -> {
            Map<String, String> live = store.byId(store.lives, r.p("vid"));
            if (live == null) {
                return fail("直播不存在");
            }
            Map<String, Integer> given = new HashMap<>();
            for (Map<String, String> gift : store.where(store.giftsSent, "where", "live" + live.get("id"))) {
                given.merge(gift.get("userid"), cost(gift), Integer::sum);
            }
            List<String> givers = new ArrayList<>(given.keySet());
            givers.sort((a, b) -> given.get(b) - given.get(a));
            List<Object> list = new ArrayList<>();
            for (String giver : givers) {
                list.add(item("gzuserid", giver, "upic", store.user(giver).get("upic")));
            }
            return ok("watch_num", String.valueOf(viewers(store, live)), "user_list", list);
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

        // a gift to the host of the live in the chat room groupid, paid with the sender's coins
        server.on("api/live/send_gift/", r -> {
            Map<String, String> live = null;
            for (Map<String, String> l : running(store, null)) {
                live = l.get("groupid").equals(r.p("groupid")) && l.get("userid").equals(r.p("suserid")) ? l : live;
            }
            if (live == null) {
                return fail("直播已结束");
            }
            if (!store.sendGift(r.p("userid"), r.p("suserid"), r.p("gid"), r.i("num", 1), "live" + live.get("id"))) {
                Map<String, Object> refusal = fail("鹊桥币不足");
                refusal.put("returnvalue", "noqqbi");
                return refusal;
            }
            return ok("myqqbi", String.valueOf(store.coins(r.p("userid"))));
        });

        // the host ends the live: it leaves the lives list, and the summary is of its own counts
        server.on("api/live/close_live/", r -> {
            Map<String, String> live = store.byId(store.lives, r.p("vid"));
            if (live == null || !live.get("userid").equals(r.p("userid"))) {
                return fail("直播不存在");
            }
            live.put("isend", "1");
            Map<String, String> host = store.user(live.get("userid"));
            return ok("qqbi", String.valueOf(coins(store, live)), "watch_num", String.valueOf(viewers(store, live)),
                    "like_num", String.valueOf(FindEndpoints.count(store.liveLikes, null, live.get("id"))),
                    "gift_num", String.valueOf(store.where(store.giftsSent, "where", "live" + live.get("id")).size()),
                    "username", host.get("username"), "upic", host.get("upic"));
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
            store.reports.add(Store.row("userid", r.p("userid"), "buserid", r.p("buserid"),
                    "liveid", r.p("liveid"), "report_type", r.p("report_type")));
            return ok("msg", "举报成功");
        });
    }

    /** The host's page in a live room: what it told of itself on its info page. */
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

    /** The lives going on, of the livetype (any when null), oldest first. */
    private static List<Map<String, String>> running(Store store, String livetype) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> live : store.where(store.lives, "isend", "0")) {
            if (livetype == null || livetype.equals(live.get("livetype"))) {
                list.add(live);
            }
        }
        return list;
    }

    /** Viewers are counted once each. */
    private static int viewers(Store store, Map<String, String> live) {
        return FindEndpoints.count(store.liveViews, null, live.get("id"));
    }

    /** The coins the host got in gifts during the live. */
    private static int coins(Store store, Map<String, String> live) {
        int coins = 0;
        for (Map<String, String> gift : store.where(store.giftsSent, "where", "live" + live.get("id"))) {
            coins += cost(gift);
        }
        return coins;
    }

    private static int cost(Map<String, String> gift) {
        return Integer.parseInt(gift.get("qqbi")) * Integer.parseInt(gift.get("num"));
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
