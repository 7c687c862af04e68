// Part of the backend stand-in: the home part's endpoints (profiles, the recommend page, photo
// cards, recorded videos, member search).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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

        // the recommend page: what users created lately, newest first, a few of each kind
        server.on("api/home/home_index/", r -> {
            List<Object> videos = new ArrayList<>();
            for (Map<String, String> vod : first(reversed(store.vods))) {
                videos.add(item("id", vod.get("id"), "video_url", vod.get("video_url"), "dbo_fm_pic",
                        vod.get("dbo_fm_pic"), "watch_num", vod.get("watch_num"),
                        "username", store.user(vod.get("userid")).get("username")));
            }
            List<Object> events = new ArrayList<>();
            for (Map<String, String> event : first(FindEndpoints.passedEvents(store))) {
                Map<String, Object> row = FindEndpoints.event(store, event, r.p("userid"));
                row.put("trailer_pic", event.get("apic"));
                events.add(row);
            }
            List<Object> posts = new ArrayList<>();
            for (Map<String, String> post : first(reversed(store.posts))) {
                posts.add(store.postRow(post, String.valueOf(r.p("userid"))));
            }
            // event, PC and phone lives stay empty until their part keeps them
            return ok("hdsp_list", videos, "hdyg_list", events, "weibo_list", posts, "hdzb_list", new ArrayList<>(),
                    "pczb_list", new ArrayList<>(), "appzb_list", new ArrayList<>(), "fm_list", LiveEndpoints.fmLives(store));
        });

        // the photo cards: photos of members of the other sex (of the city, when given), newest
        // first, 50 a page
        server.on("api/home/match_user_pic/", r -> {
            Map<String, String> me = store.user(r.p("userid"));
            if (me == null) {
                return fail("请先登录");
            }
            String city = r.p("city");
            List<Object> list = new ArrayList<>();
            for (Map<String, String> photo : reversed(store.photos)) {
                Map<String, String> user = store.user(photo.get("userid"));
                if (user != null && !user.get("sex").equals(me.get("sex")) && "passed".equals(user.get("state"))
                        && (city == null || city.isEmpty() || city(store, user).equals(city))) {
                    list.add(item("userid", user.get("userid"), "step", user.get("step"), "account", user.get("uuid"),
                            "upic", photo.get("upic"), "username", user.get("username")));
                }
            }
            return ok("list", page(list, r.i("pageno", 1), PHOTO_PAGE));
        });

        // a card's like (flag 0) or dislike (flag 1)
        server.on("api/home/user_like/", r -> {
            if (store.user(r.p("userid")) == null || store.user(r.p("buserid")) == null) {
                return fail("用户不存在");
            }
            store.userLikes.add(new String[]{r.p("userid"), r.p("buserid"), r.p("flag")});
            return ok("msg", "0".equals(r.p("flag")) ? "已喜欢" : "不喜欢");
        });

        // member search: registered users but oneself, by keyword (in the name, or the id), or by a
        // condition (1 with photos, 2 paid members, 3 online: signed in) in an order (1 newest, 2
        // latest sign-in, 3 income); a page of pagesize
        server.on("api/search_user/", r -> {
            String me = String.valueOf(r.p("myuserid")), keyword = r.p("keyword");
            int condition = r.i("search_condition", 0), order = r.i("orderby", 1);
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> user : store.users) {
                String userid = user.get("userid");
                if (userid.equals(me) || !"passed".equals(user.get("state"))
                        || keyword != null && !user.get("username").contains(keyword) && !userid.equals(keyword)
                        || condition == 1 && store.where(store.photos, "userid", userid).isEmpty()
                        || condition == 2 && "1".equals(user.get("step"))
                        || condition == 3 && "0".equals(user.get("logins"))) {
                    continue;
                }
                found.add(user);
            }
            String key = order == 2 ? "logintime" : order == 3 ? "month_income" : "userid";
            found.sort((a, b) -> Long.compare(Long.parseLong(b.getOrDefault(key, "0")), Long.parseLong(a.getOrDefault(key, "0"))));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> user : page(found, r)) {
                String userid = user.get("userid");
                List<String> labels = new ArrayList<>();
                for (String label : user.getOrDefault("labels", "").split(",")) {
                    if (!label.isEmpty()) {
                        labels.add(store.attributeNames.getOrDefault("120/" + label, label));
                    }
                }
                list.add(item("userid", userid, "upic", user.get("upic"), "step", user.get("step"),
                        "username", user.get("username"), "age", user.getOrDefault("age", "0"),
                        "myheight", user.getOrDefault("myheight", "0"),
                        "picnum", String.valueOf(store.where(store.photos, "userid", userid).size()),
                        "label_list", labels,
                        "if_attention", store.follows(me, userid) ? "yes" : "no",
                        "if_greet", greeted(store, me, userid) ? "yes" : "no", "hx_userid", user.get("uuid")));
            }
            return ok("list", list);
        });

        // recorded videos, newest first
        server.on("api/vod/vod_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> vod : page(reversed(store.vods), r)) {
                Map<String, String> user = store.user(vod.get("userid"));
                Map<String, Object> row = item("city", city(store, user), "username", user.get("username"),
                        "step", user.get("step"), "upic", user.get("upic"), "age", user.getOrDefault("age", "0"),
                        "myheight", user.getOrDefault("myheight", "0"));
                row.putAll(vod);
                list.add(row);
            }
            return ok("list", list);
        });

        server.on("api/vod/vod_info/", r -> {
            Map<String, String> vod = vod(store, r.p("aid"));
            if (vod == null) {
                return fail("视频不存在");
            }
            Map<String, String> user = store.user(vod.get("userid"));
            Map<String, Object> reply = ok("video_pic", vod.get("dbo_fm_pic"), "username", user.get("username"),
                    "upic", user.get("upic"), "fans", String.valueOf(store.fans(user.get("userid"))),
                    "if_attention", store.follows(String.valueOf(r.p("userid")), user.get("userid")) ? "yes" : "no",
                    "like_num", String.valueOf(likes(store, vod.get("id"), null)),
                    "if_like", likes(store, vod.get("id"), r.p("userid")) > 0 ? "yes" : "no",
                    "note_num", String.valueOf(store.where(store.vodNotes, "aid", vod.get("id")).size()));
            reply.putAll(vod);
            return reply;
        });

        // a video's comments, newest first
        server.on("api/vod/vod_note_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> note : page(reversed(store.where(store.vodNotes, "aid", r.p("aid"))), r)) {
                Map<String, String> user = store.user(note.get("userid"));
                list.add(item("upic", user.get("upic"), "step", user.get("step"), "username", user.get("username"),
                        "indbdate", note.get("indbdate"), "message", note.get("message")));
            }
            return ok("list", list);
        });

        server.on("api/vod/vod_note/", r -> {
            if (store.user(r.p("userid")) == null || vod(store, r.p("aid")) == null) {
                return fail("视频不存在");
            }
            if (r.p("message") == null || r.p("message").trim().isEmpty()) {
                return fail("请输入评论内容");
            }
            store.vodNotes.add(map("aid", r.p("aid"), "userid", r.p("userid"), "message", r.p("message"),
                    "indbdate", now()));
            return ok();
        });

        // a like counts once per user
        server.on("api/vod/vod_like/", r -> {
            if (store.user(r.p("userid")) == null || vod(store, r.p("aid")) == null) {
                return fail("视频不存在");
            }
            if (likes(store, r.p("aid"), r.p("userid")) > 0) {
                return fail("已经点过赞了");
            }
            store.vodLikes.add(new String[]{r.p("userid"), r.p("aid")});
            return ok();
        });
    }

    /** Whether one user greeted (or wrote to) another. */
    static boolean greeted(Store store, String from, String to) {
        for (String[] greeting : store.greetings) {
            if (greeting[0].equals(from) && greeting[1].equals(to)) {
                return true;
            }
        }
        for (Map<String, String> message : store.messages) {
            if (from.equals(message.get("from")) && to.equals(message.get("to"))) {
                return true;
            }
        }
        return false;
    }

    static Map<String, String> vod(Store store, String aid) {
        List<Map<String, String>> found = store.where(store.vods, "id", aid);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Likes of a video, by one user or (userid null) by all. */
    static int likes(Store store, String aid, String userid) {
        int count = 0;
        for (String[] like : store.vodLikes) {
            count += like[1].equals(aid) && (userid == null || like[0].equals(userid)) ? 1 : 0;
        }
        return count;
    }

    static final int PHOTO_PAGE = 50;

    /** The page that the request's pageno and pagesize ask for. */
    static <T> List<T> page(List<T> list, BackendServer.Request r) {
        return page(list, r.i("pageno", 1), r.i("pagesize", 10));
    }

    static <T> List<T> page(List<T> list, int pageno, int pagesize) {
        int size = Math.max(1, pagesize);
        int from = Math.max(0, (pageno - 1) * size);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + size, list.size()));
    }

    static final int RECOMMEND_ROWS = 4;

    static <T> List<T> first(List<T> list) {
        return list.subList(0, Math.min(RECOMMEND_ROWS, list.size()));
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String city(Store store, Map<String, String> user) {
        return store.regionNames.getOrDefault(user.get("cityid"), "");
    }
}
