// Part of the backend stand-in: shared singles, matchmaker mode (matchmakers by city and kind,
// profiles, circles and their applications, "yuelao says", events, matches, earnings, clearing
// records and system notices). A matchmaker's ylid is its userid.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class YuelaoEndpoints {

    /** Kinds of matchmaker, by the usertype of the approved application. */
    static final String ENTERPRISE = "2", PROFESSIONAL = "1";

    static void register(BackendServer server) {
        Store store = server.store;

        // the matchmaker home of a city: enterprise, friend (the matchmakers ylid follows) and professional
        server.on("api/shareds/ylhome/", r -> {
            String city = r.p("city");
            List<Object> friends = new ArrayList<>();
            if (r.p("ylid") != null) {
                for (Map<String, String> yl : followed(store, r.p("ylid"), city)) {
                    friends.add(matchmakerRow(store, yl));
                }
            }
            return ok("comp_list", rows(store, matchmakers(store, city, ENTERPRISE), 6),
                    "friend_list", friends.subList(0, Math.min(4, friends.size())),
                    "match_list", rows(store, matchmakers(store, city, PROFESSIONAL), 6));
        });

        // recommended: the city's matchmakers, the asker left out
        server.on("api/shareds/yl/dsyl_list/", r -> {
            List<Map<String, String>> list = matchmakers(store, r.p("city"), null);
            list.removeIf(yl -> yl.get("userid").equals(r.p("ylid")));
            int size = r.i("pagesize", 10);
            return ok("list", rows(store, page(list, r.i("pageno", 1), size), size),
                    "nextpage", r.i("pageno", 1) * size < list.size() ? "yes" : "no");
        });

        server.on("api/shareds/comp_list/", r -> ok("list",
                rows(store, page(matchmakers(store, r.p("city"), ENTERPRISE), r.i("pageno", 1), r.i("pagesize", 10)), 10)));

        server.on("api/shareds/match_list/", r -> ok("list",
                rows(store, page(matchmakers(store, r.p("city"), PROFESSIONAL), r.i("pageno", 1), r.i("pagesize", 10)), 10)));

        // matchmakers whose name or declaration holds the keyword
        server.on("api/shareds/search_yl/", r -> {
            String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim();
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> yl : matchmakers(store, null, null)) {
                if (!keyword.isEmpty() && (yl.get("username").contains(keyword)
                        || yl.getOrDefault("declaration", "").contains(keyword))) {
                    found.add(yl);
                }
            }
            if (found.isEmpty()) {
                return fail("没有找到相关的月老");
            }
            return ok("list", rows(store, page(found, r.i("pageno", 1), r.i("pagesize", 10)), 10));
        });

        server.on("api/shareds/ds/attention_yl/", r -> ok("list",
                rows(store, page(followed(store, r.p("userid"), null), r.i("pageno", 1), r.i("pagesize", 10)), 10)));

        // a matchmaker's profile as the user sees it
        server.on("api/shareds/yl/ylinfo/", r -> {
            String ylid = r.p("ylid");
            if (!store.isMatchmaker(ylid)) {
                return fail("该月老不存在");
            }
            Map<String, Object> info = ok();
            info.putAll(matchmakerRow(store, store.user(ylid)));
            info.put("step", store.user(ylid).get("step"));
            info.put("if_attention", store.follows(r.p("userid"), ylid) ? "yes" : "no");
            info.put("fsnum", String.valueOf(store.fans(ylid)));
            info.put("pullnum", String.valueOf(matchesOf(store, ylid).size()));
            info.put("mannum", String.valueOf(store.members(ylid, 1).size()));
            info.put("womannum", String.valueOf(store.members(ylid, 2).size()));
            return info;
        });

        // the system matchmaker "0": the singles of a city (all cities when empty) that have no
        // matchmaker, the newest first
        server.on("api/shareds/ds/sys_ylinfo/", r -> {
            List<Map<String, String>> men = new ArrayList<>(), women = new ArrayList<>();
            for (Map<String, String> user : store.users) {
                if ("passed".equals(user.get("state")) && "0".equals(user.get("usertype"))
                        && !store.myMatchmaker.containsKey(user.get("userid")) && inCity(store, user, r.p("city"))) {
                    ("2".equals(user.get("sex")) ? women : men).add(0, user);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, String> user : page(r.i("sex", 1) == 2 ? women : men, r.i("pageno", 1), r.i("pagesize", 10))) {
                list.add(memberRow(store, user));
            }
            return ok("mannum", String.valueOf(men.size()), "womannum", String.valueOf(women.size()), "list", list);
        });

        // with a sex (0 both): the members of ylid's circle; without: the friend matchmakers ylid follows
        server.on("api/shareds/yl/friend_list/", r -> {
            List<Object> list = new ArrayList<>();
            if (r.p("sex") == null) {
                return ok("list", rows(store, page(followed(store, r.p("ylid"), r.p("city")), r.i("pageno", 1),
                        r.i("pagesize", 10)), 10));
            }
            for (Map<String, String> user : page(store.members(r.p("ylid"), r.i("sex", 0)), r.i("pageno", 1),
                    r.i("pagesize", 10))) {
                list.add(memberRow(store, user));
            }
            return ok("list", list);
        });

        // a single applies to join a circle; "haveyl" names the matchmaker it already has
        server.on("api/shareds/join/", r -> {
            String ylid = r.p("ylid"), userid = r.p("userid");
            if (!store.isMatchmaker(ylid) || store.user(userid) == null) {
                return fail("该月老不存在");
            }
            if (ylid.equals(userid)) {
                return fail("不能加入自己的单身圈");
            }
            if (store.myMatchmaker.containsKey(userid)) {
                Map<String, Object> refusal = fail(store.user(store.myMatchmaker.get(userid)).get("username"));
                refusal.put("returnvalue", "haveyl");
                return refusal;
            }
            for (Map<String, String> apply : store.circleApplications) {
                if (apply.get("ylid").equals(ylid) && apply.get("userid").equals(userid) && "1".equals(apply.get("nstate"))) {
                    return fail("您已申请，请等待对方回复");
                }
            }
            store.circleApplications.add(Store.row("id", String.valueOf(store.circleApplications.size() + 1), "ylid", ylid,
                    "userid", userid, "nstate", "1", "indbdate", Store.now()));
            store.circleEvent(ylid, userid, "申请加入单身圈", null);
            return ok();
        });

        // the applications to a matchmaker's circle, newest first
        server.on("api/shareds/yl/dsq_apply_list/", r -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> apply : store.circleApplications) {
                if (apply.get("ylid").equals(r.p("ylid"))) {
                    mine.add(0, apply);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, String> apply : page(mine, r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, String> user = store.user(apply.get("userid"));
                list.add(item("id", apply.get("id"), "upic", user.get("upic"), "username", user.get("username"),
                        "indbdate", apply.get("indbdate"), "nstate", apply.get("nstate")));
            }
            return ok("list", list);
        });

        // the matchmaker accepts (flag 1) or rejects (flag 2) a waiting application
        server.on("api/shareds/yl/dsq_apply_op/", r -> {
            Map<String, String> apply = null;
            for (Map<String, String> a : store.circleApplications) {
                apply = a.get("id").equals(r.p("id")) && a.get("ylid").equals(r.p("ylid")) ? a : apply;
            }
            if (apply == null) {
                return fail("申请不存在");
            }
            if (!"1".equals(apply.get("nstate"))) {
                return fail("该申请已处理");
            }
            String userid = apply.get("userid"), name = store.user(apply.get("ylid")).get("username");
            if (r.i("flag", 0) == 2) {
                apply.put("nstate", "20");
                store.systemMessage(userid, "月老" + name + "拒绝了您加入单身圈的申请");
                return ok("msg", "已拒绝");
            }
            if (r.i("flag", 0) != 1) {
                return fail("操作有误");
            }
            if (store.myMatchmaker.containsKey(userid)) {
                return fail("TA已加入其他月老的单身圈");
            }
            apply.put("nstate", "10");
            store.myMatchmaker.put(userid, apply.get("ylid"));
            store.circleEvent(apply.get("ylid"), userid, "加入了单身圈", null);
            store.systemMessage(userid, "月老" + name + "同意了您加入单身圈的申请");
            return ok("msg", "已同意");
        });

        server.on("api/shareds/yl/ylsay_upd/", r -> {
            if (!r.p("ylid").equals(store.myMatchmaker.get(r.p("userid")))) {
                return fail("TA不在您的单身圈");
            }
            if (r.p("ylsay") == null || r.p("ylsay").trim().isEmpty()) {
                return fail("请填写月老说");
            }
            store.yuelaoSays.put(r.p("userid"), r.p("ylsay"));
            return ok("msg", "修改成功");
        });

        // the circle's events, newest first; reading them marks them seen
        server.on("api/shareds/yl/dsq_dynamic/", r -> {
            List<Map<String, String>> events = new ArrayList<>();
            for (Map<String, String> event : store.circleEvents) {
                if (event.get("ylid").equals(r.p("ylid"))) {
                    events.add(0, event);
                }
            }
            store.circleEventsSeen.put(r.p("ylid"), events.size());
            List<Object> list = new ArrayList<>();
            for (Map<String, String> event : page(events, r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, String> user = store.user(event.get("userid"));
                list.add(item("upic", user.get("upic"), "username", user.get("username"), "flag_str", event.get("flag_str"),
                        "indbdate", event.get("indbdate"), "days", event.get("days")));
            }
            return ok("list", list);
        });

        server.on("api/shareds/ds/myyl/", r -> {
            String ylid = store.myMatchmaker.get(r.p("userid"));
            if (ylid == null) {
                return ok("ylid", "0", "username", "", "upic", "");
            }
            return ok("ylid", ylid, "username", store.user(ylid).get("username"), "upic", store.user(ylid).get("upic"));
        });

        // a user may open the profiles of circle members once it is a matchmaker or has one
        server.on("api/shareds/ds/power/", r -> ok("checkpower",
                store.isMatchmaker(r.p("userid")) || store.myMatchmaker.containsKey(r.p("userid")) ? "yes" : "no"));

        server.on("api/shareds/ds/check_wx/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null) {
                return fail("用户不存在");
            }
            return ok("bind_wx", user.getOrDefault("weixin", "").isEmpty() ? "no" : "yes");
        });

        // my page in shared singles: counts, and the news waiting in my circle
        server.on("api/shareds/userinfo_base/", r -> {
            String userid = r.p("userid");
            Map<String, String> user = store.user(userid);
            if (user == null) {
                return fail("用户不存在");
            }
            int waiting = 0, events = 0, profit = 0;
            for (Map<String, String> apply : store.circleApplications) {
                waiting += apply.get("ylid").equals(userid) && "1".equals(apply.get("nstate")) ? 1 : 0;
            }
            for (Map<String, String> event : store.circleEvents) {
                events += event.get("ylid").equals(userid) ? 1 : 0;
            }
            for (Map<String, String> earning : earningsOf(store, userid)) {
                profit += Integer.parseInt(earning.get("money"));
            }
            String[] profile = {"username", "upic", "sex", "cityid", "age", "myheight", "constellation",
                    "month_income", "company_industry", "declaration"};
            int filled = 0;
            for (String key : profile) {
                filled += user.getOrDefault(key, "").isEmpty() ? 0 : 1;
            }
            return ok("nickname", user.get("username"), "upic", user.get("upic"),
                    "upic_state", user.getOrDefault("upic_state", "10"), "declaration", user.getOrDefault("declaration", ""),
                    "integrity_degree", filled * 100 / profile.length + "%",
                    "pullnum", String.valueOf(matchesOf(store, userid).size()), "profit", String.valueOf(profit),
                    "dsqnum", String.valueOf(waiting), "joinmy", DanshenEndpoints.joinmy(store, userid),
                    "dtnum", String.valueOf(events - store.circleEventsSeen.getOrDefault(userid, 0)));
        });

        server.on("api/shareds/yl/profit_list/", r -> {
            String ylid = r.p("ylid");
            if (store.user(ylid) == null) {
                return fail("用户不存在");
            }
            int profit = 0;
            List<Object> list = new ArrayList<>();
            for (Map<String, String> earning : earningsOf(store, ylid)) {
                profit += Integer.parseInt(earning.get("money"));
            }
            for (Map<String, String> earning : page(earningsOf(store, ylid), r.i("pageno", 1), r.i("pagesize", 10))) {
                list.add(item("indbdate", earning.get("indbdate"), "username", store.user(earning.get("userid")).get("username"),
                        "state", earning.get("state"), "money", earning.get("money")));
            }
            return ok("qqbi", String.valueOf(store.coins(ylid)), "profit", String.valueOf(profit), "list", list);
        });

        server.on("api/shareds/yl/match_list/", r -> {
            List<Map<String, String>> matches = matchesOf(store, r.p("ylid"));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> match : page(matches, r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, String> member = store.user(match.get("userid"));
                list.add(item("upic", member.get("upic"), "username", member.get("username"), "qqbi", match.get("qqbi")));
            }
            return ok("countall", String.valueOf(matches.size()), "list", list);
        });

        server.on("api/shareds/withdrawals/", r -> ok("list",
                page(newestFirst(store.withdrawals, "userid", r.p("userid")), r.i("pageno", 1), r.i("pagesize", 10))));

        // the secretary's messages to the user
        server.on("api/shareds/sys_message/", r -> {
            List<Object> list = new ArrayList<>();
            List<Map<String, String>> notices = newestFirst(store.messages, "to", r.p("userid"));
            notices.removeIf(m -> !Store.SECRETARY.equals(m.get("from")));
            for (Map<String, String> notice : page(notices, r.i("pageno", 1), r.i("pagesize", 10))) {
                list.add(item("indbdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(notice.get("time")))),
                        "message", notice.get("message")));
            }
            return ok("list", list);
        });
    }

    /** One page (pageno from 1) of a list. */
    static <T> List<T> page(List<T> list, int pageno, int pagesize) {
        int from = (pageno - 1) * pagesize;
        if (pageno < 1 || pagesize < 1 || from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(from + pagesize, list.size()));
    }

    /** Whether the user lives in the city ("广州" or "广州市"); an empty city is every city. */
    static boolean inCity(Store store, Map<String, String> user, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        String own = store.regionNames.getOrDefault(user.get("cityid"), "");
        return !own.isEmpty() && own.replaceAll("市$", "").equals(city.trim().replaceAll("市$", ""));
    }

    /** The approved matchmakers of a city, of one kind (null for both), the newest first. */
    static List<Map<String, String>> matchmakers(Store store, String city, String kind) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> user : store.users) {
            if (store.isMatchmaker(user.get("userid")) && (kind == null || kind.equals(user.get("usertype")))
                    && inCity(store, user, city)) {
                list.add(0, user);
            }
        }
        return list;
    }

    /** The matchmakers a user follows, in the order followed. */
    static List<Map<String, String>> followed(Store store, String userid, String city) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] follow : store.follows) {
            if (follow[0].equals(userid) && store.isMatchmaker(follow[1]) && inCity(store, store.user(follow[1]), city)) {
                list.add(store.user(follow[1]));
            }
        }
        return list;
    }

    /** A matchmaker as the lists show it, with up to three members' pictures. */
    static Map<String, Object> matchmakerRow(Store store, Map<String, String> yl) {
        List<Map<String, String>> members = store.members(yl.get("userid"), 0);
        List<Object> dsqList = new ArrayList<>();
        for (Map<String, String> member : members.subList(0, Math.min(3, members.size()))) {
            dsqList.add(item("userid", member.get("userid"), "upic", member.get("upic")));
        }
        return item("ylid", yl.get("userid"), "upic", yl.get("upic"), "username", yl.get("username"),
                "usertype", yl.get("usertype"), "dsq", String.valueOf(members.size()),
                "declaration", yl.getOrDefault("declaration", ""), "company_industry", yl.getOrDefault("company_industry", ""),
                "position", yl.getOrDefault("position", ""), "dsq_list", dsqList);
    }

    private static List<Object> rows(Store store, List<Map<String, String>> matchmakers, int max) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> yl : matchmakers.subList(0, Math.min(max, matchmakers.size()))) {
            list.add(matchmakerRow(store, yl));
        }
        return list;
    }

    /** A single as the circle lists show it; its id is under "ylid" too, as the screens read it. */
    static Map<String, Object> memberRow(Store store, Map<String, String> user) {
        String userid = user.get("userid");
        int contacts = 0;
        for (Map<String, String> match : store.matches) {
            contacts += match.get("userid").equals(userid) || match.get("buserid").equals(userid) ? 1 : 0;
        }
        return item("ylid", userid, "userid", userid, "upic", user.get("upic"), "step", user.get("step"),
                "username", user.get("username"), "sex", user.get("sex"), "age", user.getOrDefault("age", ""),
                "city", store.regionNames.getOrDefault(user.get("cityid"), ""), "myheight", user.getOrDefault("myheight", ""),
                "month_income", user.getOrDefault("month_income", ""), "constellation", user.getOrDefault("constellation", ""),
                "company_industry", user.getOrDefault("company_industry", ""),
                "declaration", user.getOrDefault("declaration", ""), "position", user.getOrDefault("position", ""),
                "contactnum", String.valueOf(contacts), "ylsay", store.yuelaoSays.getOrDefault(userid, ""));
    }

    static List<Map<String, String>> matchesOf(Store store, String ylid) {
        return newestFirst(store.matches, "ylid", ylid);
    }

    static List<Map<String, String>> earningsOf(Store store, String ylid) {
        return newestFirst(store.earnings, "ylid", ylid);
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (value != null && value.equals(row.get(key))) {
                list.add(0, row);
            }
        }
        return list;
    }
}
