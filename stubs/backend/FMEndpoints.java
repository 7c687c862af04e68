// Part of the backend stand-in: the FM home: stations by category and by name, a
// station's page, and the recorded albums (FMAPI). A station is a podcaster's (Store.stations,
// made by the podcast part's application); its id is its owner's userid. An album's programs come
// from api/fm/album_info/ (PodcastEndpoints).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class FMEndpoints {

    static void register(BackendServer server) {
        Store store = server.store;

        // a category's (bktype) stations, newest first
        server.on("api/fm/fm_list/", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> station : stations(store)) {
                if (station.get("bktype").equals(r.p("bktype"))) {
                    rows.add(row(store, station));
                }
            }
            return ok("list", Store.page(rows, r.i("pageno", 1), r.i("pagesize", 10)));
        });

        // the stations whose name holds the keyword
        server.on("api/fm/search_fm/", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> station : stations(store)) {
                if (station.get("bkname").contains(String.valueOf(r.p("keyword")).trim())) {
                    rows.add(row(store, station));
                }
            }
            return ok("list", rows);
        });

        // a station: its owner, the gifts the owner received and their givers (newest first),
        // follows, and a page of its albums
        server.on("api/fm/fm_info/", r -> {
            Map<String, String> station = store.stations.get(r.p("id"));
            if (station == null) {
                return fail("电台不存在");
            }
            String owner = station.get("userid");
            Map<String, String> user = store.user(owner);
            int received = 0;
            Map<String, Object> givers = new LinkedHashMap<>();
            for (Map<String, String> sent : HomeEndpoints.reversed(store.where(store.giftsSent, "buserid", owner))) {
                received += Integer.parseInt(sent.get("num"));
                givers.putIfAbsent(sent.get("userid"), item("upic", store.user(sent.get("userid")).get("upic")));
            }
            List<Object> albums = new ArrayList<>();
            for (Map<String, String> album : Store.page(store.where(store.albums, "userid", owner),
                    r.i("pageno", 1), r.i("pagesize", 20))) {
                albums.add(PodcastEndpoints.albumItem(store, album));
            }
            return ok("bkname", station.get("bkname"), "bkinfo", station.get("bkinfo"), "pic", station.get("pic"),
                    "bkuserid", owner, "ucode", owner, "username", user.get("username"), "upic", user.get("upic"),
                    "step", user.get("step"), "acceptgiftnum", String.valueOf(received),
                    "if_attention", store.follows(String.valueOf(r.p("myuserid")), owner) ? "yes" : "no",
                    "attentionallnum", String.valueOf(store.fans(owner)), "list", albums,
                    "rewardlist", new ArrayList<>(givers.values()));
        });

        // the recorded albums (those holding programs), newest first
        server.on("api/fm/recording_list/", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, String> album : HomeEndpoints.reversed(store.albums)) {
                if (!store.where(store.programs, "albid", album.get("id")).isEmpty()) {
                    rows.add(PodcastEndpoints.albumItem(store, album));
                }
            }
            return ok("list", Store.page(rows, r.i("pageno", 1), r.i("pagesize", 10)));
        });
    }

    /** The stations, newest (highest owner id) first. */
    private static List<Map<String, String>> stations(Store store) {
        List<Map<String, String>> stations = new ArrayList<>(store.stations.values());
        stations.sort((a, b) -> Integer.parseInt(b.get("userid")) - Integer.parseInt(a.get("userid")));
        return stations;
    }

    /** A station as the category tabs and the search list it, with its programs' plays. */
    private static Map<String, Object> row(Store store, Map<String, String> station) {
        int plays = 0;
        for (Map<String, String> program : store.where(store.programs, "userid", station.get("userid"))) {
            plays += Store.count(store.programPlays, program.get("id"));
        }
        return item("id", station.get("userid"), "ucode", station.get("userid"), "bkname", station.get("bkname"),
                "fm_pic", station.get("pic"), "listen_num", String.valueOf(plays));
    }
}
