// Part of the backend stand-in: podcasts: picture and audio uploads, podcaster
// stations, albums, programs, drafts, and a program's plays, likes and comments (api/fm/...).
// The model is Store's podcast section.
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

class PodcastEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // MineAPI.uploadImage and UploadImageModelImpl: the picture is stored and served back;
        // upflag 11 is the podcaster's station header (MyRadioActivity), 1 a photo of the user's own
        // (UserInfoMineActivity)
        server.on("api/user/user_pic_upload/", r -> {
            byte[] file = r.files.get("file0");
            if (store.user(r.p("userid")) == null) {
                return fail("请先登录");
            }
            if (file == null || file.length == 0) {
                return fail("请选择图片");
            }
            String id = store.nextId();
            String name = "pic-" + id + ".png";
            store.files.put(name, file);
            Map<String, String> station = store.stations.get(r.p("userid"));
            if ("11".equals(r.p("upflag")) && station != null) {
                station.put("pic", store.fileUrl(name));
            }
            if ("1".equals(r.p("upflag"))) {
                store.photos.add(HomeEndpoints.map("id", id, "userid", r.p("userid"), "upic", store.fileUrl(name),
                        "zhibo_fm", "0"));
            }
            return ok("msg", "上传成功", "picurl", store.fileUrl(name), "pid", id);
        });

        // UploadAudioModelImpl and MineAPI.videoUpload: an audio or video file, stored and served
        // back by its URL
        server.on("api/user/user_file_upload/", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) {
                return fail("请选择音频文件");
            }
            String name = "audio-" + store.nextId() + ".mp3";
            store.files.put(name, file);
            return ok("msg", "上传成功", "fileurl", store.fileUrl(name));
        });

        // an application makes the user a podcaster with a station
        server.on("api/fm/apply_bk/", r -> {
            String userid = r.p("userid");
            if (store.user(userid) == null) {
                return fail("请先登录");
            }
            if (isEmpty(r.p("bkname"))) {
                return fail("请输入播客名！");
            }
            if (store.stations.containsKey(userid)) {
                return fail("您已经是播客了");
            }
            store.addStation(userid, r.p("bktype"), r.p("bkname"), r.p("bkinfo"), r.p("pic"));
            return ok("msg", "申请成功");
        });

        // nstate "1": a podcaster, with its station, albums and drafts; "10": not yet one
        server.on("api/fm/check_bk/", r -> {
            String userid = r.p("userid");
            Map<String, String> station = store.stations.get(userid);
            if (store.user(userid) == null) {
                return fail("请先登录");
            }
            if (station == null) {
                return ok("nstate", "10", "album_count", "0", "draft_count", "0");
            }
            List<Object> albums = new ArrayList<>();
            for (Map<String, String> album : store.where(store.albums, "userid", userid)) {
                albums.add(albumItem(store, album));
            }
            List<Object> drafts = new ArrayList<>();
            for (Map<String, String> draft : store.where(store.drafts, "userid", userid)) {
                drafts.add(draftItem(draft));
            }
            return ok("nstate", "1", "bkname", station.get("bkname"), "pic", station.get("pic"), "ucode", userid,
                    "album_count", String.valueOf(albums.size()), "draft_count", String.valueOf(drafts.size()),
                    "albumlist", albums, "draftlist", drafts);
        });

        server.on("api/fm/create_album/", r -> {
            String userid = r.p("userid");
            if (!store.stations.containsKey(userid)) {
                return fail("添加专辑前请先申请播客！");
            }
            if (isEmpty(r.p("albname"))) {
                return fail("请输入专辑名称！");
            }
            store.addAlbum(userid, r.p("albname"), r.p("albinfo"), r.p("pic"));
            return ok("msg", "创建成功");
        });

        server.on("api/fm/album_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> album : Store.page(store.where(store.albums, "userid", r.p("userid")),
                    r.i("pageno", 1), r.i("pagesize", 10))) {
                list.add(albumItem(store, album));
            }
            return ok("list", list);
        });

        // an album and a page of its programs, newest first (no. counts from 1 in upload order)
        server.on("api/fm/album_info/", r -> {
            Map<String, String> album = store.byId(store.albums, r.p("albid"));
            if (album == null) {
                return fail("专辑不存在");
            }
            List<Map<String, String>> programs = store.where(store.programs, "albid", album.get("id"));
            Collections.reverse(programs);
            List<Object> list = new ArrayList<>();
            int pageno = r.i("pageno", 1), pagesize = r.i("pagesize", 10);
            int no = programs.size() - Math.max(0, (pageno - 1) * pagesize);
            for (Map<String, String> program : Store.page(programs, pageno, pagesize)) {
                list.add(item("id", program.get("id"), "no", String.valueOf(no--), "btitle", program.get("btitle"),
                        "listen_num", String.valueOf(Store.count(store.programPlays, program.get("id"))),
                        "longtime", program.get("longtime"), "note_num", noteNum(store, program), "pic", program.get("pic"),
                        "video_url", program.get("video_url"), "file_size", program.get("file_size")));
            }
            return ok("pic", album.get("pic"), "albname", album.get("albname"), "albinfo", album.get("albinfo"),
                    "countall", String.valueOf(programs.size()), "list", list);
        });

        // only the owner deletes an album, and its programs go with it
        server.on("api/fm/album_del/", r -> {
            Map<String, String> album = store.byId(store.albums, r.p("albid"));
            if (album == null || !album.get("userid").equals(r.p("userid"))) {
                return fail("删除专辑失败");
            }
            store.albums.remove(album);
            store.programs.removeIf(p -> p.get("albid").equals(album.get("id")));
            return ok("msg", "删除成功");
        });

        // deletes one of the user's programs
        server.on("api/fm/draft_del/", r -> {
            Map<String, String> program = store.byId(store.programs, r.p("did"));
            if (program == null || !program.get("userid").equals(r.p("userid"))) {
                return fail("删除节目失败");
            }
            store.programs.remove(program);
            return ok("msg", "删除成功");
        });

        server.on("api/fm/draft_list/", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> draft : Store.page(store.where(store.drafts, "userid", r.p("userid")),
                    r.i("pageno", 1), r.i("pagesize", 10))) {
                list.add(draftItem(draft));
            }
            return ok("list", list);
        });

        // a draft submitted into an album becomes its program and leaves the drafts
        server.on("api/fm/program_upload/", r -> {
            Map<String, String> draft = store.byId(store.drafts, r.p("draid"));
            Map<String, String> album = ownAlbum(store, r);
            if (draft == null || !draft.get("userid").equals(r.p("userid"))) {
                return fail("草稿不存在");
            }
            if (album == null) {
                return fail("请选择专辑！");
            }
            store.addProgram(album, draft.get("albname"), draft.get("pic"), draft.get("video_url"),
                    draft.get("longtime"), draft.get("file_size"));
            store.drafts.remove(draft);
            return ok("msg", "上传成功");
        });

        // a program uploaded directly goes into the album
        server.on("api/fm/program_upload_direct/", r -> {
            Map<String, String> album = ownAlbum(store, r);
            if (album == null) {
                return fail("请选择专辑！");
            }
            if (isEmpty(r.p("btitle")) || isEmpty(r.p("video_url"))) {
                return fail("请填写节目名称并上传音频文件！");
            }
            store.addProgram(album, r.p("btitle"), r.p("fm_pic"), r.p("video_url"), r.p("longtime"), r.p("file_size"));
            return ok("msg", "上传成功");
        });

        // a program with its album's programs; opening it counts one play per listener
        server.on("api/fm/draft_info/", r -> {
            Map<String, String> program = store.byId(store.programs, r.p("did"));
            if (program == null) {
                return fail("该节目已被删除或损坏");
            }
            String me = r.p("myuserid"), did = program.get("id");
            if (store.user(me) != null && !liked(store.programPlays, did, me)) {
                store.programPlays.add(new String[]{did, me});
            }
            Map<String, String> album = store.byId(store.albums, program.get("albid"));
            Map<String, String> host = store.user(program.get("userid"));
            Map<String, String> station = store.stations.getOrDefault(program.get("userid"), new HashMap<>());
            List<Object> list = new ArrayList<>();
            int no = 0;
            for (Map<String, String> p : store.where(store.programs, "albid", album.get("id"))) {
                list.add(item("id", p.get("id"), "no", String.valueOf(++no), "btitle", p.get("btitle"),
                        "longtime", p.get("longtime"), "video_url", p.get("video_url"), "pic", p.get("pic"),
                        "note_num", noteNum(store, p), "if_like", yesNo(liked(store.programLikes, p.get("id"), me))));
            }
            return ok("groupid", "program" + did, "userid", program.get("userid"), "albname", album.get("albname"),
                    "albinfo", album.get("albinfo"), "albpic", album.get("pic"), "note_num", noteNum(store, program),
                    "listen_num", String.valueOf(Store.count(store.programPlays, did)),
                    "if_like", yesNo(liked(store.programLikes, did, me)), "video_url", program.get("video_url"),
                    "longtime", program.get("longtime"), "upic", host.get("upic"), "username", host.get("username"),
                    "ucode", host.get("userid"), "fans", String.valueOf(store.fans(host.get("userid"))),
                    "if_attention", yesNo(store.follows(String.valueOf(me), host.get("userid"))),
                    "dbo_fm_pic", station.get("pic"), "bkname", station.get("bkname"), "list", list);
        });

        // one like per user
        server.on("api/fm/draft_like/", r -> {
            String did = r.p("did"), userid = r.p("userid");
            if (store.user(userid) == null || store.byId(store.programs, did) == null) {
                return fail("点赞失败");
            }
            if (liked(store.programLikes, did, userid)) {
                return fail("您已经点过赞了");
            }
            store.programLikes.add(new String[]{did, userid});
            return ok("msg", "点赞成功");
        });

        server.on("api/fm/draft_note/", r -> {
            if (store.user(r.p("userid")) == null || store.byId(store.programs, r.p("did")) == null) {
                return fail("评论失败");
            }
            if (isEmpty(r.p("message"))) {
                return fail("请填写评论内容！");
            }
            Map<String, String> comment = new HashMap<>();
            comment.put("id", store.nextId());
            comment.put("did", r.p("did"));
            comment.put("userid", r.p("userid"));
            comment.put("message", r.p("message"));
            comment.put("indbdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            comment.put("likenum", "0");
            store.programComments.add(comment);
            return ok("msg", "评论成功");
        });

        // a program's comments, newest first
        server.on("api/fm/draft_note_list/", r -> {
            List<Map<String, String>> comments = store.where(store.programComments, "did", r.p("did"));
            Collections.reverse(comments);
            List<Object> list = new ArrayList<>();
            for (Map<String, String> c : Store.page(comments, r.i("pageno", 1), r.i("pagesize", 10))) {
                Map<String, String> user = store.user(c.get("userid"));
                list.add(item("id", c.get("id"), "username", user.get("username"), "upic", user.get("upic"),
                        "indbdate", c.get("indbdate"), "message", c.get("message"), "likenum", c.get("likenum")));
            }
            return ok("list", list);
        });

        // a comment's like (the app sends only the comment's id)
        server.on("api/fm/draft_note_like/", r -> {
            Map<String, String> comment = store.byId(store.programComments, r.p("nid"));
            if (comment == null) {
                return fail("点赞失败");
            }
            comment.put("likenum", String.valueOf(Integer.parseInt(comment.get("likenum")) + 1));
            return ok("msg", "点赞成功");
        });
    }

    static Map<String, Object> albumItem(Store store, Map<String, String> album) {
        return item("id", album.get("id"), "albname", album.get("albname"), "albinfo", album.get("albinfo"),
                "pic", album.get("pic"), "pnum", String.valueOf(store.where(store.programs, "albid", album.get("id")).size()));
    }

    private static Map<String, Object> draftItem(Map<String, String> draft) {
        return item("id", draft.get("id"), "albname", draft.get("albname"), "pic", draft.get("pic"),
                "file_size", draft.get("file_size"), "longtime", draft.get("longtime"), "video_url", draft.get("video_url"));
    }

    /** The request's album (albid) when it is the user's own, else null. */
    private static Map<String, String> ownAlbum(Store store, BackendServer.Request r) {
        Map<String, String> album = store.byId(store.albums, r.p("albid"));
        return album != null && album.get("userid").equals(r.p("userid")) ? album : null;
    }

    private static String noteNum(Store store, Map<String, String> program) {
        return String.valueOf(store.where(store.programComments, "did", program.get("id")).size());
    }

    private static boolean liked(List<String[]> pairs, String id, String userid) {
        for (String[] pair : pairs) {
            if (pair[0].equals(id) && pair[1].equals(userid)) {
                return true;
            }
        }
        return false;
    }

    private static String yesNo(boolean yes) {
        return yes ? "yes" : "no";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
