// Stand-in API server: articles (api/item/*), categories, version check, image upload and
// download (files/image/*), and the small web pages (Home/ItemWap/*) content URLs point to.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static apiserver.Store.fail;
import static apiserver.Store.has;
import static apiserver.Store.ids;
import static apiserver.Store.now;
import static apiserver.Store.o;
import static apiserver.Store.ok;
import static apiserver.Store.page;
import static apiserver.Store.uid;

/**
 * Answers the article, category, comment, announcement and version paths from the shared Store,
 * and serves images and generated HTML pages as raw Resp objects. Handlers that change state call
 * s.me(r, true), and most others call s.me(r, false). Errors leave as Store.fail, and returning
 * null tells Api that the path is unknown.
 */
class ContentApi {

    private final Store s;

    ContentApi(Store s) {
        this.s = s;
    }

    Object handle(ApiServer.Req r) throws IOException {
        // The upload path is excluded here so that the switch below handles it; every other name
        // under files/image/ is served as an image.
        if (r.path.startsWith("files/image/") && !r.path.equals("files/image/upload")) return image(r.path.substring(12));
        if (r.path.startsWith("Home/ItemWap/")) return webPage(r.path.substring(13), r.p("id"));
        switch (r.path) {
            case "api/category/article": {
                s.me(r, false);
                JSONArray rows = new JSONArray();
                for (JSONObject c : s.all("categories")) rows.add(o("id", c.getString("id"), "title", c.getString("title")));
                return rows;
            }
            case "api/category/game": {
                s.me(r, false);
                JSONArray rows = new JSONArray();
                if (!r.p("pid").isEmpty()) {
                    JSONObject game = s.get("games", r.p("pid"), "游戏不存在");
                    JSONArray regions = game.getJSONArray("regions");
                    if (regions != null) for (Object o : regions) {
                        JSONObject reg = (JSONObject) o;
                        rows.add(o("id", reg.getString("id"), "title", reg.getString("title")));
                    }
                    return rows;
                }
                for (JSONObject g : s.all("games")) {
                    rows.add(o("id", g.getString("id"), "title", g.getString("title"), "cover_link", s.link(g.getString("cover")),
                            "imgpic_link", s.link(g.getString("imgpic")), "is_home", g.getString("is_home"),
                            "has_service", g.getString("has_service")));
                }
                return rows;
            }
            case "api/item/article": {
                JSONObject me = s.me(r, false);
                if (!r.p("id").isEmpty()) {
                    JSONObject a = s.get("articles", r.p("id"), "文章不存在");
                    JSONObject row = articleRow(s, a, me);
                    row.remove("create_time");
                    row.put("iscollect", me != null && has(me, "collects", a.getString("id")) ? "1" : "0");
                    return row;
                }
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject a : s.all("articles")) {
                    if (r.p("cid").isEmpty() || r.p("cid").equals(a.getString("cid"))) rows.add(articleRow(s, a, me));
                }
                Store.newestFirst(rows, "create_time");
                JSONArray ads = new JSONArray();
                if ("1".equals(r.p("ad"))) {
                    for (JSONObject ad : s.all("ads")) {
                        // An ad with an empty cid shows in every category; any other ad shows only
                        // when its cid matches the requested one.
                        if (!ad.getString("cid").isEmpty() && !ad.getString("cid").equals(r.p("cid"))) continue;
                        JSONObject a = s.find("articles", ad.getString("article"));
                        // The app opens an ad as the article of this id.
                        ads.add(o("id", a.getString("id"), "cover_link", s.link(ad.getString("cover")), "link", articleUrl(s, a)));
                    }
                }
                return o("ad", ads, "list", page(rows, r));
            }
            case "api/item/praise": {
                JSONObject me = s.me(r, true);
                JSONObject a = s.get("articles", r.p("id"), "文章不存在");
                if (has(me, "praises", a.getString("id"))) throw fail(400, "你已经赞过了");
                ids(me, "praises").add(a.getString("id"));
                return ok(String.valueOf(praises(s, a)));
            }
            case "api/item/collect": {
                JSONObject me = s.me(r, true);
                JSONObject a = s.get("articles", r.p("id"), "文章不存在");
                if (has(me, "collects", a.getString("id"))) throw fail(400, "您已经收藏过了");
                ids(me, "collects").add(a.getString("id"));
                return ok("");
            }
            case "api/item/comment": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : s.all("comments")) if (c.getString("aid").equals(r.p("pid"))) rows.add(c);
                Store.newestFirst(rows, "create_time");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : rows) out.add(s.commentRow(c));
                return page(out, r);
            }
            case "api/item/comments": {
                JSONObject me = s.me(r, true);
                JSONObject a = s.get("articles", r.p("pid"), "文章不存在");
                if (r.p("content").isEmpty()) throw fail(400, "请输入评论内容");
                s.list("comments").add(o("id", s.nextId("comments"), "aid", a.getString("id"), "uid", uid(me),
                        "content", r.p("content"), "create_time", now()));
                return ok("");
            }
            case "api/item/announce": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject n : s.all("announces")) {
                    rows.add(o("title", n.getString("title"), "description", n.getString("description"),
                            "cover_link", s.link(n.getString("cover")), "create_time", n.getString("create_time"),
                            "content", s.url("Home/ItemWap/announce?id=" + n.getString("id"))));
                }
                Store.newestFirst(rows, "create_time");
                return page(rows, r);
            }
            case "api/system/checkversion": {
                JSONObject v = s.root.getJSONObject("version");
                if (v == null) return o("status", "-1", "msg", "没有软件数据", "data", "");
                String last = v.getString("last_version");
                // Each dot-separated part goes through Store.toLong, and a missing part counts as
                // 0, so only a strictly greater last_version reports an update.
                boolean newer = compareVersions(last, r.p("version")) > 0;
                JSONObject data = o("forced_updates", v.getString("forced_updates"), "last_version", last,
                        "link", s.url(v.getString("link")));
                return o("status", newer ? "1" : "0", "msg", newer ? "发现新版本" : "当前已是最新版本",
                        "data", JSON.toJSONString(data));
            }
            case "files/image/upload": {
                s.me(r, true);
                if (r.files.isEmpty()) throw fail(400, "请选择图片");
                byte[] data = r.files.values().iterator().next();
                if (data.length == 0) throw fail(400, "图片为空");
                String hash = Store.sha1(data);
                s.uploads.put(hash, data);
                return ok(hash);
            }
        }
        return null;
    }

    static int praises(Store s, JSONObject a) {
        int n = 0;
        for (JSONObject u : s.all("users")) if (has(u, "praises", a.getString("id"))) n++;
        return n;
    }

    static String articleUrl(Store s, JSONObject a) {
        return s.url("Home/ItemWap/article?id=" + a.getString("id"));
    }

    /** NewContentListBean row (the detail adds iscollect). */
    static JSONObject articleRow(Store s, JSONObject a, JSONObject me) {
        int comments = 0;
        for (JSONObject c : s.all("comments")) if (c.getString("aid").equals(a.getString("id"))) comments++;
        return o("id", a.getString("id"), "title", a.getString("title"), "description", a.getString("description"),
                "cover_link", s.link(a.getString("cover")), "create_time", a.getString("create_time"),
                "comments", comments, "praise", praises(s, a),
                "ispraise", me != null && has(me, "praises", a.getString("id")) ? "1" : "0", "content", articleUrl(s, a));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Store.toLong(x[i]) : 0, q = i < y.length ? Store.toLong(y[i]) : 0;
            if (p != q) return p > q ? 1 : -1;
        }
        return 0;
    }

    // ---- web pages ----

    private Object webPage(String kind, String id) {
        String title, body;
        JSONObject item;
        switch (kind) {
            case "about": {
                JSONObject about = s.root.getJSONObject("about");
                title = about == null ? "关于我们" : about.getString("title");
                body = about == null ? "" : about.getString("body");
                break;
            }
            case "download": {
                JSONObject v = s.root.getJSONObject("version");
                title = "下载新版本";
                body = "<p>最新版本：" + (v == null ? "" : esc(v.getString("last_version"))) + "</p>";
                break;
            }
            case "article":
                item = s.get("articles", id, "文章不存在");
                title = item.getString("title");
                body = item.getString("body");
                break;
            case "announce":
                item = s.get("announces", id, "公告不存在");
                title = item.getString("title");
                body = item.getString("body");
                break;
            case "match":
                item = s.get("matches", id, "赛事不存在");
                title = item.getString("title");
                body = item.getString("body");
                break;
            case "netbar":
                item = s.get("netbars", id, "网吧不存在");
                title = item.getString("title");
                body = "<p>地址：" + esc(item.getString("address")) + "</p><p>电话：" + esc(item.getString("tel")) + "</p>"
                        + "<p>价格：" + esc(item.getString("price")) + "-" + esc(item.getString("max_price")) + "元/小时</p>"
                        + (item.getString("body") == null ? "" : item.getString("body"));
                break;
            default:
                throw fail(404, "页面不存在");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body><h3>" + esc(title) + "</h3>" + (body == null ? "" : body) + "</body></html>";
        return new ApiServer.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- images ----

    private Object image(String name) throws IOException {
        byte[] b = s.uploads.get(name);
        // A name listed in named that was never uploaded gets a generated solid-colour PNG;
        // uploaded bytes take precedence.
        if (b == null && s.named.contains(name)) return new ApiServer.Resp(200, "image/png", png(name));
        if (b == null) throw fail(404, "图片不存在");
        String type = "image/jpeg";
        // The type is sniffed from magic bytes, and anything unrecognised is labelled JPEG.
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') type = "image/png";
        else if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') type = "image/gif";
        else if (b.length > 11 && b[0] == 'R' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') type = "image/webp";
        else if (b.length > 1 && b[0] == 'B' && b[1] == 'M') type = "image/bmp";
        return new ApiServer.Resp(200, type, b);
    }

    private static final int[] COLORS = {0x4A90D9, 0x50B86C, 0xE8A33D, 0xD9534F, 0x8E6CC0, 0x3BAFB0, 0x7F8C8D, 0xC0699A};

    /** A solid 64x64 PNG whose colour is picked from the name: the image of a name data.json gives. */
    static byte[] png(String name) throws IOException {
        // The hash is masked to a non-negative value before the modulo, so a name always maps to
        // the same one of the eight colours.
        int c = COLORS[(name.hashCode() & 0x7fffffff) % COLORS.length];
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            // Each PNG scanline begins with filter byte 0 (none), followed by 64 RGB triples.
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(c >> 16);
                raw.write((c >> 8) & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, size);
        int32(ihdr, size);
        // Bit depth 8, colour type 2 (truecolour RGB), then default compression, default filter
        // and no interlace.
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
