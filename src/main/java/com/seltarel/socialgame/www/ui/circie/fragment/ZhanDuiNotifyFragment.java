package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;

/**
 * 消息通知列表: the friend requests' list for group and team notices (api/users/notify type=2). Both
 * lists reply and delete through the two static requests below.
 */
public class ZhanDuiNotifyFragment extends FriendeRequestFragment {

    @Override
    protected String getType() {
        return "2";
    }

    /**
     * 回复通知; status "1" agrees.
     */
    public static void ReplyNotify(Context context, String id, String status, PostCallBack_String callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("status", status);
        HTTP.post(context, "api/users/replynotify", params, callBack);
    }

    /**
     * 删除通知
     */
    public static void DelectNotify(Context context, String id, PostCallBack_String callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HTTP.post(context, "api/users/delnotify", params, callBack);
    }
}
