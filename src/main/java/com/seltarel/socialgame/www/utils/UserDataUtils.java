/*
 * Keeps the signed-in user's state in SharedPreferences. The whole UserBean is stored as one JSON
 * string in the user_data file, and the token, login, completeness and group-quota checks all read
 * it back through getBean. updateByNet refreshes that copy from the server, pushes the nickname to
 * the Easemob chat account and then reports to an optional listener. Separate preference files
 * hold a push-message flag, a push-message count and a first-visit flag, so clear, which empties
 * only user_data, leaves those three values in place.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;

import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * user数据 工具类
 */
public class UserDataUtils {

    /**
     * Public name of the preference file that holds the user JSON; clear wipes everything in it.
     */
    public static final String USER_DATA = "user_data";
    private static final String USER_BEAN = "userbean";

    private static final String IS_HAVA_JPUSH = "is_hava_jpush";
    private static final String KEY_IS_HAVA_JPUSH = "key_is_hava_jpush";
    private static final String JPUSH_NUM = "jpush_num";
    private static final String KEY_JPUSH_NUM = "key_jpush_num";

    private static final String IS_FIRST = "is_first";
    private static final String KEY_IS_FIRST = "key_is_first";


    /**
     * fastjson turns the bean into one string, and commit writes it before returning, so a getBean
     * call that follows sees the new value.
     */
    public static void save(Context context, UserBean bean) {
        SharedPreferences preferences = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        String json = JSON.toJSONString(bean);
        editor.putString(USER_BEAN, json);
        editor.commit();
    }

    /**
     * Each call parses the stored JSON again, with no cache, and returns null when nothing is
     * stored; the callers below null-check for that reason.
     */
    public static UserBean getBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        String getJson = preferences.getString(USER_BEAN, "");
        if (!TextUtils.isEmpty(getJson)) {
            return JsonUtils.getBean(getJson, UserBean.class);
        }
        return null;
    }

    /**
     * 清除所有登录的信息，退出时执行
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
    /**
     * 获取token的值
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        // Null when no user is stored; otherwise the stored token, which may itself be empty.
        UserBean userBean = UserDataUtils.getBean(context);
        if (userBean != null) {
            return userBean.getAccesstoken();
        }
        return null;
    }

    /**
     * 判断用户是否登录
     *
     * @param context
     * @return
     */
    public static boolean isLogin(Context context) {
        UserBean userBean = UserDataUtils.getBean(context);
        // Logged in means a stored user with a non-empty token, so a stored user with an empty
        // token counts as logged out.
        if (userBean != null && !TextUtils.isEmpty(userBean.getAccesstoken())) {
            //如果token等于空，则是没有登录，需要用户去登录
            return true;
        }
        return false;
    }

    /**
     * 判断用户是否已经完成个人信息的填写
     * 头像和昵称
     *
     * @param context
     * @return
     */
    public static boolean isComplete(Context context) {
        UserBean userBean = UserDataUtils.getBean(context);
        // Complete means both the nickname and the head link are non-empty.
        if (userBean != null && !TextUtils.isEmpty(userBean.getNickname()) && !TextUtil.isEmpty(userBean.getHead_link())) {
            return true;
        }
        return false;
    }


    /**
     * 获取还可以加入的讨论组数量，-1表示获取失败了
     *
     * @param context
     * @return
     */
    public static int getTeamNum(Context context) {
        UserBean userBean = UserDataUtils.getBean(context);
        if (userBean != null) {
            try {
                // The result is limit minus count: limit "5" and count "3" give 2. A null or
                // non-numeric string throws NumberFormatException, which is caught and gives -1. A
                // count above the limit gives a negative number, for example 7 and 5 give -2.
                int icount = Integer.parseInt(userBean.getGroup_count());
                int ilimit = Integer.parseInt(userBean.getGroup_limit());
                return ilimit - icount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 从网络获取用户信息
     * 并更新到缓存里面
     */
    public static void updateByNet(final Context context, final OnUpdateUserDataListener listener){
        // The loading dialog is shown right away and handed to the callback.
        final LoadingDialog dialog = WindowsUtils.showLoadingDialog(context, "更新缓存数据中");
        HTTP.get(context, "api/users/myinfo", new GetCallBack_String<UserBean>(context, dialog, UserBean.class) {
            @Override
            public void success(UserBean bean, List<UserBean> t, int code, ResponseInfo<String> responseInfo) {
                // The cache and chat nickname are updated only for a non-null bean, but the
                // listener is still called, possibly with null.
                if (bean != null) {
                    UserDataUtils.save(context, bean);
                    //更新环信的信息
                    EMChatManager.getInstance().updateCurrentUserNick(bean.getNickname());
                }
                if (listener != null) {
                    listener.onSuccess(bean,code,responseInfo);
                }
            }

            @Override
            public void failure(HttpException e, String s) {
                if (listener != null) {
                    listener.onFailure(e,s);
                }
            }
        });

    }


    /**
     * Callback for updateByNet; onSuccess may receive a null bean.
     */
    public static interface OnUpdateUserDataListener {
        //成功
        public void onSuccess(UserBean bean, int code, ResponseInfo<String> responseInfo);
        //失败
        public void onFailure(HttpException e, String s);

    }


    /**
     * 获取——是否有推送消息
     *
     * @param context
     */
    public static boolean isHaveJPush(Context context) {
        // Defaults to false when the flag has never been set.
        SharedPreferences preferences = context.getSharedPreferences(IS_HAVA_JPUSH, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_IS_HAVA_JPUSH, false);
    }

    public static void setHaveJPush(Context context, boolean isHave) {
        SharedPreferences preferences = context.getSharedPreferences(IS_HAVA_JPUSH, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_HAVA_JPUSH, isHave);
        editor.commit();
    }

    /**
     * 保存——推送消息的数量
     *
     * @param context
     */
    public static void setJPush_Num(Context context, int num) {
        SharedPreferences preferences = context.getSharedPreferences(JPUSH_NUM, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(KEY_JPUSH_NUM, num);
        editor.commit();
    }
    /**
     * Defaults to 0 when no count has been saved.
     */
    public static int getJPush_Num(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(JPUSH_NUM, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_JPUSH_NUM, 0);
    }

    /**
     * 获取——是否是第一次进入首页
     * @param context
     * @return
     */
    public static boolean isFirst(Context context) {
        // Defaults to true, so a fresh install counts as first until setFirst(context, false) is
        // called.
        SharedPreferences preferences = context.getSharedPreferences(IS_FIRST, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_IS_FIRST, true);
    }

    public static void setFirst(Context context, boolean isFirst) {
        SharedPreferences preferences = context.getSharedPreferences(IS_FIRST, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_FIRST, isFirst);
        editor.commit();
    }
}
