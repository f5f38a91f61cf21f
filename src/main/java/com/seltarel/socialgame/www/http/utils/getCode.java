/*
 * Asks the server to send a verification code to mobile; type is sent as its decimal string, and
 * the result goes to the caller's callback.
 */
package com.seltarel.socialgame.www.http.utils;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;

public class getCode {
    public static void getcode(Context context, final String mobile, int type, final PostCallBack_String callBack_string) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("type", String.valueOf(type));
        HTTP.post(context, "api/member/getcode", params, callBack_string);
    }
}
