// Part of the backend stand-in: the find part (matchmaking events).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class FindEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // the passed events, newest first, a page at a time
        server.on("api/activity/activity_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> event : passedEvents(store)) {
                list.add(event(store, event, r.p("userid")));
            }
            return ok("list", page(list, r.i("pageno", 1), r.i("pagesize", 10)));
        });

        // one event; opening it counts as a view
        server.on("api/activity/activity_info/", r -> {
            Map<String, String> event = store.event(r.p("aid"));
            if (event == null || !"1".equals(event.get("nstate"))) {
                return fail("活动不存在");
            }
            if (store.user(r.p("userid")) != null) {
                store.eventViews.add(new String[]{r.p("userid"), event.get("id")});
            }
            Map<String, Object> reply = ok();
            reply.putAll(event(store, event, r.p("userid")));
            reply.putAll(item("spname", event.get("spname"), "end_date", event.get("end_date"),
                    "ncontent", event.get("ncontent")));
            return reply;
        });

        // a user likes an event once
        server.on("api/activity/activity_like/", r -> {
            Map<String, String> event = store.event(r.p("aid"));
            if (store.user(r.p("userid")) == null) {
                return fail("请先登录");
            }
            if (event == null) {
                return fail("活动不存在");
            }
            if (count(store.eventLikes, r.p("userid"), event.get("id")) > 0) {
                return fail("您已经赞过了");
            }
            store.eventLikes.add(new String[]{r.p("userid"), event.get("id")});
            return ok("like_num", String.valueOf(count(store.eventLikes, null, event.get("id"))));
        });
    }

    static List<Map<String, String>> passedEvents(Store store) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> event : store.events) {
            if ("1".equals(event.get("nstate"))) {
                list.add(0, event);
            }
        }
        return list;
    }

    /** An event as the lists show it: the place is its applicant's region. */
    static Map<String, Object> event(Store store, Map<String, String> event, String userid) {
        Map<String, String> user = store.user(event.get("userid"));
        String[] left = timeLeft(event.get("end_date"));
        Set<String> viewers = new HashSet<>();
        for (String[] view : store.eventViews) {
            if (view[1].equals(event.get("id"))) {
                viewers.add(view[0]);
            }
        }
        return item("id", event.get("id"), "atitle", event.get("atitle"), "apic", event.get("apic"),
                "province", region(store, user, "areaid"), "city", region(store, user, "cityid"),
                "address", region(store, user, "dqid"), "daydiff", left[0], "diffunit", left[1],
                "participant_num", String.valueOf(viewers.size()),
                "watch_num", String.valueOf(count(store.eventViews, null, event.get("id"))),
                "like_num", String.valueOf(count(store.eventLikes, null, event.get("id"))),
                "if_like", count(store.eventLikes, userid, event.get("id")) > 0 ? "yes" : "no");
    }

    private static String region(Store store, Map<String, String> user, String key) {
        return user == null ? "" : store.regionNames.getOrDefault(user.get(key), "");
    }

    /** Time left to the end: amount and unit ("1" days, "2" hours, "3" minutes, "4" seconds, negative once over). */
    static String[] timeLeft(String endDate) {
        long left;
        try {
            left = (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(endDate).getTime() - System.currentTimeMillis()) / 1000;
        } catch (ParseException | NullPointerException e) {
            left = -1;
        }
        if (left >= 86400) {
            return new String[]{String.valueOf(left / 86400), "1"};
        } else if (left >= 3600) {
            return new String[]{String.valueOf(left / 3600), "2"};
        } else if (left >= 60) {
            return new String[]{String.valueOf(left / 60), "3"};
        }
        return new String[]{String.valueOf(left), "4"};
    }

    /** Pairs (userid, id) matching; a null userid matches any. */
    static int count(List<String[]> pairs, String userid, String id) {
        int count = 0;
        for (String[] pair : pairs) {
            count += (userid == null || pair[0].equals(userid)) && pair[1].equals(id) ? 1 : 0;
        }
        return count;
    }

    static <T> List<T> page(List<T> list, int pageno, int pagesize) {
        int from = Math.max(0, (pageno - 1) * pagesize);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + Math.max(pagesize, 0), list.size())));
    }
}
