// Part of the backend stand-in: shared singles, singles mode (recommended singles, likes, paid WeChat
// requests and chats, my WeChat, the singles' conversations). Payments take the payer's coins;
// the other's matchmaker earns them.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;
import static backend.YuelaoEndpoints.page;

class DanshenEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // the members of approved matchmakers' circles, of the other sex, with their matchmaker's text
        server.on("api/shareds/ds/ds_recommend/", r -> {
            Map<String, String> me = store.user(r.p("userid"));
            if (me == null) {
                return fail("请先登录");
            }
            List<Map<String, String>> singles = new ArrayList<>();
            for (Map.Entry<String, String> member : store.myMatchmaker.entrySet()) {
                Map<String, String> user = store.user(member.getKey());
                if (store.isMatchmaker(member.getValue()) && !user.get("sex").equals(me.get("sex"))
                        && YuelaoEndpoints.inCity(store, user, r.p("city"))) {
                    singles.add(0, user);
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, String> user : page(singles, r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, Object> row = YuelaoEndpoints.memberRow(store, user);
                Map<String, String> yl = store.user(store.myMatchmaker.get(user.get("userid")));
                row.put("ylid", yl.get("userid"));
                row.put("yl_username", yl.get("username"));
                row.put("yl_upic", yl.get("upic"));
                row.put("province", store.regionNames.getOrDefault(user.get("areaid"), ""));
                row.put("hx_userid", user.get("uuid"));
                row.put("if_love", store.hearts.contains(me.get("userid") + ">" + user.get("userid")) ? "yes" : "no");
                list.add(row);
            }
            return ok("list", list);
        });

        // flag is the current state: 0 likes, 1 takes the like back
        server.on("api/shareds/user/love/", r -> {
            if (store.user(r.p("userid")) == null || store.user(r.p("buserid")) == null) {
                return fail("用户不存在");
            }
            String like = r.p("userid") + ">" + r.p("buserid");
            store.hearts.remove(like);
            if (r.i("flag", 0) == 0) {
                store.hearts.add(like);
            }
            return ok();
        });

        server.on("api/shareds/user/my_love/", r -> hearts(store, r, true));
        server.on("api/shareds/user/love_me/", r -> {
            store.heartsSeen.put(r.p("userid"), hearts(store, r.p("userid"), false).size());
            return hearts(store, r, false);
        });

        // pay coins to ask for someone's WeChat (flag 1) or to open a chat (flag 2)
        server.on("api/shareds/reward/", r -> {
            String payer = r.p("userid"), other = r.p("buserid");
            int coins = r.i("qqbi", 0), flag = r.i("flag", 0);
            if (store.user(payer) == null || store.user(other) == null || payer.equals(other)) {
                return fail("用户不存在");
            }
            if (coins < 1 || flag != 1 && flag != 2) {
                return fail("打赏有误");
            }
            Map<String, String> open = flag == 1 ? request(store, payer, other) : chat(store, payer, other);
            if (open != null && (flag == 2 || !"20".equals(open.get("nstate")))) {
                return fail(flag == 2 ? "你们已开通聊天，请在消息中查看" : "您已申请过TA的微信");
            }
            if (store.coins(payer) < coins) {
                Map<String, Object> shortage = fail("鹊桥币不足");
                shortage.put("returnvalue", "shortage");
                shortage.put("myqqbi", String.valueOf(store.coins(payer)));
                return shortage;
            }
            store.user(payer).put("qqbi", String.valueOf(store.coins(payer) - coins));
            String ylid = store.myMatchmaker.get(other);
            if (ylid != null) {
                store.earn(ylid, payer, flag == 1 ? "申请加微信" : "开通聊天", coins);
            }
            Map<String, String> row = Store.row("id", String.valueOf(store.wechatRequests.size() + store.chats.size() + 1),
                    "userid", payer, "buserid", other, "qqbi", String.valueOf(coins), "nstate", "1", "indbdate", Store.now());
            (flag == 1 ? store.wechatRequests : store.chats).add(row);
            return ok("myqqbi", String.valueOf(store.coins(payer)), "indbdate", row.get("indbdate"));
        });

        // requests for my WeChat of a state (1 waiting, 10 accepted, 20 rejected), newest first
        server.on("api/shareds/ds/joinmy_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> request : page(requests(store, "buserid", r), r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, String> asker = store.user(request.get("userid"));
                list.add(item("id", request.get("id"), "upic", asker.get("upic"), "username", asker.get("username"),
                        "indbdate", request.get("indbdate"), "remark", "打赏" + request.get("qqbi") + "鹊桥币申请加您微信",
                        "weixin", asker.getOrDefault("weixin", ""), "weixin_img", asker.getOrDefault("weixin_img", "")));
            }
            return ok("list", list);
        });

        // my requests of a state; an accepted one shows the other's WeChat
        server.on("api/shareds/ds/myjoin_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> request : page(requests(store, "userid", r), r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, String> other = store.user(request.get("buserid"));
                boolean accepted = "10".equals(request.get("nstate"));
                list.add(item("userid", other.get("userid"), "upic", other.get("upic"), "username", other.get("username"),
                        "age", other.getOrDefault("age", ""), "myheight", other.getOrDefault("myheight", ""),
                        "constellation", other.getOrDefault("constellation", ""),
                        "company_industry", other.getOrDefault("company_industry", ""),
                        "weixin", accepted ? other.getOrDefault("weixin", "") : "",
                        "weixin_img", accepted ? other.getOrDefault("weixin_img", "") : ""));
            }
            return ok("list", list);
        });

        server.on("api/shareds/ds/accept_wx_apply/", r -> {
            Map<String, String> request = waiting(store, r);
            if (request == null) {
                return fail("该申请不存在或已处理");
            }
            if (store.user(r.p("userid")).getOrDefault("weixin", "").isEmpty()) {
                return fail("请先绑定微信");
            }
            request.put("nstate", "10");
            store.match(r.p("userid"), request.get("userid"), Integer.parseInt(request.get("qqbi")));
            return ok("msg", "已接受");
        });

        server.on("api/shareds/ds/refuse_wx_apply/", r -> {
            Map<String, String> request = waiting(store, r);
            if (request == null) {
                return fail("该申请不存在或已处理");
            }
            request.put("nstate", "20");
            return ok("msg", "已拒绝");
        });

        server.on("api/shareds/user/wx_upd/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null || r.p("weixin") == null || r.p("weixin").trim().isEmpty()) {
                return fail("请填写微信号");
            }
            user.put("weixin", r.p("weixin").trim());
            if (r.p("weixin_img") != null) {
                user.put("weixin_img", r.p("weixin_img"));
            }
            return ok("msg", "绑定成功");
        });

        // my paid chats, latest message first ("1" while the one who was paid has not answered), with
        // the likes I have not looked at and the WeChat requests waiting for me
        server.on("api/shareds/ds/msg_list/", r -> {
            String me = r.p("userid");
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> chat : store.chats) {
                if (chat.get("userid").equals(me) || chat.get("buserid").equals(me)) {
                    mine.add(0, chat);
                }
            }
            mine.sort((a, b) -> Long.compare(time(last(store, b, null)), time(last(store, a, null))));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> chat : mine) {
                Map<String, String> other = store.user(chat.get(chat.get("userid").equals(me) ? "buserid" : "userid"));
                Map<String, String> last = last(store, chat, null);
                list.add(item("userid", other.get("userid"), "mobile", other.get("uuid"), "upic", other.get("upic"),
                        "username", other.get("username"), "indbdate", chat.get("indbdate"),
                        "nstate", last(store, chat, chat.get("buserid")) == null ? "1" : "10",
                        "lastdate", last == null ? chat.get("indbdate") : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time(last))),
                        "message", last == null ? "" : last.get("message")));
            }
            int unseen = hearts(store, me, false).size() - store.heartsSeen.getOrDefault(me, 0);
            return ok("lovenum", String.valueOf(Math.max(0, unseen)), "wxnum", joinmy(store, me), "list", list);
        });
    }

    /** The latest message between a chat's two users (sent by from, when not null), or null. */
    private static Map<String, String> last(Store store, Map<String, String> chat, String from) {
        Map<String, String> last = null;
        for (Map<String, String> m : store.messages) {
            boolean between = m.get("from").equals(chat.get("userid")) && m.get("to").equals(chat.get("buserid"))
                    || m.get("from").equals(chat.get("buserid")) && m.get("to").equals(chat.get("userid"));
            last = between && (from == null || from.equals(m.get("from"))) ? m : last;
        }
        return last;
    }

    private static long time(Map<String, String> message) {
        return message == null ? 0 : Long.parseLong(message.get("time"));
    }

    /** How many WeChat requests wait for the user's answer. */
    static String joinmy(Store store, String userid) {
        int count = 0;
        for (Map<String, String> request : store.wechatRequests) {
            count += request.get("buserid").equals(userid) && "1".equals(request.get("nstate")) ? 1 : 0;
        }
        return String.valueOf(count);
    }

    /** The user's latest WeChat request to the other, or null. */
    private static Map<String, String> request(Store store, String userid, String other) {
        Map<String, String> found = null;
        for (Map<String, String> request : store.wechatRequests) {
            found = request.get("userid").equals(userid) && request.get("buserid").equals(other) ? request : found;
        }
        return found;
    }

    /** The chat that either of the two paid to open, or null. */
    private static Map<String, String> chat(Store store, String userid, String other) {
        for (Map<String, String> chat : store.chats) {
            if (chat.get("userid").equals(userid) && chat.get("buserid").equals(other)
                    || chat.get("userid").equals(other) && chat.get("buserid").equals(userid)) {
                return chat;
            }
        }
        return null;
    }

    /** The WeChat requests of the flag's state whose side (userid asked, buserid was asked) is the user, newest first. */
    private static List<Map<String, String>> requests(Store store, String side, BackendServer.Request r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> request : store.wechatRequests) {
            if (request.get(side).equals(r.p("userid")) && request.get("nstate").equals(r.p("flag"))) {
                list.add(0, request);
            }
        }
        return list;
    }

    /** The waiting request of the id that asks for the user's WeChat, or null. */
    private static Map<String, String> waiting(Store store, BackendServer.Request r) {
        for (Map<String, String> request : store.wechatRequests) {
            if (request.get("id").equals(r.p("id")) && request.get("buserid").equals(r.p("userid"))
                    && "1".equals(request.get("nstate"))) {
                return request;
            }
        }
        return null;
    }

    /** The users that the user likes (mine) or that like the user, the latest first. */
    private static List<Map<String, String>> hearts(Store store, String userid, boolean mine) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String like : store.hearts) {
            String[] pair = like.split(">");
            if (pair[mine ? 0 : 1].equals(userid)) {
                list.add(0, store.user(pair[mine ? 1 : 0]));
            }
        }
        return list;
    }

    private static Map<String, Object> hearts(Store store, BackendServer.Request r, boolean mine) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> user : page(hearts(store, r.p("userid"), mine), r.i("pageno", 1), r.i("pagesize", 10))) {
            list.add(item("upic", user.get("upic"), "username", user.get("username"), "age", user.getOrDefault("age", ""),
                    "myheight", user.getOrDefault("myheight", ""), "constellation", user.getOrDefault("constellation", ""),
                    "company_industry", user.getOrDefault("company_industry", "")));
        }
        return ok("list", list);
    }
}
