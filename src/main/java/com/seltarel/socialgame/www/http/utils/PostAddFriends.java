/*
 * Sends a friend request to the user touid with an optional message, using the caller's
 * PostCallBack_String for the result.
 */
package com.seltarel.socialgame.www.http.utils;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.EmptyUtils;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class PostAddFriends {
    public static void post(Context context, String touid, String content, PostCallBack_String callBack) {
        // When EmptyUtils judges touid empty, nothing is sent and the callback is never called.
        if (EmptyUtils.isEmpty_String(context, touid, "touid为空"))
            return;
        RequestParams params = new RequestParams();
        params.addBodyParameter("touid", touid);
        // content is sent only when non-empty, so the server receives no content field for a blank
        // message.
        if (!TextUtil.isEmpty(content))
            params.addBodyParameter("content", content);
        HTTP.post(context, "api/users/addfriend", params, callBack);
    }
}
