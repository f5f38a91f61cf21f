/*
 * Searches users by keyword and shows them in a paged pull-to-refresh list. search() stores the
 * keyword and starts a refresh on the list. The Up callback clears the rows and requests page 1,
 * and Down requests the current page counter. getData() skips the request while no keyword is set.
 * It appends each returned page to beans and advances the page counter inherited from
 * BaseListActivity.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.AddFriendsAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.bean.AddFriendsBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加朋友: users found by a keyword (api/users/search). A row opens the user's profile, where the
 * friend request is sent.
 */
public class AddFriendsActivity extends BaseListActivity {

    @ViewInject(R.id.et_search)
    private EditText mSearch;

    /**
     * The same list instance backs the adapter, so success only appends to it and notifies.
     */
    private List<AddFriendsBean> beans;
    private AddFriendsAdapter adapter;

    /**
     * The keyword of the last search. Nothing is requested before the first search.
     */
    private String keyword;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_add_friends;
    }

    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("添加朋友");
        titleBar.setRedStyle();

        beans = new ArrayList<>();
        adapter = new AddFriendsAdapter(this, beans);
        listview.setAdapter(adapter);
    }

    @Override
    protected void listener_() {
        // Up restarts from page 1 after clearing the rows, and Down fetches the page the counter
        // points at.
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page);
            }

            @Override
            public void Down() {
                getData(page);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's bean gives the user id the profile screen needs.
                AddFriendsBean bean = adapter.getItem(position);
                startActivity(new Intent(AddFriendsActivity.this, FriendsDetailsActivity.class)
                        .putExtra(FriendsDetailsActivity.UID, bean.getId()));
            }
        });
    }

    /**
     * 搜索 (android:onClick in the layout)
     */
    public void search(View v) {
        // Stored even when empty, so after an empty search later pulls request nothing.
        keyword = mSearch.getText().toString();
        if (!EmptyUtils.isEmpty_String(this, keyword, "请输入关键字")) {
            listview.autoRefresh();
        }
    }

    private void getData(int p) {
        // A pull before any search has nothing to look for.
        if (TextUtils.isEmpty(keyword)) {
            // No request, and so no callback, follows here, so the pull is ended at once.
            listview.onRefreshComplete();
            return;
        }
        // Uri.encode escapes the keyword for the query string; for example "a b" is sent as
        // "a%20b".
        HTTP.get(this, "api/users/search?p=" + p + "&keyword=" + Uri.encode(keyword),
                new GetCallBack_String<AddFriendsBean>(this, listview, AddFriendsBean.class) {
                    @Override
                    public void success(AddFriendsBean bean, List<AddFriendsBean> t, int code, ResponseInfo<String> responseInfo) {
                        beans.addAll(t);
                        adapter.notifyDataSetChanged();
                        // Advances only on success, so a failed load asks for the same page again.
                        page++;
                    }

                    @Override
                    public void failure(HttpException e, String s) {

                    }
                });
    }
}
