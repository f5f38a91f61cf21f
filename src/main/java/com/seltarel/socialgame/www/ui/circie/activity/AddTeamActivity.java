/*
 * Searches groups by an optional game and keyword, optionally with the device position, and shows
 * them in a paged pull-to-refresh list. The list loads as soon as the screen opens. Picking a game
 * from the popup or pressing search both store the new filter and start a refresh. Up clears the
 * rows and requests page 1, and Down requests the page counter inherited from BaseListActivity.
 * Each successful page is appended to beans.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.NearTeamAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.GameInfo;
import com.seltarel.socialgame.www.bean.NearTeamBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.popupwindows.GamePopupwindow;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入小组: groups found by game and keyword (api/groups/search); both may be empty. A row opens
 * the group, where the user can apply to join.
 */
public class AddTeamActivity extends BaseListActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_game)
    private TextView mGame;
    @ViewInject(R.id.et_search)
    private EditText mSearch;

    private List<NearTeamBean> beans;
    private NearTeamAdapter adapter;
    private GamePopupwindow gamePopupwindow;

    /**
     * Both start as empty strings rather than null. Otherwise the first request, made before any
     * choice, would carry the text "null" from string concatenation.
     */
    private String game_id = "";
    private String keyword = "";

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_add_team;
    }

    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("加入小组");
        titleBar.setRedStyle();

        beans = new ArrayList<>();
        adapter = new NearTeamAdapter(this, beans);
        listview.setAdapter(adapter);

        // Unlike the friend search, the list loads right away with no filter set.
        listview.autoRefresh();
    }

    @Override
    protected void listener_() {
        mGame.setOnClickListener(this);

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
                NearTeamBean bean = adapter.getItem(position);
                startActivity(new Intent(AddTeamActivity.this, TeamDetailsActivity.class)
                        .putExtra(TeamDetailsActivity.GROUP_ID, bean.getId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_game:
                if (gamePopupwindow == null) {
                    gamePopupwindow = new GamePopupwindow(this);
                }
                gamePopupwindow.startDialog();
                // The listener is set again on every tap. Each one replaces the last with the same
                // behaviour.
                gamePopupwindow.setOnItemClickListener(new GamePopupwindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(GameInfo bean, AdapterView<?> parent, View view, int position, long id) {
                        game_id = bean.getId();
                        mGame.setText(bean.getTitle());
                        gamePopupwindow.closeDialog();
                        // A new game restarts the list while keeping the current keyword.
                        listview.autoRefresh();
                    }
                });
                break;
        }
    }

    /**
     * 搜索 (android:onClick in the layout). An empty keyword lists the groups of the chosen game.
     */
    public void search(View v) {
        // No emptiness check here, so an empty field clears the keyword filter.
        keyword = mSearch.getText().toString();
        listview.autoRefresh();
    }

    /**
     * Example: game "3", empty keyword and lat 0 give "api/groups/search?p=1&game=3&keyword=" with
     * no position. Only the keyword goes through Uri.encode.
     */
    private void getData(int p) {
        // The position goes along as in the nearby list, only when both lat and lng are non-zero.
        HTTP.get(this, "api/groups/search?p=" + p + "&game=" + game_id + "&keyword=" + Uri.encode(keyword)
                        + (Common.lat != 0 && Common.lng != 0 ? "&lng=" + Common.lng + "&lat=" + Common.lat : ""),
                new GetCallBack_String<NearTeamBean>(this, listview, NearTeamBean.class) {
                    @Override
                    public void success(NearTeamBean bean, List<NearTeamBean> t, int code, ResponseInfo<String> responseInfo) {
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
