// Stand-in API server: routes a request to the handler of its area.
package apiserver;

/**
 * Routes each request by path prefix to one handler; a null answer becomes 404.
 */
class Api {

    private final GroupApi groups;
    private final UserApi users;
    private final PlayApi plays;
    private final ContentApi content;

    Api(Store s) {
        groups = new GroupApi(s);
        users = new UserApi(s, groups);
        plays = new PlayApi(s);
        content = new ContentApi(s);
    }

    Object handle(ApiServer.Req r) throws Exception {
        String p = r.path;
        Object o;
        if (p.startsWith("api/member/") || p.startsWith("api/users/")) o = users.handle(r);
        else if (p.startsWith("api/groups/") || p.startsWith("api/team/")) o = groups.handle(r);
        else if (p.startsWith("api/play/") || p.equals("api/match") || p.startsWith("api/match/")
                || p.startsWith("api/internetbar/")) o = plays.handle(r);
        else o = content.handle(r);
        if (o == null) throw Store.fail(404, "接口不存在");
        return o;
    }
}
