// Part of the backend stand-in: the find part (who looked at me or likes me, nearby users,
// matchmaking events, franchisees).
package backend;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class FindEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;
        registerPeople(server);
        registerFranchisees(server);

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

    static void registerPeople(BackendServer server) {
        Store store = server.store;

        // the users who opened my profile, latest visit first, each once
        server.on("api/user/who_look_me/", r -> {
            String me = r.p("userid");
            if (store.user(me) == null) {
                return fail("请先登录");
            }
            Map<String, Object> latest = new LinkedHashMap<>();
            for (int i = store.visits.size() - 1; i >= 0; i--) {
                String[] visit = store.visits.get(i);
                Map<String, String> visitor = store.user(visit[0]);
                if (visit[1].equals(me) && visitor != null && !latest.containsKey(visit[0])) {
                    latest.put(visit[0], item("userid", visit[0], "upic", visitor.get("upic"),
                            "indbdate", new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(visit[2])))));
                }
            }
            List<Object> list = page(new ArrayList<>(latest.values()), r.i("pageno", 1), r.i("pagesize", 10));
            return ok("count", String.valueOf(list.size()), "countall", String.valueOf(latest.size()), "list", list);
        });

        // likes given on the photo cards (flag "0" likes): who likes me, and who of them I like too
        server.on("api/user/who_like_me/", r -> likers(store, r, false));
        server.on("api/user/like_each_other/", r -> likers(store, r, true));

        server.on("api/user/user_xy_upd/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null) {
                return fail("请先登录");
            }
            user.put("zuobiaox", r.p("zuobiaox"));
            user.put("zuobiaoy", r.p("zuobiaoy"));
            return ok();
        });

        // the other users with a location, nearest to the coordinates sent first
        server.on("api/user/nearby_user/", r -> {
            double x = Double.parseDouble(r.p("zuobiaox")), y = Double.parseDouble(r.p("zuobiaoy"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> user : store.users) {
                double km;
                try {
                    km = distance(x, y, Double.parseDouble(user.get("zuobiaox")), Double.parseDouble(user.get("zuobiaoy")));
                } catch (RuntimeException e) {
                    continue;
                }
                if (!user.get("userid").equals(r.p("userid")) && "passed".equals(user.get("state"))) {
                    list.add(item("userid", user.get("userid"), "upic", user.get("upic"), "username", user.get("username"),
                            "age", user.getOrDefault("age", ""), "distance", String.format(Locale.US, "%.2f", km)));
                }
            }
            list.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("distance")),
                    Double.parseDouble((String) b.get("distance"))));
            return ok("list", page(list, r.i("pageno", 1), r.i("pagesize", 10)));
        });
    }

    private static Object likers(Store store, BackendServer.Request r, boolean mutual) {
        String me = r.p("userid");
        if (store.user(me) == null) {
            return fail("请先登录");
        }
        // a user's latest like or dislike of another stands
        Set<String> mine = new HashSet<>(), seen = new HashSet<>();
        for (String[] like : store.userLikes) {
            if (like[0].equals(me) && "0".equals(like[2])) {
                mine.add(like[1]);
            } else if (like[0].equals(me)) {
                mine.remove(like[1]);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = store.userLikes.size() - 1; i >= 0; i--) {
            String[] like = store.userLikes.get(i);
            Map<String, String> liker = store.user(like[0]);
            if (like[1].equals(me) && seen.add(like[0]) && "0".equals(like[2]) && liker != null
                    && (!mutual || mine.contains(like[0]))) {
                list.add(item("userid", like[0], "upic", liker.get("upic"), "indbdate", ""));
            }
        }
        return ok("list", page(list, r.i("pageno", 1), r.i("pagesize", 10)));
    }

    /** Great-circle distance in km between two (longitude, latitude) points. */
    static double distance(double x1, double y1, double x2, double y2) {
        double dLat = Math.toRadians(y2 - y1), dLon = Math.toRadians(x2 - x1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static void registerFranchisees(BackendServer server) {
        Store store = server.store;
        // the brands (attribute list 113 of data.txt), each with its picture
        Map<String, String> brandNames = new HashMap<>();
        Map<String, String> brandPics = new HashMap<>();
        for (SysEndpoints.Row row : SysEndpoints.load()) {
            if (row.kind.equals("T") && row.parent.equals("113")) {
                brandNames.put(row.id, row.name);
                brandPics.put(row.id, store.solidPicture("brand" + row.id + ".png",
                        Color.getHSBColor(brandPics.size() / 3f, 0.5f, 0.85f)));
            }
        }

        // the approved franchisees, filtered by province (areaid), city and brand when sent
        server.on("api/franchisee/franchisee_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> f : store.franchisees) {
                if (f.containsKey("fid") && matches(f, "areaid", r) && matches(f, "cityid", r) && matches(f, "brand", r)) {
                    list.add(item("id", f.get("fid"), "comp_name", f.get("comp_name"), "cpic", brandPics.get(f.get("brand"))));
                }
            }
            return ok("list", list);
        });

        server.on("api/franchisee/franchisee_info/", r -> {
            Map<String, String> f = franchisee(store, r.p("fid"));
            if (f == null) {
                return fail("加盟商不存在");
            }
            return ok("cpic", brandPics.get(f.get("brand")), "comp_name", f.get("comp_name"), "yqcode", f.get("yqcode"),
                    "brand_str", brandNames.getOrDefault(f.get("brand"), ""),
                    "province", store.regionNames.getOrDefault(f.get("areaid"), ""),
                    "city", store.regionNames.getOrDefault(f.get("cityid"), ""), "address", f.get("address"),
                    "comp_tel", f.get("ptel"), "comp_url", "", "ncontent", f.get("job_content"));
        });

        // comments, newest first; 4 and 5 stars are good, 3 middle, 1 and 2 bad
        server.on("api/franchisee/franchisee_note_list/", r -> {
            if (franchisee(store, r.p("fid")) == null) {
                return fail("加盟商不存在");
            }
            int[] counts = new int[6];
            int sum = 0;
            List<Object> list = new ArrayList<>();
            for (Map<String, String> note : store.where(store.franchiseeNotes, "fid", r.p("fid"))) {
                int star = Integer.parseInt(note.get("star"));
                counts[star]++;
                sum += star;
                Map<String, String> user = store.user(note.get("userid"));
                list.add(0, item("upic", user.get("upic"), "username", user.get("username"), "indbdate",
                        note.get("indbdate"), "pl_content", note.get("message"), "star", note.get("star")));
            }
            return ok("hpnum", String.valueOf(counts[4] + counts[5]), "zpnum", String.valueOf(counts[3]),
                    "cpnum", String.valueOf(counts[1] + counts[2]),
                    "star_av", list.isEmpty() ? "" : String.format(Locale.US, "%.2f", sum / (double) list.size()),
                    "list", page(list, r.i("pageno", 1), r.i("pagesize", 10)));
        });

        server.on("api/franchisee/franchisee_note/", r -> {
            if (store.user(r.p("userid")) == null) {
                return fail("请先登录");
            }
            if (franchisee(store, r.p("fid")) == null) {
                return fail("加盟商不存在");
            }
            if (r.i("star", 0) < 1 || r.i("star", 0) > 5 || r.p("message") == null || r.p("message").trim().isEmpty()) {
                return fail("请给出星级并填写点评内容");
            }
            Map<String, String> note = new HashMap<>();
            note.put("fid", r.p("fid"));
            note.put("userid", r.p("userid"));
            note.put("star", String.valueOf(r.i("star", 0)));
            note.put("message", r.p("message"));
            note.put("indbdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            store.franchiseeNotes.add(note);
            return ok();
        });

        // what its owner (the user with the franchisee's phone) made: passed events, lives going on
        // and recorded videos
        server.on("api/franchisee/franchisee_activity/", r -> {
            Map<String, String> f = franchisee(store, r.p("fid"));
            if (f == null) {
                return fail("加盟商不存在");
            }
            Map<String, String> owner = store.userByMobile(f.get("mobile"));
            String userid = owner == null ? null : owner.get("userid");
            List<Object> list = new ArrayList<>();
            for (Map<String, String> event : store.where(passedEvents(store), "userid", userid)) {
                list.add(item("flag", "activity", "id", event.get("id"), "pic", event.get("apic"), "title", event.get("atitle")));
            }
            for (Map<String, String> live : store.where(store.where(store.lives, "userid", userid), "isend", "0")) {
                list.add(item("flag", "live", "id", live.get("id"), "pic", live.get("pic"), "title", live.get("btitle")));
            }
            for (Map<String, String> vod : store.where(store.vods, "userid", userid)) {
                list.add(item("flag", "vod", "id", vod.get("id"), "pic", vod.get("dbo_fm_pic"), "title", vod.get("btitle")));
            }
            return ok("list", page(list, r.i("pageno", 1), r.i("pagesize", 10)));
        });
    }

    private static boolean matches(Map<String, String> f, String key, BackendServer.Request r) {
        return r.p(key) == null || r.p(key).equals(f.get(key));
    }

    static Map<String, String> franchisee(Store store, String fid) {
        List<Map<String, String>> found = store.where(store.franchisees, "fid", fid);
        return found.isEmpty() ? null : found.get(0);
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
