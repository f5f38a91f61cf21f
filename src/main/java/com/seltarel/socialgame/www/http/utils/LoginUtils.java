/*
 * Logs a user in by posting mobile, password, JPush registration id and, when known, location. On
 * a parsable response it stores the returned user, saves friend data and logs into the IM service,
 * then notifies the listener.
 */
package com.seltarel.socialgame.www.http.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EMChatUtils;
import com.seltarel.socialgame.www.utils.FriendsDataUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;

public class LoginUtils {

    public static void login(final Context context,
                             String phone,
                             String password,
                             LoadingDialog dialog,
                             final OnLoginListener listener) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("password", password);
        // The JPush registration id is sent as device_token, binding the account to this device's
        // push channel.
        params.addBodyParameter("device_token", JPushInterface.getRegistrationID(context));

        double lng = Common.lng;
        double lat = Common.lat;
        // A coordinate of 0 is treated as unknown, so lng and lat are sent only when both are
        // non-zero.
        if (lng != 0 && lat != 0) {
            params.addBodyParameter("lng", String.valueOf(lng));
            params.addBodyParameter("lat", String.valueOf(lat));
        }
        DeBugUtils.log_i("lat=" + lat + "  lng=" + lng);
        DeBugUtils.log_i("device_token==>" + JPushInterface.getRegistrationID(context));
        HTTP.post(context, "api/member/login", params, new PostCallBack_String(context, dialog) {

            // OnLoginListener has no failure method, so on failure the listener is not notified;
            // only the loading dialog is dismissed by the parent.
            @Override
            public void failure(HttpException exception, String reason) {

            }

            @Override
            public void success(PostBean postBean, int statusCode, ResponseInfo<String> json) {
                // The user record is nested in the data field. Saving and the IM login happen only
                // when it parses, but the listener is told of success either way.
                UserBean bean = JsonUtils.getBean(postBean.getData(), UserBean.class);
                if (bean != null) {
                    UserDataUtils.save(context, bean);
                    FriendsDataUtils.save(context, bean);
                    // 登录环信服务器
                    EMChatUtils.login(context, bean.getId(), bean.getIm_token());
                }
                if (listener != null) {
                    listener.success(postBean, statusCode, json);
                }
            }
        });
    }

    public interface OnLoginListener {

        void success(PostBean postBean, int statusCode, ResponseInfo<String> json);

    }
}
