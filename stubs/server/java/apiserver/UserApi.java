// Stand-in API server: account (api/member/*) and user (api/users/*) calls.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static apiserver.Store.fail;
import static apiserver.Store.has;
import static apiserver.Store.ids;
import static apiserver.Store.now;
import static apiserver.Store.o;
import static apiserver.Store.ok;
import static apiserver.Store.page;
import static apiserver.Store.split;
import static apiserver.Store.uid;

class UserApi {

    private final Store s;
    private final GroupApi groups;
    private final Random random = new Random();

    UserApi(Store s, GroupApi groups) {
        this.s = s;
        this.groups = groups;
    }

    Object handle(ApiServer.Req r) {
        switch (r.path) {
            // ---- account ----
            case "api/member/getcode":
                return getcode(r);
            case "api/member/register":
                return register(r);
            case "api/member/login":
                return login(r);
            case "api/member/forgetpwd": {
                JSONObject u = byMobile(r.p("mobile"));
                if (u == null) throw fail(404, "用户不存在");
                checkCode(r.p("mobile"), "2", r.p("code"));
                setPassword(u, r.p("password"));
                u.put("token", "");
                return ok("");
            }
            case "api/users/password": {
                JSONObject me = s.me(r, true);
                if (!r.p("mobile").equals(me.getString("mobile"))) throw fail(400, "手机号与当前账号不一致");
                checkCode(r.p("mobile"), "2", r.p("code"));
                setPassword(me, r.p("password"));
                return ok("");
            }
            case "api/users/logout": {
                JSONObject me = s.me(r, true);
                me.put("token", "");
                return ok("");
            }
            case "api/users/myinfo":
                return s.userFull(s.me(r, true));
            case "api/users/editinfo":
                return editinfo(r);

            // ---- friends ----
            case "api/users/friends": {
                JSONObject me = s.me(r, true);
                List<JSONObject> rows = new ArrayList<>();
                for (Object id : ids(me, "friends")) {
                    JSONObject u = s.user((String) id);
                    if (u == null) continue;
                    if (!r.p("sex").isEmpty() && !r.p("sex").equals(u.getString("sex"))) continue;
                    if (!r.p("games").isEmpty() && !playsGame(u, r.p("games"))) continue;
                    rows.add(s.userRow(u));
                }
                return page(rows, r);
            }
            case "api/users/addfriend": {
                JSONObject me = s.me(r, true);
                if (r.p("touid").isEmpty()) throw fail(400, "touid为空");
                JSONObject to = s.user(r.p("touid"));
                if (to == null) throw fail(404, "用户不存在");
                if (to == me) throw fail(400, "不能添加自己为好友");
                if (has(me, "friends", uid(to))) throw fail(400, "你们已经是好友了");
                String content = r.p("content").isEmpty() ? "请求添加你为好友" : r.p("content");
                s.notify(uid(to), 300, uid(me), content, "", "");
                return ok("");
            }
            case "api/users/delfriend": {
                JSONObject me = s.me(r, true);
                JSONObject to = s.user(r.p("touid"));
                if (to == null || !has(me, "friends", uid(to))) throw fail(400, "对方不是您的好友");
                ids(me, "friends").remove(uid(to));
                ids(to, "friends").remove(uid(me));
                return ok("");
            }
            case "api/users/info":
                return info(r);
            case "api/users/near": {
                JSONObject me = s.me(r, false);
                String lng = r.p("lng"), lat = r.p("lat");
                if (me != null && !lng.isEmpty() && !lat.isEmpty()) {
                    me.put("lng", lng);
                    me.put("lat", lat);
                }
                if (me != null && lng.isEmpty() && lat.isEmpty()) {
                    lng = me.getString("lng");
                    lat = me.getString("lat");
                }
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject u : s.all("users")) {
                    if (u == me || u.getString("nickname").isEmpty()) continue;
                    JSONObject row = s.userRow(u);
                    row.put("distance", Store.distance(lng, lat, u.getString("lng"), u.getString("lat")));
                    rows.add(row);
                }
                Store.nearestFirst(rows);
                return page(rows, r);
            }
            case "api/users/search": {
                JSONObject me = s.me(r, false);
                String k = r.p("keyword");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject u : s.all("users")) {
                    if (u == me) continue;
                    if (u.getString("nickname").contains(k) || u.getString("mobile").contains(k)) rows.add(s.userRow(u));
                }
                return page(rows, r);
            }
            case "api/users/complain": {
                JSONObject me = s.me(r, true);
                if (s.user(r.p("to_uid")) == null) throw fail(404, "用户不存在");
                if (r.p("content").isEmpty()) throw fail(400, "请输入投诉理由");
                s.list("complains").add(o("id", s.nextId("complains"), "uid", uid(me), "to_uid", r.p("to_uid"),
                        "content", r.p("content"), "create_time", now()));
                return ok("");
            }

            // ---- notifications ----
            case "api/users/notify": {
                JSONObject me = s.me(r, true);
                String type = r.p("type").isEmpty() ? "1" : r.p("type");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject n : s.all("notifies")) {
                    if (n.getString("uid").equals(uid(me)) && type.equals(n.getString("type"))) rows.add(n);
                }
                Store.newestFirst(rows, "create_time");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject n : rows) {
                    JSONObject from = s.user(n.getString("from"));
                    out.add(o("id", n.getString("id"), "action", n.getString("action"), "content", n.getString("content"),
                            "create_time", n.getString("create_time"), "nickname", Store.name(from),
                            "head_link", s.headLink(from), "status", n.getString("status"),
                            "data", o("user", n.getString("from"), "group", n.getString("group"), "team", n.getString("team"))));
                }
                return page(out, r);
            }
            case "api/users/replynotify":
                return replynotify(r);
            case "api/users/delnotify": {
                JSONObject n = myNotify(r);
                s.list("notifies").remove(n);
                return ok("");
            }

            // ---- lists of mine / of a user ----
            case "api/users/mygroups": {
                JSONObject me = s.me(r, true);
                boolean in = !"0".equals(r.p("type"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject g : s.all("groups")) {
                    if (has(g, "members", uid(me)) == in) rows.add(s.groupRow(g, r.p("lng"), r.p("lat")));
                }
                return page(rows, r);
            }
            case "api/users/myteams": {
                JSONObject me = s.me(r, true);
                boolean in = !"0".equals(r.p("type"));
                boolean captain = "1".equals(r.p("iscaptain"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject t : s.all("teams")) {
                    if (has(t, "members", uid(me)) != in) continue;
                    if (captain && !uid(me).equals(t.getString("captain"))) continue;
                    rows.add(groups.teamRow(t, me));
                }
                return page(rows, r);
            }
            case "api/users/mygames": {
                JSONObject me = s.me(r, true);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject g : s.all("goodgames")) {
                    if (!g.getString("uid").equals(uid(me))) continue;
                    JSONObject game = s.find("games", g.getString("game_id"));
                    if (game == null) continue;
                    rows.add(o("id", g.getString("id"), "game_id", g.getString("game_id"), "title", game.getString("title"),
                            "game_player", g.getString("game_player"), "game_service_id", g.getString("game_service_id"),
                            "game_service_name", regionTitle(game, g.getString("game_service_id")),
                            "game_ladder", g.getString("game_ladder"), "cover_link", s.link(game.getString("cover")),
                            "imgpic_link", s.link(game.getString("imgpic")), "is_home", game.getString("is_home"),
                            "has_service", game.getString("has_service")));
                }
                return page(rows, r);
            }
            case "api/users/editgame": {
                JSONObject me = s.me(r, true);
                JSONObject game = s.find("games", r.p("game_id"));
                if (game == null) throw fail(400, "请先选择游戏");
                if ("1".equals(game.getString("has_service")) && regionTitle(game, r.p("game_service_id")).isEmpty())
                    throw fail(400, "请选择游戏大区");
                if (r.p("game_player").isEmpty()) throw fail(400, "请输入玩家名称");
                JSONObject g;
                if (r.p("id").isEmpty()) {
                    g = o("id", s.nextId("goodgames"), "uid", uid(me));
                    s.list("goodgames").add(g);
                } else {
                    g = myGame(me, r.p("id"));
                }
                g.put("game_id", r.p("game_id"));
                g.put("game_player", r.p("game_player"));
                g.put("game_service_id", "1".equals(game.getString("has_service")) ? r.p("game_service_id") : "");
                g.put("game_ladder", "1".equals(game.getString("is_home")) ? r.p("game_ladder") : "");
                return ok(g.getString("id"));
            }
            case "api/users/delgame": {
                JSONObject me = s.me(r, true);
                s.list("goodgames").remove(myGame(me, r.p("id")));
                return ok("");
            }
            case "api/users/getusermatch": {
                JSONObject u = r.p("uid").isEmpty() ? s.me(r, true) : s.get("users", r.p("uid"), "用户不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject m : s.matchesOf(uid(u))) {
                    boolean ongoing = Store.toLong(m.getString("end_time")) > now();
                    if (r.p("type").isEmpty() || ("1".equals(r.p("type")) == ongoing)) rows.add(s.matchRow(m));
                }
                return page(rows, r);
            }
            case "api/users/getuseractivity": {
                JSONObject u = r.p("uid").isEmpty() ? s.me(r, true) : s.get("users", r.p("uid"), "用户不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : s.playsOf(uid(u))) rows.add(s.activityRow(p));
                return page(rows, r);
            }
            case "api/users/myactivity": {
                JSONObject me = s.me(r, true);
                boolean ongoing = !"0".equals(r.p("type"));
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : s.playsOf(uid(me))) {
                    if ((Store.toLong(p.getString("start_time")) > now()) == ongoing)
                        rows.add(s.playRow(p, r.p("lng"), r.p("lat")));
                }
                return page(rows, r);
            }
            case "api/users/notingroupfriends": {
                JSONObject me = s.me(r, true);
                JSONObject g = s.get("groups", r.p("groupid"), "小组不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (Object id : ids(me, "friends")) {
                    JSONObject u = s.user((String) id);
                    if (u != null && !has(g, "members", (String) id)) rows.add(s.userRow(u));
                }
                return page(rows, r);
            }

            // ---- articles of mine ----
            case "api/users/collectlists": {
                JSONObject me = s.me(r, true);
                List<JSONObject> rows = new ArrayList<>();
                for (Object id : ids(me, "collects")) {
                    JSONObject a = s.find("articles", (String) id);
                    if (a != null) rows.add(0, ContentApi.articleRow(s, a, me));
                }
                return page(rows, r);
            }
            case "api/users/cancelcollect": {
                JSONObject me = s.me(r, true);
                if (!ids(me, "collects").remove(r.p("id"))) throw fail(400, "您没有收藏该文章");
                return ok("");
            }
            case "api/users/mycomment": {
                JSONObject me = s.me(r, true);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : s.all("comments")) {
                    if (!c.getString("uid").equals(uid(me))) continue;
                    JSONObject a = s.find("articles", c.getString("aid"));
                    if (a == null) continue;
                    rows.add(o("id", a.getString("id"), "content", ContentApi.articleUrl(s, a), "content_text", c.getString("content"),
                            "head_link", s.headLink(me), "nickname", Store.name(me), "create_time", c.getString("create_time"),
                            "news_title", a.getString("title"), "description", a.getString("description"),
                            "cover_link", s.link(a.getString("cover"))));
                }
                Store.newestFirst(rows, "create_time");
                return page(rows, r);
            }

            // ---- feedback ----
            case "api/users/feedback": {
                JSONObject me = s.me(r, true);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject f : s.all("feedbacks")) {
                    if (f.getString("uid").equals(uid(me)))
                        rows.add(o("id", f.getString("id"), "title", f.getString("content"), "create_time", f.getString("create_time")));
                }
                Store.newestFirst(rows, "create_time");
                return page(rows, r);
            }
            case "api/users/addfeedback": {
                JSONObject me = s.me(r, true);
                if (r.p("content").isEmpty()) throw fail(400, "请输入反馈内容");
                s.list("feedbacks").add(o("id", s.nextId("feedbacks"), "uid", uid(me), "content", r.p("content"),
                        "create_time", now()));
                return ok("");
            }
        }
        return null;
    }

    private Object getcode(ApiServer.Req r) {
        String mobile = r.p("mobile");
        String type = r.p("type");
        if (!mobile.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号");
        if (!"1".equals(type) && !"2".equals(type)) throw fail(400, "验证码类型错误");
        JSONObject u = byMobile(mobile);
        if ("1".equals(type) && u != null) throw fail(400, "手机号已注册");
        if ("2".equals(type) && u == null) throw fail(404, "用户不存在");
        String code = String.valueOf(100000 + random.nextInt(900000));
        s.obj("codes").put(type + ":" + mobile, code);
        s.lastCodes.put(mobile, code);
        System.out.println("[SMS] to " + mobile + " (type " + type + "): 验证码 " + code);
        return ok("");
    }

    private void checkCode(String mobile, String type, String code) {
        String key = type + ":" + mobile;
        if (code.isEmpty()) throw fail(400, "请输入验证码");
        if (!code.equals(s.obj("codes").getString(key))) throw fail(400, "验证码错误");
        s.obj("codes").remove(key);
    }

    private void setPassword(JSONObject u, String password) {
        if (password.length() < 6) throw fail(400, "密码不能少于6位");
        u.put("password", Store.sha1(("gvg:" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private Object register(ApiServer.Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号");
        if (byMobile(mobile) != null) throw fail(400, "手机号已注册");
        String from = "";
        if (!r.p("fromcode").isEmpty()) {
            for (JSONObject u : s.all("users")) if (r.p("fromcode").equalsIgnoreCase(u.getString("incode"))) from = uid(u);
            if (from.isEmpty()) throw fail(400, "邀请码不存在");
        }
        if (r.p("password").length() < 6) throw fail(400, "密码不能少于6位");
        checkCode(mobile, "1", r.p("code"));
        String id = s.nextId("users");
        JSONObject u = o("id", id, "mobile", mobile, "password", "", "token", "", "im_token", UUID.randomUUID().toString().replace("-", ""),
                "nickname", "", "head_list", "", "head_index", "0", "sex", "2", "birthday", "", "qq", "", "city", "", "remark", "",
                "incode", "GVG" + (1000 + Long.parseLong(id)), "fromuid", from, "group_limit", "3",
                "lng", "", "lat", "", "create_time", now());
        setPassword(u, r.p("password"));
        s.list("users").add(u);
        return ok(id);
    }

    private Object login(ApiServer.Req r) {
        JSONObject u = byMobile(r.p("mobile"));
        if (u == null) throw fail(404, "用户不存在");
        if (r.p("password").isEmpty()) throw fail(400, "请输入密码");
        String hash = Store.sha1(("gvg:" + r.p("password")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (!hash.equals(u.getString("password"))) throw fail(400, "密码错误");
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        u.put("device_token", r.p("device_token"));
        if (!r.p("lng").isEmpty() && !r.p("lat").isEmpty()) {
            u.put("lng", r.p("lng"));
            u.put("lat", r.p("lat"));
        }
        return ok(com.alibaba.fastjson.JSON.toJSONString(s.userFull(u)));
    }

    private Object editinfo(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        if (!r.p("birthday").isEmpty()) {
            long t = Store.parseTime(r.p("birthday"));
            if (t == Long.MIN_VALUE) throw fail(400, "生日格式错误");
            me.put("birthday", String.valueOf(t));
        }
        if (!r.p("sex").isEmpty()) {
            if (!"1".equals(r.p("sex")) && !"2".equals(r.p("sex"))) throw fail(400, "性别错误");
            me.put("sex", r.p("sex"));
        }
        if (!r.p("nickname").isEmpty()) {
            if (r.p("nickname").length() > 20) throw fail(400, "昵称不能超过20个字");
            me.put("nickname", r.p("nickname"));
        }
        for (String k : new String[]{"city", "remark", "qq"}) if (r.params.containsKey(k)) me.put(k, r.p(k));
        if (!r.p("head_list").isEmpty()) {
            List<String> heads = split(r.p("head_list"));
            if (heads.size() > 8) throw fail(400, "图片不能超过8张");
            me.put("head_list", String.join(",", heads));
            if (Store.toLong(me.getString("head_index")) >= heads.size()) me.put("head_index", "0");
        }
        if (!r.p("head_index").isEmpty()) {
            long i = Store.toLong(r.p("head_index"));
            int n = split(me.getString("head_list")).size();
            if (i < 0 || i >= n) throw fail(400, "头像位置错误");
            me.put("head_index", String.valueOf(i));
        }
        return ok("");
    }

    private Object info(ApiServer.Req r) {
        JSONObject me = s.me(r, false);
        JSONObject u = s.get("users", r.p("uid"), "用户不存在");
        List<String> heads = split(u.getString("head_list"));
        String[] links = new String[heads.size()];
        for (int i = 0; i < links.length; i++) links[i] = s.link(heads.get(i));
        JSONArray games = new JSONArray();
        for (JSONObject g : s.all("goodgames")) {
            if (!g.getString("uid").equals(uid(u))) continue;
            JSONObject game = s.find("games", g.getString("game_id"));
            if (game != null) games.add(o("id", game.getString("id"), "title", game.getString("title"),
                    "cover_link", s.link(game.getString("cover")), "imgpic_link", s.link(game.getString("imgpic"))));
        }
        JSONArray gs = new JSONArray();
        for (JSONObject g : s.all("groups")) if (has(g, "members", uid(u))) gs.add(s.groupRow(g, "", ""));
        JSONArray acts = new JSONArray();
        for (JSONObject p : s.playsOf(uid(u))) acts.add(s.activityRow(p));
        JSONArray matches = new JSONArray();
        for (JSONObject m : s.matchesOf(uid(u))) matches.add(s.matchRow(m));
        return o("id", uid(u), "nickname", u.getString("nickname"), "mobile", u.getString("mobile"), "sex", u.getString("sex"),
                "age", Store.age(u), "head_link", s.headLink(u), "head_list_link", links,
                "isfriend", me != null && has(me, "friends", uid(u)) ? "1" : "0",
                "mygames", games, "groups", gs, "activity", acts, "match", matches);
    }

    private Object replynotify(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        JSONObject n = myNotify(r);
        if (!"0".equals(n.getString("status"))) throw fail(400, "该通知已处理");
        String status = r.p("status").isEmpty() ? "1" : r.p("status");
        if ("1".equals(status)) {
            int action = n.getIntValue("action");
            String from = n.getString("from");
            JSONObject other = s.user(from);
            if (action >= 300 && action < 400) {
                if (other == null) throw fail(404, "用户不存在");
                if (!has(me, "friends", from)) ids(me, "friends").add(from);
                if (!has(other, "friends", uid(me))) ids(other, "friends").add(uid(me));
            } else if (action == 510) {
                groups.joinGroup(n.getString("group"), from);
            } else if (action == 520) {
                JSONObject g = groups.joinGroup(n.getString("group"), uid(me));
                s.notify(g.getString("owner"), 540, uid(me), Store.name(me) + " 接受邀请加入了小组「" + g.getString("title") + "」",
                        g.getString("id"), "");
                lastNotifyDone();
            } else if (action == 610) {
                groups.joinTeam(n.getString("team"), from);
            } else if (action == 620) {
                groups.joinTeam(n.getString("team"), uid(me));
            }
        }
        n.put("status", status);
        return ok("");
    }

    /** Informational notifications need no answer: mark the one just added as done. */
    private void lastNotifyDone() {
        JSONArray a = s.list("notifies");
        ((JSONObject) a.get(a.size() - 1)).put("status", "1");
    }

    private JSONObject myNotify(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        JSONObject n = s.find("notifies", r.p("id"));
        if (n == null || !n.getString("uid").equals(uid(me))) throw fail(404, "通知不存在");
        return n;
    }

    private JSONObject myGame(JSONObject me, String id) {
        JSONObject g = s.find("goodgames", id);
        if (g == null || !g.getString("uid").equals(uid(me))) throw fail(404, "该游戏不存在");
        return g;
    }

    private boolean playsGame(JSONObject u, String gameId) {
        for (JSONObject g : s.all("goodgames")) {
            if (g.getString("uid").equals(uid(u)) && g.getString("game_id").equals(gameId)) return true;
        }
        return false;
    }

    static String regionTitle(JSONObject game, String regionId) {
        JSONArray regions = game.getJSONArray("regions");
        if (regions == null) return "";
        for (Object o : regions) {
            JSONObject reg = (JSONObject) o;
            if (reg.getString("id").equals(regionId)) return reg.getString("title");
        }
        return "";
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject u : s.all("users")) if (u.getString("mobile").equals(mobile)) return u;
        return null;
    }
}
