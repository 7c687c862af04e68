// Part of the backend stand-in: the messages part (conversations, chat messages, the secretary's
// thread, left words and their answers).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;
import static backend.Store.SECRETARY;

class MessageEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // a member may not write to a member of a higher level; a gift's note always goes
        server.on("api/message/send_msg/", r -> {
            String from = r.p("from_userid"), to = r.p("to_userid");
            if (store.user(from) == null) {
                return fail("请先登录");
            }
            if (!SECRETARY.equals(to) && store.user(to) == null) {
                return fail("用户不存在");
            }
            if (r.p("message") == null || r.p("message").trim().isEmpty()) {
                return fail("请填写消息内容");
            }
            if (!"gift".equals(r.p("source")) && !SECRETARY.equals(to) && step(store, to) > step(store, from)) {
                return fail("对方会员等级高于您，升级会员后才能发私信");
            }
            store.message(from, to, r.p("message"), r.p("source"));
            return ok();
        });

        // my conversations, the latest first, each with its count of unread messages to me;
        // num counts them all, sysnum those from the secretary
        server.on("api/message/msg_user_list/", r -> {
            String me = r.p("userid");
            Map<String, Map<String, String>> latest = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            int num = 0, sysnum = 0;
            for (Map<String, String> m : store.messages) {
                String other = me.equals(m.get("from")) ? m.get("to") : me.equals(m.get("to")) ? m.get("from") : null;
                if (other == null) {
                    continue;
                }
                boolean isUnread = me.equals(m.get("to")) && "0".equals(m.get("read"));
                if (SECRETARY.equals(other)) {
                    sysnum += isUnread ? 1 : 0;
                    continue;
                }
                latest.remove(other);
                latest.put(other, m);
                unread.merge(other, isUnread ? 1 : 0, Integer::sum);
                num += isUnread ? 1 : 0;
            }
            List<Object> list = new ArrayList<>();
            List<String> others = new ArrayList<>(latest.keySet());
            for (int i = others.size() - 1; i >= 0 && list.size() < r.i("pagesize", 100); i--) {
                Map<String, String> user = store.user(others.get(i));
                list.add(item("userid", user.get("userid"), "hx_userid", user.get("uuid"), "upic", user.get("upic"),
                        "username", user.get("username"), "indbdate", date(latest.get(others.get(i))),
                        "age", user.getOrDefault("age", ""), "myheight", user.getOrDefault("myheight", ""),
                        "education", user.getOrDefault("education", ""),
                        "month_income", user.getOrDefault("month_income", ""), "step", user.get("step"),
                        "msgnum", String.valueOf(unread.get(others.get(i)))));
            }
            return ok("num", String.valueOf(num), "sysnum", String.valueOf(sysnum), "list", list);
        });

        // one page of the messages between two users (page 1 the latest), oldest first; what the
        // other sent me is read from now on
        server.on("api/message/msg_info_list/", r -> {
            String me = r.p("userid"), other = r.p("otuserid");
            List<Map<String, String>> thread = new ArrayList<>();
            for (Map<String, String> m : store.messages) {
                boolean toMe = me.equals(m.get("to")) && other.equals(m.get("from"));
                if (toMe || me.equals(m.get("from")) && other.equals(m.get("to"))) {
                    thread.add(m);
                }
                if (toMe) {
                    m.put("read", "1");
                }
            }
            int size = Math.max(1, r.i("pagesize", 20));
            int end = thread.size() - size * (Math.max(1, r.i("pageno", 1)) - 1);
            List<Object> list = new ArrayList<>();
            for (Map<String, String> m : thread.subList(Math.max(0, end - size), Math.max(0, end))) {
                Map<String, String> sender = store.user(m.get("from"));
                list.add(item("flag", me.equals(m.get("from")) ? "my" : "his", "message", m.get("message"),
                        "indbdate", date(m), "upic", sender == null ? "" : sender.get("upic")));
            }
            return ok("list", list);
        });

        server.on("api/shareds/user/leave_message/", r -> {
            if (store.user(r.p("userid")) == null) {
                return fail("请先登录");
            }
            if (r.p("message") == null || r.p("message").trim().isEmpty()) {
                return fail("请填写留言内容");
            }
            Map<String, String> word = new LinkedHashMap<>();
            word.put("userid", r.p("userid"));
            word.put("message", r.p("message"));
            word.put("time", String.valueOf(System.currentTimeMillis()));
            word.put("answer", "");
            store.leaveWords.add(word);
            return ok("msg", "留言成功");
        });

        // my left words, the latest first, with the answers given so far
        server.on("api/shareds/user/leave_message_list/", r -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> word : store.leaveWords) {
                if (word.get("userid").equals(r.p("userid"))) {
                    mine.add(0, word);
                }
            }
            int size = Math.max(1, r.i("pagesize", 10));
            int from = size * (Math.max(1, r.i("pageno", 1)) - 1);
            List<Object> list = new ArrayList<>();
            for (Map<String, String> word : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
                list.add(item("indbdate", date(word), "message", word.get("message"), "answer", word.get("answer")));
            }
            return ok("list", list);
        });
    }

    private static int step(Store store, String userid) {
        return Integer.parseInt(store.user(userid).getOrDefault("step", "1"));
    }

    private static String date(Map<String, String> m) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(m.get("time"))));
    }
}
