/*
 * Loads the game category list and forwards only the parsed list to a caller-supplied CallBack,
 * shielding callers from GetCallBack_String's two-result signature.
 */
package com.seltarel.socialgame.www.http.utils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;

import java.util.List;

public class GetGame {

    public static void get(Context context, final CallBack callBack) {
        HTTP.get(context, "api/category/game", new GetCallBack_String<GameListBean>(context, GameListBean.class) {
            @Override
            public void success(GameListBean bean, List<GameListBean> beans, int statusCode, ResponseInfo<String> json) {
                if (callBack != null)
                    callBack.OnSuccess(beans, statusCode, json);
            }

            @Override
            public void failure(HttpException exception, String reason) {
                if (callBack != null)
                    callBack.OnFailure(exception, reason);
            }
        });
    }

    public interface CallBack {

        /**
         * Receives the parsed games, which may be an empty list, together with the raw response.
         */
        void OnSuccess(List<GameListBean> beans, int statusCode, ResponseInfo<String> json);

        void OnFailure(HttpException exception, String reason);
    }
}
