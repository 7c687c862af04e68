// Part of the backend stand-in: the mine part (my info and partner criteria, my photos and videos,
// the people I follow, my invite groups, my fans' ranking).
package backend;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class MineEndpoints {

    /** The fields a user edits on its info page, one at a time; labels are the picked label ids. */
    static final List<String> EDITABLE = Arrays.asList("username", "age", "myheight", "myweight", "constellation",
            "school", "major", "job", "contacts", "contacts_tel", "position", "labels");
    /** Partner criteria picked from an attribute list: the field and the list's atcode. */
    static final String[][] CONDITIONS = {{"age", "111"}, {"myheight", "112"}, {"education", "102"},
            {"month_income", "103"}, {"child_status", "108"}, {"buy_house", "109"}, {"buy_car", "110"}};
    /** An invite group is successful once this many users signed up with the code. */
    static final int GROUP = 5;

    static void register(BackendServer server) {
        Store store = server.store;

        server.on("api/user/userinfo_upd/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null) {
                return fail("用户不存在");
            }
            for (String field : EDITABLE) {
                if (r.p(field) != null) {
                    user.put(field, r.p(field));
                }
            }
            return ok("msg", "保存成功");
        });

        server.on("api/user/usermatecondition_upd/", r -> {
            Map<String, String> user = store.user(r.p("userid"));
            if (user == null) {
                return fail("用户不存在");
            }
            for (String field : new String[]{"age", "sex", "areaid", "cityid", "education", "myheight", "month_income",
                    "marital_status", "child_status", "buy_house", "buy_car"}) {
                user.put("cond_" + field, String.valueOf(r.i(field, 0)));
            }
            return ok("msg", "保存成功");
        });

        server.on("api/user/label_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : store.attributeNames.entrySet()) {
                if (entry.getKey().startsWith("120/")) {
                    list.add(item("id", entry.getKey().substring(4), "lame", entry.getValue()));
                }
            }
            return ok("list", list);
        });

        // photos come in through api/user/user_pic_upload/ with upflag 1 (PodcastEndpoints)
        server.on("api/user/photo_list/", r -> ok("list", store.where(store.photos, "userid", r.p("userid"))));

        server.on("api/user/photo_del/", r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.p("ids")).split(","));
            store.photos.removeIf(p -> p.get("userid").equals(r.p("userid")) && ids.contains(p.get("id")));
            return ok("msg", "删除成功");
        });

        // the photo that shows as the user's live and FM cover
        server.on("api/user/set_zhibo_fm/", r -> {
            List<Map<String, String>> mine = store.where(store.photos, "userid", r.p("userid"));
            Map<String, String> chosen = store.byId(mine, r.p("picid"));
            if (chosen == null) {
                return fail("照片不存在");
            }
            for (Map<String, String> photo : mine) {
                photo.put("zhibo_fm", photo == chosen ? "1" : "0");
            }
            store.user(r.p("userid")).put("zhibo_fm_pic", chosen.get("upic"));
            return ok("msg", "设置成功");
        });

        // a video file comes in through api/user/user_file_upload/ (PodcastEndpoints); this adds it to the user's
        // videos, or puts it in place of the video vid
        server.on("api/user/video_upd/", r -> {
            if (store.user(r.p("userid")) == null || r.p("video_url") == null) {
                return fail("请先上传视频");
            }
            Map<String, String> video = store.byId(store.where(store.videos, "userid", r.p("userid")), r.p("vid"));
            if (video == null) {
                String id = store.nextId();
                video = HomeEndpoints.map("id", id, "userid", r.p("userid"), "vpic",
                        store.solidPicture("vpic" + id + ".png", new Color(0x60, 0x7D, 0x8B)));
                store.videos.add(video);
            }
            video.put("video_url", r.p("video_url"));
            return ok("msg", "保存成功");
        });

        server.on("api/user/video_list/", r ->
                ok("list", Store.page(store.where(store.videos, "userid", r.p("userid")), r.i("pageno", 1), r.i("pagesize", 10))));

        server.on("api/user/video_del/", r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.p("ids")).split(","));
            store.videos.removeIf(v -> v.get("userid").equals(r.p("userid")) && ids.contains(v.get("id")));
            return ok("msg", "删除成功");
        });

        server.on("api/user/attention_list/", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String[] follow : store.follows) {
                Map<String, String> user = store.user(follow[1]);
                if (follow[0].equals(r.p("userid")) && user != null) {
                    list.add(HomeEndpoints.map("userid", user.get("userid"), "username", user.get("username"),
                            "qqbi", String.valueOf(store.coins(follow[1])), "upic", user.get("upic"), "step", user.get("step")));
                }
            }
            return ok("list", Store.page(list, r.i("pageno", 1), r.i("pagesize", 10)));
        });

        // the users who signed up with my invite code, five to a group; only full groups count
        server.on("api/user/tj_list/", r -> {
            List<Map<String, String>> invited = invited(store, r.p("userid"));
            List<Object> groups = new ArrayList<>();
            for (int i = 1; i <= invited.size() / GROUP; i++) {
                groups.add(item("groupid", String.valueOf(i)));
            }
            return ok("yqnum", String.valueOf(invited.size()), "count", String.valueOf(groups.size()), "list", groups);
        });

        server.on("api/user/tj_info_list/", r -> {
            List<Map<String, String>> invited = invited(store, r.p("userid"));
            int group = r.i("groupid", 0);
            if (group < 1 || group * GROUP > invited.size()) {
                return fail("没有该邀请组");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, String> user : invited.subList((group - 1) * GROUP, group * GROUP)) {
                list.add(item("userid", user.get("userid"), "upic", user.get("upic")));
            }
            return ok("list", list);
        });

        // my fans ranked by the coins of the gifts they sent me
        server.on("api/user/contribute_charts/", r -> {
            Map<String, Integer> coins = new LinkedHashMap<>();
            for (Map<String, String> gift : store.giftsSent) {
                if (gift.get("buserid").equals(r.p("userid"))) {
                    int value = Integer.parseInt(gift.get("qqbi")) * Integer.parseInt(gift.get("num"));
                    coins.merge(gift.get("userid"), value, Integer::sum);
                }
            }
            List<Map<String, String>> list = new ArrayList<>();
            coins.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
                Map<String, String> fan = store.user(e.getKey());
                list.add(HomeEndpoints.map("ranking", String.valueOf(list.size() + 1), "username", fan.get("username"),
                        "contribute", String.valueOf(e.getValue()), "step", fan.get("step"), "upic", fan.get("upic")));
            });
            return ok("list", Store.page(list, r.i("pageno", 1), r.i("pagesize", 10)));
        });
    }

    /** Adds my info fields and partner criteria (with their names) to a userinfo_detail reply. */
    static void putInfo(Store store, Map<String, String> user, Map<String, Object> reply) {
        for (String field : EDITABLE) {
            reply.put(field, user.getOrDefault(field, ""));
        }
        // criteria never saved are "0", no limit; the sought sex is the other one
        reply.put("cond_sex", user.getOrDefault("cond_sex", "1".equals(user.get("sex")) ? "2" : "1"));
        reply.put("cond_marital_status", user.getOrDefault("cond_marital_status", "1"));
        for (String[] condition : CONDITIONS) {
            String code = user.getOrDefault("cond_" + condition[0], "0");
            reply.put("cond_" + condition[0], code);
            reply.put("cond_" + condition[0] + "_str", store.attributeNames.getOrDefault(condition[1] + "/" + code, "不限"));
        }
        for (String region : new String[]{"area", "city"}) {
            String id = user.getOrDefault("cond_" + region + "id", "0");
            reply.put("cond_" + region + "id", id);
            reply.put("cond_" + region + "_str", store.regionNames.getOrDefault(id, ""));
        }
    }

    static List<Map<String, String>> invited(Store store, String userid) {
        List<Map<String, String>> invited = new ArrayList<>();
        Map<String, String> me = store.user(userid);
        for (Map<String, String> user : store.users) {
            if (me != null && me.get("yqcode").equals(user.get("yqby"))) {
                invited.add(user);
            }
        }
        return invited;
    }
}
