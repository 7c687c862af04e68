// Part of the backend stand-in: the microblog (posts, the feed, a user's posts, search, comments,
// likes and shares), on Store.posts, postLikes, postComments and searches.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class WeiboEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // a new post: pictures (wb_type 3, piclist the uploaded URLs) or a video (2, wb_video)
        server.on("api/weibo/weibo_add/", r -> {
            String type = String.valueOf(r.p("wb_type")), pics = r.p("piclist") == null ? "" : r.p("piclist").trim();
            if (store.user(r.p("userid")) == null) {
                return fail("请先登录");
            }
            if (r.p("wb_title") == null || r.p("wb_title").trim().isEmpty()) {
                return fail("标题不能为空");
            }
            if (type.equals("3") && pics.isEmpty()) {
                return fail("请选择要上传的图片");
            }
            if (type.equals("2") && (r.p("wb_video") == null || r.p("wb_video").isEmpty())) {
                return fail("请选择要上传的视频");
            }
            if (!type.equals("2") && !type.equals("3")) {
                return fail("微播类型错误");
            }
            Map<String, String> post = new HashMap<>();
            post.put("id", String.valueOf(store.posts.size() + 1));
            post.put("userid", r.p("userid"));
            post.put("wb_type", type);
            post.put("wb_title", r.p("wb_title").trim());
            post.put("wb_lead", r.p("wb_lead") == null ? "" : r.p("wb_lead"));
            post.put("wb_content", r.p("wb_content") == null ? "" : r.p("wb_content"));
            post.put("piclist", type.equals("3") ? pics : "");
            post.put("wb_picnum", String.valueOf(type.equals("3") ? pics.split(",").length : 0));
            post.put("wb_pic", r.p("wb_pic") == null ? "" : r.p("wb_pic"));
            if (type.equals("2")) {
                post.put("wb_video", r.p("wb_video"));
                post.put("wb_video_time", r.p("wb_video_time") == null ? "00:00" : r.p("wb_video_time"));
            }
            post.put("city", r.p("city") == null ? "" : r.p("city"));
            post.put("indbdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            post.put("if_top", "0");
            for (String count : new String[]{"wb_likenum", "wb_leavenum", "wb_sharenum", "wb_seenum"}) {
                post.put(count, "0");
            }
            store.posts.add(post);
            return ok("msg", "发布成功", "wbid", post.get("id"));
        });

        // the feed of a city (all cities when none is given), newest first, paged
        server.on("api/weibo/weibo_list/", r -> {
            List<Object> list = new ArrayList<>();
            List<Map<String, String>> posts = newestFirst(store.posts);
            if (r.p("city") != null && !r.p("city").isEmpty()) {
                posts = store.where(posts, "city", r.p("city"));
            }
            for (Map<String, String> post : page(posts, r.i("pageno", 1), r.i("pagesize", 10))) {
                list.add(store.postRow(post, r.p("userid")));
            }
            return ok("list", list);
        });

        server.on("api/weibo/my_weibo/", r -> {
            List<Map<String, String>> posts = store.where(newestFirst(store.posts), "userid", r.p("userid"));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> post : posts) {
                list.add(store.postRow(post, r.p("userid")));
            }
            return ok("countall", String.valueOf(list.size()), "list", list);
        });

        // the words of a search are kept for the hot words; a post matches by its title, lead or text
        server.on("api/weibo/weibo_search/", r -> {
            String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim();
            if (keyword.isEmpty()) {
                return fail("请输入搜索关键词");
            }
            store.searches.add(new String[]{keyword, String.valueOf(System.currentTimeMillis())});
            List<Object> list = new ArrayList<>();
            for (Map<String, String> post : newestFirst(store.posts)) {
                if ((post.get("wb_title") + "\n" + post.get("wb_lead") + "\n" + post.get("wb_content")).contains(keyword)) {
                    list.add(store.postRow(post, null));
                }
            }
            return ok("countall", String.valueOf(list.size()), "list", list);
        });

        // the ten words searched most (ties: the latest first): the three most searched are 热,
        // the others 新 when first searched within a day, else 荐
        server.on("api/weibo/search_key/", r -> {
            Map<String, long[]> words = new LinkedHashMap<>();  // count, first time, last time
            for (String[] search : store.searches) {
                long time = Long.parseLong(search[1]);
                long[] w = words.computeIfAbsent(search[0], k -> new long[]{0, time, time});
                w[0]++;
                w[2] = time;
            }
            List<Map.Entry<String, long[]>> sorted = new ArrayList<>(words.entrySet());
            sorted.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? Long.compare(b.getValue()[0], a.getValue()[0])
                    : Long.compare(b.getValue()[2], a.getValue()[2]));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, long[]> w : sorted.subList(0, Math.min(10, sorted.size()))) {
                boolean fresh = System.currentTimeMillis() - w.getValue()[1] < 24 * 3600 * 1000L;
                list.add(item("searchkey", w.getKey(), "searchtype", list.size() < 3 ? "热" : fresh ? "新" : "荐"));
            }
            return ok("list", list);
        });

        // a post's page: its counts, the viewer's like and follow, and three newer posts of its kind
        server.on("api/weibo/weibo_info/", r -> {
            Map<String, String> post = post(store, r.p("wbid"));
            if (post == null) {
                return fail("该微播不存在");
            }
            post.put("wb_seenum", String.valueOf(Integer.parseInt(post.get("wb_seenum")) + 1));
            List<Object> recommended = new ArrayList<>();
            for (Map<String, String> other : store.where(newestFirst(store.posts), "wb_type", post.get("wb_type"))) {
                if (other != post && recommended.size() < 3) {
                    Map<String, Object> row = store.postRow(other, r.p("userid"));
                    row.put("wbid", other.get("id"));
                    recommended.add(row);
                }
            }
            Map<String, Object> reply = ok("wbid", post.get("id"), "tjlist", recommended, "advertise", new ArrayList<>());
            Map<String, Object> row = store.postRow(post, r.p("userid"));
            row.remove("id");
            reply.putAll(row);
            return reply;
        });

        // flag 0 likes (once per user), 1 takes the like back; answers the post's likes
        server.on("api/weibo/weibo_like/", r -> {
            Map<String, String> post = post(store, r.p("wbid"));
            String userid = r.p("userid");
            if (post == null || store.user(userid) == null) {
                return fail("该微播不存在");
            }
            boolean liked = store.liked(userid, post.get("id"));
            if (r.i("flag", 0) == 0) {
                if (liked) {
                    return fail("您已经赞过了");
                }
                store.postLikes.add(new String[]{userid, post.get("id")});
            } else {
                store.postLikes.removeIf(l -> l[0].equals(userid) && l[1].equals(post.get("id")));
            }
            int likes = 0;
            for (String[] like : store.postLikes) {
                likes += like[1].equals(post.get("id")) ? 1 : 0;
            }
            post.put("wb_likenum", String.valueOf(likes));
            return ok("wb_likenum", post.get("wb_likenum"));
        });

        server.on("api/weibo/share_add/", r -> {
            Map<String, String> post = post(store, r.p("wbid"));
            if (post == null) {
                return fail("该微播不存在");
            }
            post.put("wb_sharenum", String.valueOf(Integer.parseInt(post.get("wb_sharenum")) + 1));
            return ok();
        });

        server.on("api/weibo/message_add/", r -> {
            if (r.p("message") == null || r.p("message").trim().isEmpty()) {
                return fail("评论内容不能为空");
            }
            return comment(store, r, "0", r.p("message"));
        });

        // a picture comment: the picture is stored and served under files/
        server.on("api/weibo/message_pic_add/", r -> {
            if (!r.files.containsKey("file") || r.files.get("file").length == 0) {
                return fail("请选择图片");
            }
            String name = "weibo/comment-" + (store.postComments.size() + 1) + ".jpg";
            store.files.put(name, r.files.get("file"));
            return comment(store, r, "1", store.fileUrl(name));
        });

        // a post's comments, newest first, paged
        server.on("api/weibo/message_list/", r -> {
            List<Map<String, String>> comments = store.where(newestFirst(store.postComments), "wbid", r.p("wbid"));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> comment : page(comments, r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, String> user = store.user(comment.get("userid"));
                Map<String, Object> row = new HashMap<>(comment);
                row.put("username", user.get("username"));
                row.put("upic", user.get("upic"));
                row.put("step", user.get("step"));
                list.add(row);
            }
            return ok("countall", String.valueOf(comments.size()), "list", list);
        });

        server.on("api/weibo/message_like/", r -> {
            for (Map<String, String> comment : store.postComments) {
                if (comment.get("id").equals(r.p("messageid"))) {
                    comment.put("likenum", String.valueOf(Integer.parseInt(comment.get("likenum")) + 1));
                    return ok();
                }
            }
            return fail("该评论不存在");
        });
    }

    private static Map<String, Object> comment(Store store, BackendServer.Request r, String flag, String message) {
        Map<String, String> post = post(store, r.p("wbid"));
        if (post == null || store.user(r.p("userid")) == null) {
            return fail("该微播不存在");
        }
        Map<String, String> comment = new HashMap<>();
        comment.put("id", String.valueOf(store.postComments.size() + 1));
        comment.put("wbid", post.get("id"));
        comment.put("userid", r.p("userid"));
        comment.put("flag", flag);
        comment.put("message", message);
        comment.put("likenum", "0");
        comment.put("indbdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        store.postComments.add(comment);
        post.put("wb_leavenum", String.valueOf(Integer.parseInt(post.get("wb_leavenum")) + 1));
        return ok("msg", "评论成功");
    }

    private static Map<String, String> post(Store store, String wbid) {
        List<Map<String, String>> found = store.where(store.posts, "id", wbid);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> list) {
        List<Map<String, String>> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static <T> List<T> page(List<T> list, int pageno, int pagesize) {
        int from = Math.max(0, (pageno - 1) * pagesize);
        return from >= list.size() || pagesize < 1 ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pagesize));
    }
}
