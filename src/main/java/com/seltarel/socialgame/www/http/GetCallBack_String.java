/*
 * Turns the string body of a GET response into objects of type T for the subclass, then clears
 * whatever loading UI the caller supplied. onSuccess_mine first tries to parse the body as one
 * object of clazz. If fastjson throws JSONException, it parses the body as a list instead. The
 * outcome always arrives through the single abstract success method. onFinish_mine stops each
 * refresh widget or dialog that was passed to the constructor. Each constructor sets a different
 * subset of these optional fields, and the ones left unset stay null and are skipped.
 */
package com.seltarel.socialgame.www.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.base.BaseRequestCallBack;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.view.PullListview;
import com.seltarel.socialgame.www.view.PullToRefreshSwipeMenuListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public abstract class GetCallBack_String<T> extends BaseRequestCallBack<String> {

    /**
     * Target class for both the object parse and the list parse; the constructor taking only a
     * Context leaves it null.
     */
    private Class<T> clazz;
    private PullListview mPullListview;
    private LoadingDialog dialog;
    private PullToRefreshListView refreshListView;
    private PtrClassicFrameLayout mPtrFrame;
    private PullToRefreshSwipeMenuListView swipeMenuListView;

    public GetCallBack_String(Context context) {
        super(context);
    }


    public GetCallBack_String(Context context, Class<T> clazz) {
        super(context);
        this.clazz = clazz;
    }


    public GetCallBack_String(Context context,
                              PtrClassicFrameLayout frameLayout,
                              Class<T> clazz) {
        super(context);
        this.clazz = clazz;
        this.mPtrFrame = frameLayout;
    }

    public GetCallBack_String(Context context,
                              PullToRefreshListView refreshListView,
                              Class<T> clazz) {
        super(context);
        this.clazz = clazz;
        this.refreshListView = refreshListView;
    }

    public GetCallBack_String(Context context,
                              PullToRefreshSwipeMenuListView refreshListView,
                              Class<T> clazz) {
        super(context);
        this.clazz = clazz;
        this.swipeMenuListView = refreshListView;
    }

    public GetCallBack_String(Context context,
                              PullToRefreshListView refreshListView,
                              LoadingDialog dialog,
                              Class<T> clazz) {
        super(context);
        this.clazz = clazz;
        this.refreshListView = refreshListView;
        this.dialog = dialog;
    }


    public GetCallBack_String(Context context,
                              PullListview pullListview,
                              LoadingDialog dialog,
                              Class<T> clazz) {
        super(context);
        this.clazz = clazz;
        this.mPullListview = pullListview;
        this.dialog = dialog;
    }

    public GetCallBack_String(Context context,
                              LoadingDialog dialog,
                              Class<T> clazz) {
        super(context);
        this.clazz = clazz;
        this.dialog = dialog;
    }


    public GetCallBack_String(Context context,
                              PullListview pullListview,
                              Class<T> clazz) {
        super(context);
        this.clazz = clazz;
        this.mPullListview = pullListview;
    }

    public abstract void failure(HttpException exception, String reason);

    /**
     * On the object path, t is the parsed or default-built instance and ts is a new empty list. On
     * the list path, t is null and ts is never null, though it may be empty.
     */
    public abstract void success(T t,
                                 List<T> ts,
                                 int statusCode,
                                 ResponseInfo<String> json);

    @Override
    public void onSuccess_mine(int statusCode, ResponseInfo<String> json) {
        String result = json.result;
        DeBugUtils.log_i("success json==>" + result);
        Header[] h = json.getAllHeaders();
        for (int i = 0; i < h.length; i++) {
            DeBugUtils.log_i("success header==>" + h[i].getName() + "    " + h[i].getValue());
        }
        try {
            T t = JSON.parseObject(result, clazz);
            // When parsing yields null, a default object is built through the class's no-argument
            // constructor; if that reflection fails, the error is printed and t stays null.
            if (t == null)
                try {
                    t = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            success(t, new ArrayList<T>(), statusCode, json);

        } catch (JSONException e1) {
            // Not a single object: fall back to parsing a list
            e1.printStackTrace();
            // Reached only when the single-object parse threw; a null result from getBeans is
            // replaced by an empty list so the subclass can read ts without a null check.
            List<T> ts = JsonUtils.getBeans(result, clazz);
            if (ts == null) {
                ts = new ArrayList<>();
            }
            // An empty list tells the PullListview there is nothing more to load, for example when
            // a page beyond the last one returns no items.
            if (mPullListview != null && ts.size() == 0)
                mPullListview.onNoMoreData();
            success(null, ts, statusCode, json);
        }
    }

    @Override
    public void onFailure_mine(HttpException exception, String reason) {
        DeBugUtils.log_i("failure json==>" + reason);
        failure(exception, reason);
    }

    @Override
    public void onFinish_mine() {
        // Each widget is checked on its own, so a callback built with several widgets resets all
        // of them.
        if (mPullListview != null)
            mPullListview.onRefreshComplete();
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
        if (refreshListView != null && refreshListView.isRefreshing()) {
            refreshListView.onRefreshComplete();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Both load-more and refresh are stopped because the callback does not track which of the
        // two gestures started the request.
        if (swipeMenuListView != null){
            swipeMenuListView.stopLoadMore();
            swipeMenuListView.stopRefresh();
        }
    }
}
