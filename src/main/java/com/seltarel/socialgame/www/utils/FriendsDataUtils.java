/*
 * Logs a user's id, avatar and nickname, then inserts the user into the friends database.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;

import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.db.FriendsDataDBHelper;

public class FriendsDataUtils {
    //保存用户数据到数据库
    public static void save(Context context, UserBean bean) {
        DeBugUtils.log_i("save_user==>id=" + bean.getId() + "  Head_link==>" + bean.getHead_link() + " nickname==>" + bean.getNickname());
        // A new helper is opened for each save and closed right after the insert.
        FriendsDataDBHelper<UserBean> helper = new FriendsDataDBHelper<UserBean>(context, UserBean.class);
        helper.insert(bean);
        helper.close();
    }
}
