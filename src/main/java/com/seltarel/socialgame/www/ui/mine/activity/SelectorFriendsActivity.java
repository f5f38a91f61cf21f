/*
 * Shows the user's friends a page at a time in a pull-to-refresh list. When opened with
 * IS_SELECTOR_MORE set to true, it returns the chosen friends to the caller as one JSON string. A
 * pull-down refresh (Up) clears the list and loads page 1, and a load-more (Down) requests the
 * current page number. getData appends each successful page and advances the counter. Callers
 * start the screen for a result and turn the returned intent back into FriendsBean objects with
 * getResultData.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.SelectorFriendsAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.utils.GetFriendsList;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友
 */
public class SelectorFriendsActivity extends BaseActivity {

    protected PullListview mPulllistview;
    private boolean is_selector_more = false;
    /**
     * Intent extra keys: IS_SELECTOR_MORE is read in initView, and RESULT_KEY carries the JSON
     * string that getResultData reads back.
     */
    public static final String IS_SELECTOR_MORE = "is_selector_more";
    public static final String RESULT_KEY = "result_key";
    protected SelectorFriendsAdapter adapter;
    protected List<FriendsBean> beans;
    /**
     * Next page to request. It starts at 1, Up resets it to 1, and it is incremented only inside
     * the success callback, so a failed load asks for the same page again.
     */
    protected int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_selector_friends;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPulllistview = (PullListview) findViewById(R.id.pull_listview);
        titleBar.initTitle("选择好友");
        titleBar.setRedStyle();
        mPulllistview.autoRefresh();
        // This extra decides both the adapter's multi-select mode and whether the confirm action
        // exists; without it, the page never sets a result.
        is_selector_more = getIntent().getBooleanExtra(IS_SELECTOR_MORE, false);
        beans = new ArrayList<>();
        adapter = new SelectorFriendsAdapter(this, beans);
        // The adapter gets the mode before it is attached, so the list is built in single-select
        // or multi-select mode from the start.
        adapter.setIs_selector_more(is_selector_more);
        mPulllistview.setAdapter(adapter);
        if (is_selector_more) {
            titleBar.setAction("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is serialized to JSON so it fits in one string extra;
                    // getResultData parses it back into FriendsBean objects.
                    List<FriendsBean> list = adapter.getSelectList();
                    String json = JsonUtils.toJSONString(list);
                    DeBugUtils.log_i("json==>" + json);
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_KEY, json);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void listener() {
        mPulllistview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Up clears the adapter's map, the list and the page counter before reloading, so
                // rows and selections from an earlier load are not kept.
                adapter.clearMap();
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page);
            }

            @Override
            public void Down() {
                // Down uses the page that the last successful load has already advanced. With
                // pages 1 and 2 loaded, page is 3.
                getData(page);
            }
        });
    }

    protected void getData(int pageNo) {
        GetFriendsList.get(this, pageNo, null, null, new GetCallBack_String<FriendsBean>(this, mPulllistview, FriendsBean.class) {
            @Override
            public void success(FriendsBean bean, List<FriendsBean> t, int code, ResponseInfo<String> responseInfo) {
                // Rows are appended, not replaced; only Up empties the list. This is what lets
                // Down build a longer list page by page.
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * 得到Activity的返回值
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent
     * @return 结果对象
     */
    public static List<FriendsBean> getResultData(int requestCode, int resultCode, Intent data) {
        // Returns null when the result code is not RESULT_OK, when there is no JSON extra, or when
        // parsing throws, so every caller must check for null. For example, backing out of the
        // screen sets no result, so the caller gets null and does nothing.
        if (resultCode == RESULT_OK) {
            String json = data.getStringExtra(RESULT_KEY);
            if (json != null) {
                try {
                    return JsonUtils.getBeans(json, FriendsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
