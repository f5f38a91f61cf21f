// Stand-in API server state: content loaded from data.json plus the state calls create (users,
// groups, teams, challenges, uploaded images, ...), kept in memory as fastjson objects in one root.
// Also the shared helpers (ids, links, times, distances) and the row builders.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Store {

    JSONObject root;
    String base = "";
    final Map<String, String> lastCodes = new HashMap<>();
    /** Uploaded images by their sha1. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** The image names data.json gives (covers, backgrounds, bar photos). */
    final Set<String> named = new HashSet<>();

    Store(String dataFile) throws IOException {
        root = JSON.parseObject(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField);
        collectNames(root);
    }

    private void collectNames(Object o) {
        if (o instanceof JSONArray) for (Object x : (JSONArray) o) collectNames(x);
        if (!(o instanceof JSONObject)) return;
        for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
            if (e.getKey().equals("cover") || e.getKey().equals("imgpic")) named.add((String) e.getValue());
            else if (e.getKey().equals("imgs")) for (Object x : (JSONArray) e.getValue()) named.add((String) x);
            else collectNames(e.getValue());
        }
    }

    // ---- generic helpers ----

    static ApiServer.ApiError fail(int code, String msg) {
        return new ApiServer.ApiError(code, msg);
    }

    JSONArray list(String key) {
        JSONArray a = root.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            root.put(key, a);
        }
        return a;
    }

    JSONObject obj(String key) {
        JSONObject o = root.getJSONObject(key);
        if (o == null) {
            o = new JSONObject(true);
            root.put(key, o);
        }
        return o;
    }

    List<JSONObject> all(String key) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(key)) out.add((JSONObject) o);
        return out;
    }

    JSONObject find(String key, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JSONObject j : all(key)) if (id.equals(j.getString("id"))) return j;
        return null;
    }

    JSONObject get(String key, String id, String msg) {
        JSONObject j = find(key, id);
        if (j == null) throw fail(404, msg);
        return j;
    }

    String nextId(String key) {
        JSONObject seq = obj("seq");
        long n = seq.getLongValue(key);
        for (JSONObject j : all(key)) n = Math.max(n, toLong(j.getString("id")));
        n++;
        seq.put(key, n);
        return String.valueOf(n);
    }

    /** Ordered JSON object from key/value pairs; plain values become strings, null becomes "". */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) v = "";
            else if (!(v instanceof JSONObject || v instanceof JSONArray || v instanceof String[] || v instanceof String))
                v = String.valueOf(v);
            j.put((String) kv[i], v);
        }
        return j;
    }

    static JSONObject ok(String data) {
        return o("status", "1", "msg", "ok", "data", data);
    }

    static JSONArray page(List<JSONObject> items, ApiServer.Req r, int size) {
        JSONArray a = new JSONArray();
        int from = (r.page() - 1) * size;
        for (int i = from; i < items.size() && i < from + size; i++) a.add(items.get(i));
        return a;
    }

    static JSONArray page(List<JSONObject> items, ApiServer.Req r) {
        return page(items, r, r.params.containsKey("row") ? r.rows() : 10);
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Parses a date like "2017-3-5 00:00:00", "2017-03-05 14:30" or Unix seconds; Long.MIN_VALUE if none fits. */
    static long parseTime(String s) {
        s = s.trim();
        if (s.matches("\\d{9,}")) return Long.parseLong(s);
        for (String f : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"}) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(f);
                df.setLenient(false);
                return df.parse(s).getTime() / 1000;
            } catch (ParseException ignored) {
            }
        }
        return Long.MIN_VALUE;
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static JSONArray ids(JSONObject j, String key) {
        JSONArray a = j.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            j.put(key, a);
        }
        return a;
    }

    static boolean has(JSONObject j, String key, String id) {
        return ids(j, key).contains(id);
    }

    static void newestFirst(List<JSONObject> items, final String timeKey) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(toLong(b.getString(timeKey)), toLong(a.getString(timeKey)));
                return c != 0 ? c : Long.compare(toLong(b.getString("id")), toLong(a.getString("id")));
            }
        });
    }

    /** Haversine distance in metres as a string, "" when either point is unknown (0/0). */
    static String distance(String lng1, String lat1, String lng2, String lat2) {
        double x1 = toDouble(lng1), y1 = toDouble(lat1), x2 = toDouble(lng2), y2 = toDouble(lat2);
        if ((x1 == 0 && y1 == 0) || (x2 == 0 && y2 == 0)) return "";
        double r = 6371000, dLat = Math.toRadians(y2 - y1), dLng = Math.toRadians(x2 - x1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return String.valueOf(Math.round(2 * r * Math.asin(Math.sqrt(a))));
    }

    /** Sorts by the "distance" field (unknown last), keeping the given order among equals. */
    static void nearestFirst(List<JSONObject> items) {
        Collections.sort(items, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String x = a.getString("distance"), y = b.getString("distance");
                if (x.isEmpty() || y.isEmpty()) return Boolean.compare(x.isEmpty(), y.isEmpty());
                return Double.compare(toDouble(x), toDouble(y));
            }
        });
    }

    /** Image URL for a stored hash or a data.json image name; "" for none. */
    String link(String hash) {
        if (hash == null || hash.isEmpty()) return "";
        if (hash.startsWith("http://") || hash.startsWith("https://")) return hash;
        return base + "files/image/" + hash;
    }

    /** Page URL for a data.json link ("Home/..." relative to the server). */
    String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http://") || rel.startsWith("https://")) return rel == null ? "" : rel;
        return base + rel;
    }

    static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ---- session ----

    /** The logged-in user: 402 for a stale token, 403 without one when login is needed. */
    JSONObject me(ApiServer.Req r, boolean need) {
        String token = r.headers.get("accesstoken");
        if (token != null && !token.isEmpty()) {
            for (JSONObject u : all("users")) if (token.equals(u.getString("token"))) return u;
            throw fail(402, "您的账号在其他地方登录，请重新登录");
        }
        if (need) throw fail(403, "请先登录");
        return null;
    }

    static String uid(JSONObject me) {
        return me == null ? "" : me.getString("id");
    }

    // ---- rows ----

    JSONObject user(String id) {
        return find("users", id);
    }

    String headLink(JSONObject u) {
        if (u == null) return "";
        List<String> heads = split(u.getString("head_list"));
        if (heads.isEmpty()) return "";
        int i = (int) toLong(u.getString("head_index"));
        return link(heads.get(i >= 0 && i < heads.size() ? i : 0));
    }

    static String name(JSONObject u) {
        if (u == null) return "";
        String n = u.getString("nickname");
        return n == null || n.isEmpty() ? u.getString("mobile") : n;
    }

    static String age(JSONObject u) {
        long b = toLong(u.getString("birthday"));
        if (b == 0) return "";
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(b * 1000);
        return String.valueOf(year - c.get(Calendar.YEAR));
    }

    String gamesName(JSONObject u) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject g : all("goodgames")) {
            if (!g.getString("uid").equals(u.getString("id"))) continue;
            JSONObject game = find("games", g.getString("game_id"));
            if (game == null || sb.indexOf(game.getString("title")) >= 0) continue;
            if (sb.length() > 0) sb.append(" ");
            sb.append(game.getString("title"));
        }
        return sb.toString();
    }

    int groupCount(String uid) {
        int n = 0;
        for (JSONObject g : all("groups")) if (uid.equals(g.getString("owner"))) n++;
        return n;
    }

    /** UserBean (login data, myinfo). */
    JSONObject userFull(JSONObject u) {
        List<String> heads = split(u.getString("head_list"));
        String[] links = new String[heads.size()];
        for (int i = 0; i < links.length; i++) links[i] = link(heads.get(i));
        return o("id", u.getString("id"), "accesstoken", u.getString("token"), "im_token", u.getString("im_token"),
                "nickname", u.getString("nickname"), "head_link", headLink(u), "head_list", u.getString("head_list"),
                "head_list_link", links, "head_index", u.getString("head_index"), "sex", u.getString("sex"),
                "age", age(u), "birthday", u.getString("birthday"), "qq", u.getString("qq"), "incode", u.getString("incode"),
                "group_count", groupCount(u.getString("id")), "group_limit", u.getString("group_limit"),
                "mobile", u.getString("mobile"));
    }

    /** FriendsBean / AddFriendsBean / NearFriendsBean row. */
    JSONObject userRow(JSONObject u) {
        return o("id", u.getString("id"), "nickname", name(u), "head_link", headLink(u), "games_name", gamesName(u),
                "sex", u.getString("sex"));
    }

    /** EventDetalsIconBean / IconTextBean. */
    JSONObject icon(JSONObject u) {
        return o("id", u.getString("id"), "head_link", headLink(u), "nickname", name(u));
    }

    String gameTitle(String gameId) {
        JSONObject g = find("games", gameId);
        return g == null ? "" : g.getString("title");
    }

    /** NearTeamBean / TeamBean / GroupsBean row of a group. */
    JSONObject groupRow(JSONObject g, String lng, String lat) {
        return o("id", g.getString("id"), "im_id", g.getString("im_id"), "title", g.getString("title"),
                "head_link", link(g.getString("head")), "game_title", gameTitle(g.getString("game")),
                "distance", distance(lng, lat, g.getString("lng"), g.getString("lat")));
    }

    /** YueZhanBean row of a challenge ("play"). */
    JSONObject playRow(JSONObject p, String lng, String lat) {
        JSONObject game = find("games", p.getString("game_id"));
        JSONObject bar = find("netbars", p.getString("netbar_id"));
        JSONObject u = user(p.getString("uid"));
        return o("id", p.getString("id"), "title", p.getString("title"),
                "game_title", game == null ? "" : game.getString("title"),
                "cover_link", game == null ? "" : link(game.getString("cover")),
                "uid", p.getString("uid"), "nickname", name(u), "head_link", headLink(u),
                "netbar_title", bar == null ? "" : bar.getString("title"), "start_time", p.getString("start_time"),
                "count", ids(p, "members").size(), "limits", p.getString("limits"),
                "distance", bar == null ? "" : distance(lng, lat, bar.getString("lng"), bar.getString("lat")));
    }

    /** ActivityBean row of a challenge. */
    JSONObject activityRow(JSONObject p) {
        JSONObject game = find("games", p.getString("game_id"));
        return o("id", p.getString("id"), "title", p.getString("title"),
                "game_title", game == null ? "" : game.getString("title"),
                "cover_link", game == null ? "" : link(game.getString("cover")), "start_time", p.getString("start_time"));
    }

    /** Challenges a user published or joined, newest first. */
    List<JSONObject> playsOf(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : all("plays")) if (has(p, "members", uid) || uid.equals(p.getString("uid"))) out.add(p);
        newestFirst(out, "create_time");
        return out;
    }

    /** Matches a user signed up for (by venue). */
    List<JSONObject> matchesOf(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : all("signups")) {
            if (!uid.equals(s.getString("uid"))) continue;
            JSONObject m = find("matches", s.getString("match"));
            if (m != null && !out.contains(m)) out.add(m);
        }
        return out;
    }

    /** EventBean row of a match. */
    JSONObject matchRow(JSONObject m) {
        return o("id", m.getString("id"), "title", m.getString("title"), "province_name", m.getString("province_name"),
                "type", m.getString("type"), "issign", toLong(m.getString("start_time")) > now() ? "1" : "0",
                "start_time", m.getString("start_time"), "cover_link", link(m.getString("cover")));
    }

    /** LiuYanBean row of a comment. */
    JSONObject commentRow(JSONObject c) {
        JSONObject u = user(c.getString("uid"));
        return o("uid", c.getString("uid"), "nickname", name(u), "head_link", headLink(u),
                "content_text", c.getString("content"), "create_time", c.getString("create_time"));
    }

    /** Net bar row (InternetBarBean / SelectorWangBaBean / NetBar_ID). */
    JSONObject barRow(JSONObject b, String lng, String lat) {
        return o("id", b.getString("id"), "title", b.getString("title"), "cover_link", link(b.getString("cover")),
                "price", b.getString("price"), "max_price", b.getString("max_price"), "address", b.getString("address"),
                "distance", distance(lng, lat, b.getString("lng"), b.getString("lat")));
    }

    /** Adds a notification for uid; an older pending one of the same kind is replaced. */
    void notify(String uid, int action, String from, String content, String group, String team) {
        for (JSONObject n : all("notifies")) {
            if (n.getString("uid").equals(uid) && n.getString("from").equals(from) && n.getIntValue("action") == action
                    && n.getString("group").equals(group) && n.getString("team").equals(team)
                    && "0".equals(n.getString("status"))) list("notifies").remove(n);
        }
        list("notifies").add(o("id", nextId("notifies"), "uid", uid, "from", from, "action", action,
                "type", action < 500 ? "1" : "2", "content", content, "create_time", now(), "status", "0",
                "group", group, "team", team));
    }

}
