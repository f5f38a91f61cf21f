/*
 * Parses a POST response body into a PostBean and routes it to the subclass. A non-null bean goes
 * to success. An unparsable or empty body shows a toast and goes to failure with a new
 * HttpException carrying the status code. onFinish_mine dismisses the optional loading dialog.
 */
package com.seltarel.socialgame.www.http;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.base.BaseRequestCallBack;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public abstract class PostCallBack_String extends BaseRequestCallBack<String> {

    private LoadingDialog dialog;

    public PostCallBack_String(Context context) {
        super(context);
    }

    public PostCallBack_String(Context context, LoadingDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    public abstract void failure(HttpException exception, String reason);

    public abstract void success(PostBean postBean, int statusCode, ResponseInfo<String> json);

    @Override
    public void onSuccess_mine(int statusCode, ResponseInfo<String> json) {
        final String result = json.result;
        DeBugUtils.log_i("success json==>" + result);
        // A null bean is routed to failure so that success is only ever called with a non-null
        // PostBean.
        PostBean postBean = JsonUtils.getBean(result, PostBean.class);
        if (postBean != null)
            success(postBean, statusCode, json);
        else {
            WindowsUtils.showToast(context, "解析数据为空");
            failure(new HttpException(statusCode, "解析数据为空"), "解析数据为空");
        }
    }

    @Override
    public void onFailure_mine(HttpException exception, String reason) {
        DeBugUtils.log_i("failure json==>" + reason);
        failure(exception, reason);
    }

    @Override
    public void onFinish_mine() {
        // The dialog is dismissed only if it is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
