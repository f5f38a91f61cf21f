// Stand-in API server: challenges (约战, api/play/*), matches (赛事, api/match*, sign-up through
// api/play/signup|quit) and internet bars (api/internetbar/*).
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.Store.fail;
import static apiserver.Store.has;
import static apiserver.Store.ids;
import static apiserver.Store.now;
import static apiserver.Store.o;
import static apiserver.Store.ok;
import static apiserver.Store.page;
import static apiserver.Store.toLong;
import static apiserver.Store.uid;

/**
 * Answers challenge, match and net bar paths against the shared Store, returning null for a path
 * it does not match. A challenge (play) starts with its creator as the only member and is capped
 * at PLAY_LIMITS. Listings keep only plays whose start_time is after now, newest created first.
 * Match sign-ups are separate "signups" records, each tied to a venue in a match's "venues" array.
 * signup refuses a second record for the same user in the same match. For matches of type "1" it
 * requires the team captain and one record per team. quit removes every matching record for that
 * venue.
 */
class PlayApi {

    static final String PLAY_LIMITS = "10";

    private final Store s;

    PlayApi(Store s) {
        this.s = s;
    }

    Object handle(ApiServer.Req r) {
        switch (r.path) {
            // ---- challenges ----
            case "api/play/lists": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : plays()) {
                    if (toLong(p.getString("start_time")) > now()) rows.add(s.playRow(p, r.p("lng"), r.p("lat")));
                }
                return page(rows, r);
            }
            case "api/play/create":
                return create(r);
            case "api/play/info": {
                JSONObject me = s.me(r, false);
                JSONObject p = s.get("plays", r.p("id"), "约战不存在");
                JSONObject bar = s.find("netbars", p.getString("netbar_id"));
                JSONObject row = s.playRow(p, r.p("lng"), r.p("lat"));
                row.put("address", bar == null ? "" : bar.getString("address"));
                row.put("lat", bar == null ? "" : bar.getString("lat"));
                row.put("lng", bar == null ? "" : bar.getString("lng"));
                row.put("content", p.getString("content"));
                row.put("issign", me != null && has(p, "members", uid(me)) ? "1" : "0");
                row.put("ispublisher", me != null && uid(me).equals(p.getString("uid")) ? "1" : "0");
                return row;
            }
            case "api/play/join": {
                JSONObject me = s.me(r, true);
                JSONObject p = s.get("plays", r.p("id"), "约战不存在");
                if (toLong(p.getString("start_time")) <= now()) throw fail(400, "约战已结束");
                if (has(p, "members", uid(me))) throw fail(400, "您已报名该约战");
                if (ids(p, "members").size() >= toLong(p.getString("limits"))) throw fail(400, "人数已满");
                ids(p, "members").add(uid(me));
                return ok("");
            }
            case "api/play/exit": {
                JSONObject me = s.me(r, true);
                JSONObject p = s.get("plays", r.p("id"), "约战不存在");
                if (uid(me).equals(p.getString("uid"))) throw fail(400, "发起人不能退出约战");
                if (!ids(p, "members").remove(uid(me))) throw fail(400, "您未报名该约战");
                return ok("");
            }
            case "api/play/getcomment": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : s.all("playcomments")) if (c.getString("pid").equals(r.p("play_id"))) rows.add(c);
                Store.newestFirst(rows, "create_time");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject c : rows) out.add(s.commentRow(c));
                return page(out, r);
            }
            case "api/play/comment": {
                JSONObject me = s.me(r, true);
                JSONObject p = s.get("plays", r.p("play_id"), "约战不存在");
                if (r.p("content").isEmpty()) throw fail(400, "请输入评论内容");
                s.list("playcomments").add(o("id", s.nextId("playcomments"), "pid", p.getString("id"), "uid", uid(me),
                        "content", r.p("content"), "create_time", now()));
                return ok("");
            }

            // ---- matches ----
            case "api/match": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject m : s.all("matches")) {
                    if (r.p("game_id").isEmpty() || r.p("game_id").equals(m.getString("game_id"))) rows.add(s.matchRow(m));
                }
                Store.newestFirst(rows, "start_time");
                return page(rows, r);
            }
            case "api/match/info": {
                s.me(r, false);
                JSONObject m = s.find("matches", r.p("match_id"));
                if (m == null) return new ApiServer.Resp(205, "text/plain", new byte[0]);
                JSONArray users = new JSONArray();
                List<String> seen = new ArrayList<>();
                for (JSONObject su : s.all("signups")) {
                    if (!su.getString("match").equals(m.getString("id")) || seen.contains(su.getString("uid"))) continue;
                    seen.add(su.getString("uid"));
                    JSONObject u = s.user(su.getString("uid"));
                    if (u != null) users.add(s.icon(u));
                }
                JSONObject row = s.matchRow(m);
                row.remove("province_name");
                row.put("city_name", m.getString("city_name"));
                row.put("end_time", m.getString("end_time"));
                row.put("sign_count", String.valueOf(users.size()));
                row.put("sign_lists", users);
                row.put("content", s.url("Home/ItemWap/match?id=" + m.getString("id")));
                return row;
            }
            case "api/match/getaddress": {
                JSONObject me = s.me(r, false);
                JSONObject m = s.find("matches", r.p("match_id"));
                if (m == null) throw fail(404, "赛事不存在或已取消");
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : venues(m)) {
                    JSONObject v = (JSONObject) o;
                    JSONArray bars = new JSONArray();
                    for (Object b : ids(v, "netbars")) {
                        JSONObject bar = s.find("netbars", String.valueOf(b));
                        if (bar != null) bars.add(s.barRow(bar, r.p("lng"), r.p("lat")));
                    }
                    List<String> teams = new ArrayList<>();
                    boolean signed = false;
                    for (JSONObject su : s.all("signups")) {
                        if (me == null || !su.getString("venue").equals(v.getString("id")) || !su.getString("uid").equals(uid(me))) continue;
                        signed = true;
                        if (!su.getString("team_id").isEmpty()) teams.add(su.getString("team_id"));
                    }
                    rows.add(o("id", v.getString("id"), "title", v.getString("title"), "type", m.getString("type"),
                            "issign", toLong(v.getString("start_time")) > now() ? "1" : "0", "sign", signed ? "1" : "0",
                            "start_time", v.getString("start_time"), "end_time", v.getString("end_time"),
                            "city_name", v.getString("city_name"), "netbar_id", bars, "my_teams", teams.toArray(new String[0])));
                }
                return page(rows, r);
            }
            case "api/play/signup":
                return signup(r);
            case "api/play/quit": {
                JSONObject me = s.me(r, true);
                boolean any = false;
                for (JSONObject su : s.all("signups")) {
                    if (!su.getString("venue").equals(r.p("id")) || !su.getString("uid").equals(uid(me))) continue;
                    if (!r.p("team_id").isEmpty() && !r.p("team_id").equals(su.getString("team_id"))) continue;
                    s.list("signups").remove(su);
                    any = true;
                }
                if (!any) throw fail(400, "您未报名该赛事");
                return ok("");
            }

            // ---- internet bars ----
            case "api/internetbar/getnetbars": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject b : s.all("netbars")) {
                    if (b.getString("title").contains(r.p("stitle")) || b.getString("address").contains(r.p("stitle")))
                        rows.add(s.barRow(b, r.p("lng"), r.p("lat")));
                }
                Store.nearestFirst(rows);
                return page(rows, r);
            }
            case "api/internetbar/info": {
                s.me(r, false);
                JSONObject b = s.get("netbars", r.p("id"), "网吧不存在");
                List<JSONObject> acts = barPlays(b.getString("id"));
                JSONArray imgs = b.getJSONArray("imgs");
                String[] links = new String[imgs == null ? 0 : imgs.size()];
                for (int i = 0; i < links.length; i++) links[i] = s.link(imgs.getString(i));
                return o("id", b.getString("id"), "title", b.getString("title"),
                        "content", s.url("Home/ItemWap/netbar?id=" + b.getString("id")), "tel", b.getString("tel"),
                        "imgpiclist_link", links, "price", b.getString("price"), "max_price", b.getString("max_price"),
                        "address", b.getString("address"), "active_count", acts.size(),
                        "active", acts.isEmpty() ? "" : JSON.toJSONString(s.playRow(acts.get(0), r.p("lng"), r.p("lat"))));
            }
            case "api/internetbar/actives": {
                s.me(r, false);
                s.get("netbars", r.p("id"), "网吧不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : barPlays(r.p("id"))) rows.add(s.playRow(p, r.p("lng"), r.p("lat")));
                return page(rows, r);
            }
        }
        return null;
    }

    private List<JSONObject> plays() {
        List<JSONObject> ps = s.all("plays");
        Store.newestFirst(ps, "create_time");
        return ps;
    }

    private List<JSONObject> barPlays(String barId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : plays()) if (p.getString("netbar_id").equals(barId)) out.add(p);
        return out;
    }

    private Object create(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        JSONObject game = s.find("games", r.p("game_id"));
        if (game == null) throw fail(400, "请选择游戏");
        if (r.p("start_time").isEmpty()) throw fail(400, "请选择约战时间");
        long start = Store.parseTime(r.p("start_time"));
        if (start == Long.MIN_VALUE) throw fail(400, "时间格式错误");
        if (start <= now()) throw fail(400, "约战时间必须晚于当前时间");
        JSONObject bar = s.find("netbars", r.p("netbar_id"));
        if (bar == null) throw fail(400, "请选择网吧");
        if (!r.p("team_id").isEmpty()) {
            JSONObject t = s.get("teams", r.p("team_id"), "战队不存在");
            if (!has(t, "members", uid(me))) throw fail(403, "您不是该战队成员");
        }
        String title = r.p("title").isEmpty() ? game.getString("title") + "约战" : r.p("title");
        JSONObject p = o("id", s.nextId("plays"), "uid", uid(me), "game_id", game.getString("id"), "start_time", start,
                "netbar_id", bar.getString("id"), "team_id", r.p("team_id"), "title", title, "content", r.p("content"),
                "limits", PLAY_LIMITS, "create_time", now());
        ids(p, "members").add(uid(me));
        s.list("plays").add(p);
        return ok(p.getString("id"));
    }

    private JSONArray venues(JSONObject m) {
        JSONArray v = m.getJSONArray("venues");
        return v == null ? new JSONArray() : v;
    }

    private Object signup(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        JSONObject match = null, venue = null;
        for (JSONObject m : s.all("matches")) {
            for (Object o : venues(m)) {
                if (((JSONObject) o).getString("id").equals(r.p("id"))) {
                    match = m;
                    venue = (JSONObject) o;
                }
            }
        }
        if (venue == null) throw fail(404, "比赛地点不存在");
        if (toLong(venue.getString("start_time")) <= now()) throw fail(400, "报名已结束");
        for (JSONObject su : s.all("signups")) {
            if (su.getString("match").equals(match.getString("id")) && su.getString("uid").equals(uid(me)))
                throw fail(400, "您已报名该赛事");
        }
        if (!ids(venue, "netbars").isEmpty()) {
            if (r.p("netbar_id").isEmpty()) throw fail(400, "请选择网吧");
            if (!ids(venue, "netbars").contains(r.p("netbar_id"))) throw fail(400, "该网吧不在此比赛地点");
        }
        if ("1".equals(match.getString("type"))) {
            if (r.p("team_id").isEmpty()) throw fail(400, "请选择战队");
            JSONObject t = s.get("teams", r.p("team_id"), "战队不存在");
            if (!uid(me).equals(t.getString("captain"))) throw fail(403, "只有队长可以为战队报名");
            for (JSONObject su : s.all("signups")) {
                if (su.getString("match").equals(match.getString("id")) && su.getString("team_id").equals(r.p("team_id")))
                    throw fail(400, "该战队已报名");
            }
        }
        s.list("signups").add(o("id", s.nextId("signups"), "match", match.getString("id"), "venue", venue.getString("id"),
                "uid", uid(me), "netbar_id", r.p("netbar_id"), "team_id", "1".equals(match.getString("type")) ? r.p("team_id") : "",
                "create_time", now()));
        return ok("");
    }
}
