// Part of the backend stand-in: the system endpoints (start pictures, regions, attribute lists).
package backend;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.item;
import static backend.BackendServer.ok;

class SysEndpoints {

    /** One line of data.txt: kind, id, parent id, name. */
    static class Row {
        String kind, id, parent, name;
    }

    static void register(BackendServer server) {
        Store store = server.store;
        List<Row> data = load();
        for (Row row : data) {
            if ("PCA".contains(row.kind)) {
                store.regionNames.put(row.id, row.name);
            } else if (row.kind.equals("T")) {
                store.attributeNames.put(row.parent + "/" + row.id, row.name);
            } else if (row.kind.equals("G")) {
                Map<String, String> gift = new HashMap<>();
                gift.put("id", row.parent);
                gift.put("qqbi", row.id);
                gift.put("gname", row.name);
                gift.put("jpic", store.solidPicture("gift" + row.parent + ".png",
                        Color.getHSBColor(store.gifts.size() / 6f, 0.6f, 0.9f)));
                store.gifts.add(gift);
            }
        }
        String splash = store.solidPicture("splash.png", new Color(0xE0, 0x45, 0x7B));
        List<Map<String, Object>> guide = new ArrayList<>();
        Color[] colors = {new Color(0x3F, 0x7F, 0xE0), new Color(0x4C, 0xAF, 0x50), new Color(0xFF, 0x98, 0x00)};
        for (int i = 0; i < colors.length; i++) {
            guide.add(item("pic", store.solidPicture("guide" + (i + 1) + ".png", colors[i])));
        }
        // banners by flag (the screen that shows them), each a picture of its colour
        Map<String, List<Map<String, Object>>> banners = new HashMap<>();
        for (Row row : data) {
            if (row.kind.equals("B")) {
                banners.computeIfAbsent(row.parent, k -> new ArrayList<>()).add(item("pic", store.solidPicture(
                        "banner" + row.parent + "-" + row.id + ".png", Color.decode("#" + row.id))));
            }
        }
        server.on("api/sys/publish_list/", r -> ok("list", banners.getOrDefault(r.p("flag"), new ArrayList<>())));
        server.on("api/sys/welcome/", r -> ok("android_pic", splash));
        server.on("api/sys/leadpage/", r -> ok("list", guide));
        server.on("api/sys/province/", r -> ok("list", rows(data, "P", null, "province_id", "province_name")));
        server.on("api/sys/city/", r -> ok("list", rows(data, "C", r.p("pid"), "city_id", "city_name")));
        server.on("api/sys/area/", r -> ok("list", rows(data, "A", r.p("cid"), "area_id", "area_name")));
        server.on("api/attribute_list/", r -> ok("list", rows(data, "T", r.p("atcode"), "acode", "aname")));
        server.on("api/sys/rule/", r -> {
            for (Row row : data) {
                if (row.kind.equals("R") && row.parent.equals(r.p("flag"))) {
                    return ok("title", row.id, "content", row.name);
                }
            }
            return BackendServer.fail("没有该规则");
        });

        // cloud storage: a sign for uploads, and the upload itself (stored and served under files/)
        server.on("api/weibo/qqcloud/", r -> {
            String sign = "sign" + store.digits(12);
            store.signs.add(sign);
            return ok("appid", "10000", "bucket", "evderel", "cospath", "/upload/", "sign", sign);
        });
        server.on("cos/upload/", r -> {
            if (!store.signs.contains(r.p("sign")) || !r.files.containsKey("file")) {
                return item("code", -1, "msg", "签名无效");
            }
            String name = r.p("path").replaceAll("^/+", "");
            store.files.put(name, r.files.get("file"));
            return item("code", 0, "access_url", store.fileUrl(name));
        });
    }

    private static List<Map<String, Object>> rows(List<Row> data, String kind, String parent, String idKey,
                                                  String nameKey) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Row row : data) {
            if (row.kind.equals(kind) && (parent == null || parent.equals(row.parent))) {
                list.add(item(idKey, row.id, nameKey, row.name));
            }
        }
        return list;
    }

    static List<Row> load() {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get("stubs", "backend", "data.txt"), StandardCharsets.UTF_8);
        } catch (IOException e) {
            lines = Collections.emptyList();
        }
        List<Row> data = new ArrayList<>();
        String province = null, city = null;
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (line.startsWith("#") || f.length < 3) {
                continue;
            }
            Row row = new Row();
            row.kind = f[0];
            row.id = f[1];
            row.name = f[2];
            switch (row.kind) {
                case "P": province = row.id; break;
                case "C": row.parent = province; city = row.id; break;
                case "A": row.parent = city; break;
                default: row.parent = f[1]; row.id = f[2]; row.name = f[3];
            }
            data.add(row);
        }
        return data;
    }
}
