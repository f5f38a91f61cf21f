/*
 * Requests a page of friends. The page number p is always sent, while sex and games are appended
 * only when non-empty. For example, p=2, sex "" and game "x" give "api/users/friends?p=2&games=x".
 */
package com.seltarel.socialgame.www.http.utils;

import android.content.Context;
import android.text.TextUtils;

import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;

public class GetFriendsList {
    public static void get(Context context,
                           int p,
                           String sex,
                           String game,
                           GetCallBack_String<FriendsBean> callBack){
        String path="api/users/friends"+"?p="+p
                +(TextUtils.isEmpty(sex)?"":"&sex="+sex)
                +(TextUtils.isEmpty(game)?"":"&games="+game);
        HTTP.get(context,path,callBack);
    }
}
