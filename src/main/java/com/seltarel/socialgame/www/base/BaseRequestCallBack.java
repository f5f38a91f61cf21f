/*
 * Wraps xUtils request callbacks so subclasses implement onSuccess_mine, onFailure_mine and
 * onFinish_mine instead of the library methods. On success the status code is logged and passed
 * with the response, and then onFinish_mine runs. On failure onFailure_mine runs first. Exception
 * code 402 then shows a re-login dialog and skips onFinish_mine. Any other code shows the
 * URL-decoded message in a dialog and then calls onFinish_mine.
 */
package com.seltarel.socialgame.www.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.seltarel.socialgame.www.ui.main.activity.ZhuActivity;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.net.URLDecoder;

public abstract class BaseRequestCallBack<T> extends RequestCallBack<T> {
    protected Context context;
    public BaseRequestCallBack(Context context) {
        this.context = context;
    }
    @Override
    public void onSuccess(ResponseInfo<T> responseInfo) {
        int code=responseInfo.statusCode;
        DeBugUtils.log_i("statusCode="+code);
        onSuccess_mine(code,responseInfo);
        onFinish_mine();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        onFailure_mine(e,s);
        if(e.getExceptionCode()==402){//需要重新登录
            showReLoginDialog();
        }else {
            DeBugUtils.log_i("e.getExceptionCode()="+e.getExceptionCode());
            DeBugUtils.log_i("e.getMessage()="+e.getMessage());
            DeBugUtils.log_i("e.getLocalizedMessage()="+e.getLocalizedMessage());
            e.printStackTrace();
            try {
                // If decoding throws, s keeps its original value, because it is reassigned only
                // when decode returns.
                s = URLDecoder.decode(s,"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            WindowsUtils.showDialog(context,s,null);
            onFinish_mine();
        }
    }

    private void CodeUtil(int code){
        switch(code){

        }

    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out. The button clears stored
     * user data, finishes every activity registered with ActivtyManager, and starts ZhuActivity
     * from this callback's context.
     */
    private void showReLoginDialog(){
        new AlertDialog.Builder(context).setMessage("您的账号在其他地方登录，请重新登录。")
                .setPositiveButton("我知道了，去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserDataUtils.clear(context);
                        ActivtyManager.getInstance().finishAll();
                        context.startActivity(new Intent(context,ZhuActivity.class));
                    }
                }).setCancelable(false).show();
    }

    public abstract void onSuccess_mine(int statusCode,ResponseInfo<T> responseInfo);
    public abstract void onFailure_mine(HttpException e, String s);
    public abstract void onFinish_mine();
}
