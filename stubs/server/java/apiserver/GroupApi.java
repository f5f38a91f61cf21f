// Stand-in API server: groups (小组, api/groups/*) and teams (战队, api/team/*).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static apiserver.Store.fail;
import static apiserver.Store.has;
import static apiserver.Store.ids;
import static apiserver.Store.now;
import static apiserver.Store.o;
import static apiserver.Store.ok;
import static apiserver.Store.page;
import static apiserver.Store.split;
import static apiserver.Store.uid;

/**
 * Answers group and team paths against the shared Store, returning null for a path it does not
 * match. Groups live in the "groups" list with a "members" id list that starts with the owner;
 * only the owner may modify, disband or remove members. Applications and invitations only add
 * notifies (510/520 for groups, 610/620 for teams) and change no member list; joinGroup and
 * joinTeam, called from outside this class, add the uid. joinGroup caps members at the group's
 * "limits" (GROUP_LIMITS, 50), and create caps each user's groups at their "group_limit".
 */
class GroupApi {

    static final String GROUP_LIMITS = "50";

    private final Store s;
    private final Random random = new Random();

    GroupApi(Store s) {
        this.s = s;
    }

    Object handle(ApiServer.Req r) {
        switch (r.path) {
            // ---- groups ----
            case "api/groups/getgroups": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject g : newest()) rows.add(s.groupRow(g, r.p("lng"), r.p("lat")));
                Store.nearestFirst(rows);
                return page(rows, r);
            }
            case "api/groups/search": {
                s.me(r, false);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject g : newest()) {
                    if (!r.p("game").isEmpty() && !r.p("game").equals(g.getString("game"))) continue;
                    if (!g.getString("title").contains(r.p("keyword"))) continue;
                    rows.add(s.groupRow(g, r.p("lng"), r.p("lat")));
                }
                return page(rows, r);
            }
            case "api/groups/lists": {
                s.me(r, false);
                JSONObject u = s.get("users", r.p("uid"), "用户不存在");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject g : newest()) if (has(g, "members", uid(u))) rows.add(s.groupRow(g, "", ""));
                return page(rows, r);
            }
            case "api/groups/info":
                return info(r);
            case "api/groups/groupusers": {
                s.me(r, false);
                JSONObject g = s.get("groups", r.p("groupid"), "小组不存在");
                JSONArray rows = new JSONArray();
                for (Object id : ids(g, "members")) {
                    JSONObject u = s.user((String) id);
                    if (u != null) rows.add(s.userRow(u));
                }
                return rows;
            }
            case "api/groups/create":
                return create(r);
            case "api/groups/modify":
                return modify(r);
            case "api/groups/disband": {
                JSONObject me = s.me(r, true);
                JSONObject g = owned(r, me);
                s.list("groups").remove(g);
                for (JSONObject n : s.all("notifies")) if (g.getString("id").equals(n.getString("group"))) s.list("notifies").remove(n);
                return ok("");
            }
            case "api/groups/exitgroup": {
                JSONObject me = s.me(r, true);
                JSONObject g = s.get("groups", r.p("groupid"), "小组不存在");
                if (uid(me).equals(g.getString("owner"))) throw fail(400, "组长不能退出小组，请解散小组");
                if (!ids(g, "members").remove(uid(me))) throw fail(400, "您不在该小组中");
                return ok("");
            }
            case "api/groups/applyjoin": {
                JSONObject me = s.me(r, true);
                JSONObject g = s.get("groups", r.p("groupid"), "小组不存在");
                if (has(g, "members", uid(me))) throw fail(400, "您已经在该小组中");
                if (r.p("content").isEmpty()) throw fail(400, "您未输入任何申请理由");
                s.notify(g.getString("owner"), 510, uid(me),
                        "申请加入小组「" + g.getString("title") + "」：" + r.p("content"), g.getString("id"), "");
                return ok("");
            }
            case "api/groups/invitationjoin": {
                JSONObject me = s.me(r, true);
                JSONObject g = s.get("groups", r.p("groupid"), "小组不存在");
                if (!has(g, "members", uid(me))) throw fail(403, "您不在该小组中");
                List<String> uids = split(r.p("uids"));
                if (uids.isEmpty()) throw fail(400, "您未选择好友");
                for (String id : uids) {
                    if (s.user(id) == null || has(g, "members", id)) continue;
                    s.notify(id, 520, uid(me), "邀请你加入小组「" + g.getString("title") + "」", g.getString("id"), "");
                }
                return ok("");
            }
            case "api/groups/removeusergroup": {
                JSONObject me = s.me(r, true);
                JSONObject g = owned(r, me);
                List<String> uids = split(r.p("uids"));
                if (uids.isEmpty()) throw fail(400, "您未选择好友");
                if (uids.contains(uid(me))) throw fail(400, "不能删除组长");
                for (String id : uids) ids(g, "members").remove(id);
                return ok("");
            }

            // ---- teams ----
            case "api/team/create":
                return createTeam(r);
            case "api/team/info": {
                JSONObject me = s.me(r, false);
                JSONObject t = s.get("teams", r.p("teamid"), "战队不存在");
                JSONObject captain = s.user(t.getString("captain"));
                JSONArray members = new JSONArray();
                for (Object id : ids(t, "members")) {
                    JSONObject u = s.user((String) id);
                    // the app puts the captain (uid) first itself
                    if (u != null && u != captain) members.add(s.icon(u));
                }
                JSONObject row = teamRow(t, me);
                row.put("uid", o("id", uid(captain), "nickname", Store.name(captain), "head_link", s.headLink(captain)));
                row.put("userlist", members);
                row.put("isMember", me != null && has(t, "members", uid(me)) ? "1" : "0");
                return row;
            }
            case "api/team/apply": {
                JSONObject me = s.me(r, true);
                JSONObject t = s.get("teams", r.p("teamid"), "战队不存在");
                if (has(t, "members", uid(me))) throw fail(400, "您已经是该战队成员");
                s.notify(t.getString("captain"), 610, uid(me), "申请加入战队「" + t.getString("title") + "」", "", t.getString("id"));
                return ok("");
            }
            case "api/team/quit": {
                JSONObject me = s.me(r, true);
                JSONObject t = s.get("teams", r.p("teamid"), "战队不存在");
                if (uid(me).equals(t.getString("captain"))) throw fail(400, "队长不能退出战队，请解散战队");
                if (!ids(t, "members").remove(uid(me))) throw fail(400, "您不是该战队成员");
                return ok("");
            }
            case "api/team/dismiss": {
                JSONObject me = s.me(r, true);
                JSONObject t = s.get("teams", r.p("teamid"), "战队不存在");
                if (!uid(me).equals(t.getString("captain"))) throw fail(403, "只有队长可以解散战队");
                s.list("teams").remove(t);
                for (JSONObject n : s.all("notifies")) if (t.getString("id").equals(n.getString("team"))) s.list("notifies").remove(n);
                return ok("");
            }
            case "api/team/inviteteam": {
                JSONObject me = s.me(r, true);
                JSONObject t = s.get("teams", r.p("teamid"), "战队不存在");
                if (!has(t, "members", uid(me))) throw fail(403, "您不是该战队成员");
                List<String> uids = split(r.p("touid"));
                if (uids.isEmpty()) throw fail(400, "您未选择好友");
                invite(t, me, uids);
                return ok("");
            }
        }
        return null;
    }

    private List<JSONObject> newest() {
        List<JSONObject> gs = s.all("groups");
        Store.newestFirst(gs, "create_time");
        return gs;
    }

    private JSONObject owned(ApiServer.Req r, JSONObject me) {
        JSONObject g = s.get("groups", r.p("groupid"), "小组不存在");
        if (!uid(me).equals(g.getString("owner"))) throw fail(403, "只有组长可以进行此操作");
        return g;
    }

    private Object info(ApiServer.Req r) {
        JSONObject me = s.me(r, false);
        JSONObject g = s.get("groups", r.p("groupid"), "小组不存在");
        JSONObject owner = s.user(g.getString("owner"));
        List<String> pics = split(g.getString("imgpiclist"));
        String[] links = new String[pics.size()];
        for (int i = 0; i < links.length; i++) links[i] = s.link(pics.get(i));
        JSONArray users = new JSONArray();
        for (Object id : ids(g, "members")) {
            JSONObject u = s.user((String) id);
            if (u != null) users.add(s.icon(u));
        }
        return o("id", g.getString("id"), "im_id", g.getString("im_id"), "title", g.getString("title"),
                "head_link", s.link(g.getString("head")), "game", g.getString("game"), "game_title", s.gameTitle(g.getString("game")),
                "description", g.getString("description"), "address", g.getString("address"),
                "lat", g.getString("lat"), "lng", g.getString("lng"),
                "distance", Store.distance(r.p("lng"), r.p("lat"), g.getString("lng"), g.getString("lat")),
                "count", ids(g, "members").size(), "limits", g.getString("limits"),
                "imgpiclist", String.join(",", pics), "imgpiclist_link", links, "userlists", users,
                "member_head_link", s.headLink(owner), "member_nickname", owner == null ? "" : owner.getString("nickname"),
                "member_mobile", owner == null ? "" : owner.getString("mobile"),
                "isgrouper", me != null && uid(me).equals(g.getString("owner")) ? "1" : "0",
                "ingroup", me != null && has(g, "members", uid(me)) ? "1" : "0");
    }

    private Object create(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        if (s.groupCount(uid(me)) >= Store.toLong(me.getString("group_limit"))) throw fail(400, "您不能再创建更多的小组了");
        if (s.find("games", r.p("game")) == null) throw fail(400, "请选择游戏类型");
        String title = r.p("title");
        if (title.isEmpty()) throw fail(400, "请输入名称");
        if (title.length() > 20) throw fail(400, "名称不能超过二十个字");
        if (r.p("head").isEmpty()) throw fail(400, "请选择头像");
        if (r.p("description").isEmpty()) throw fail(400, "请输入简介");
        List<String> pics = split(r.p("imgpiclist"));
        if (!pics.contains(r.p("head"))) pics.add(0, r.p("head"));
        JSONObject g = o("id", s.nextId("groups"), "im_id", String.valueOf(100000000000L + (random.nextLong() & 0xffffffffL)),
                "owner", uid(me), "title", title, "game", r.p("game"), "head", r.p("head"),
                "imgpiclist", String.join(",", pics), "description", r.p("description"), "address", r.p("address"),
                "lng", r.p("lng"), "lat", r.p("lat"), "limits", GROUP_LIMITS, "create_time", now());
        ids(g, "members").add(uid(me));
        s.list("groups").add(g);
        return ok(g.getString("id"));
    }

    private Object modify(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        JSONObject g = owned(r, me);
        if (!r.p("game").isEmpty()) {
            if (s.find("games", r.p("game")) == null) throw fail(400, "请选择游戏类型");
            g.put("game", r.p("game"));
        }
        if (r.params.containsKey("imgpiclist")) {
            List<String> pics = split(r.p("imgpiclist"));
            if (pics.isEmpty()) throw fail(400, "必须要有一张图片哦");
            g.put("imgpiclist", String.join(",", pics));
            if (!pics.contains(g.getString("head"))) g.put("head", pics.get(0));
        }
        if (!r.p("head").isEmpty()) {
            List<String> pics = split(g.getString("imgpiclist"));
            if (!pics.contains(r.p("head"))) {
                pics.add(0, r.p("head"));
                g.put("imgpiclist", String.join(",", pics));
            }
            g.put("head", r.p("head"));
        }
        if (r.params.containsKey("description")) g.put("description", r.p("description"));
        if (r.params.containsKey("title") && !r.p("title").isEmpty()) {
            if (r.p("title").length() > 20) throw fail(400, "名称不能超过二十个字");
            g.put("title", r.p("title"));
        }
        if (r.params.containsKey("lng")) g.put("lng", r.p("lng"));
        if (r.params.containsKey("lat")) g.put("lat", r.p("lat"));
        if (!r.p("address").isEmpty()) g.put("address", r.p("address"));
        return ok("");
    }

    /** Puts uid into the group (answering an application or an invitation). */
    JSONObject joinGroup(String groupId, String uid) {
        JSONObject g = s.get("groups", groupId, "小组不存在");
        if (s.user(uid) == null) throw fail(404, "用户不存在");
        if (has(g, "members", uid)) return g;
        if (ids(g, "members").size() >= Store.toLong(g.getString("limits"))) throw fail(400, "小组人数已满");
        ids(g, "members").add(uid);
        return g;
    }

    // ---- teams ----

    private Object createTeam(ApiServer.Req r) {
        JSONObject me = s.me(r, true);
        String title = r.p("title");
        if (title.isEmpty()) throw fail(400, "请输入战队名称");
        JSONObject game = s.find("games", r.p("game_id"));
        if (game == null) throw fail(400, "请选择游戏");
        if ("1".equals(game.getString("has_service")) && UserApi.regionTitle(game, r.p("game_service_id")).isEmpty())
            throw fail(400, "请选择游戏大区");
        if (r.p("head").isEmpty()) throw fail(400, "请选择战队头像");
        JSONObject t = o("id", s.nextId("teams"), "captain", uid(me), "title", title, "game_id", r.p("game_id"),
                "game_service_id", r.p("game_service_id"), "head", r.p("head"), "lng", r.p("lng"), "lat", r.p("lat"),
                "create_time", now());
        ids(t, "members").add(uid(me));
        s.list("teams").add(t);
        invite(t, me, split(r.p("touid")));
        return ok(t.getString("id"));
    }

    private void invite(JSONObject t, JSONObject me, List<String> uids) {
        for (String id : uids) {
            if (s.user(id) == null || has(t, "members", id)) continue;
            s.notify(id, 620, uid(me), "邀请你加入战队「" + t.getString("title") + "」", "", t.getString("id"));
        }
    }

    /** MyZhanDuiBean / SelectorZhanDuiBean row (also the base of ZhanDuiBean). */
    JSONObject teamRow(JSONObject t, JSONObject me) {
        JSONObject game = s.find("games", t.getString("game_id"));
        return o("id", t.getString("id"), "title", t.getString("title"),
                "game_service_name", game == null ? "" : UserApi.regionTitle(game, t.getString("game_service_id")),
                "count", ids(t, "members").size(), "cover_link", s.link(t.getString("head")),
                "imgpic_link", game == null ? "" : s.link(game.getString("imgpic")),
                "isCaptain", me != null && uid(me).equals(t.getString("captain")) ? "1" : "0");
    }

    void joinTeam(String teamId, String uid) {
        JSONObject t = s.get("teams", teamId, "战队不存在");
        if (s.user(uid) == null) throw fail(404, "用户不存在");
        if (!has(t, "members", uid)) ids(t, "members").add(uid);
    }
}
