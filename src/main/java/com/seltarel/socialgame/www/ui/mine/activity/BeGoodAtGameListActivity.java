/*
 * Shows the user's good-at games page by page in a pull list, or an empty-state panel when the
 * first page returns nothing. A pull refresh clears the list and reloads from page 1, while
 * loading more asks for the next page. An "action_begoodd_list" broadcast triggers the same
 * refresh. The add action, the empty-state button and item taps all open BeGoodAtGameInfoActivity;
 * an item tap passes its GoodGame, so that page opens in edit mode.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.BeGoodAtGameAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.GoodGame;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.ReceiverHelper;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * // 擅长游戏列表
 */
public class BeGoodAtGameListActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullListview mListview;
    @ViewInject(R.id.layout_NoHave_data)
    private LinearLayout mLayout;
    @ViewInject(R.id.btn_ok)
    private Button mBtnOk;

    private ReceiverHelper receiverHelper;

    /**
     * The same list object the adapter shows. getData appends to it, and a refresh clears it.
     */
    private List<GoodGame> beans;
    private BeGoodAtGameAdapter mGameAdapter;
    // 标示有无数据
    private boolean isHaveData = true;
    // 当前页面
    private int page = 1;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_be_good_at_game;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("擅长游戏");
        titleBar.setRedStyle();

        titleBar.setAction("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeGoodAtGameListActivity.this, BeGoodAtGameInfoActivity.class);
                startActivity(intent);
            }
        });

        // beans is assigned inside the argument, so the adapter and this activity share one list.
        mGameAdapter = new BeGoodAtGameAdapter(this, beans = new ArrayList<>());
        mListview.setAdapter(mGameAdapter);
        mListview.autoRefresh();

        // The info page sends this action after a save or delete, and the list then reloads.
        receiverHelper = new ReceiverHelper(this, "action_begoodd_list", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mListview.autoRefresh();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver before the activity is torn down.
        receiverHelper.unregisterReceiver();
        super.onDestroy();
    }

    /**
     * 初始化 在页面main中显示数据
     * // 有数据,显示列表
     * // 无数据,显示默认页面
     */
    private void initMainView() {

        // isHaveData is decided from the first page only.
        if (isHaveData) {
            mListview.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.GONE);

        } else {
            mListview.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            initNoHaveData();
        }
    }

    private void initNoHaveData() {
        // Set each time the empty state is shown, replacing the previous listener.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BeGoodAtGameListActivity.this, BeGoodAtGameInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void listener() {
        mListview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // On refresh, the list is emptied and redrawn before the request, and page
                // restarts at 1.
                beans.clear();
                mGameAdapter.notifyDataSetChanged();
                page = 1;
                getData(page);
            }

            @Override
            public void Down() {
                // On load more, page already points at the next unread page, because success
                // increments it.
                getData(page);
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodGame item = mGameAdapter.getItem(position);


                Intent intent = new Intent(BeGoodAtGameListActivity.this, BeGoodAtGameInfoActivity.class);
                // The tapped GoodGame goes along as an extra, which puts the info page in edit
                // mode.
                intent.putExtra(BeGoodAtGameInfoActivity.GOOD_GAME_BEAN, item);
                startActivity(intent);
            }
        });

    }


    /**
     * 获取数据
     * // 1.判断显示
     * // 2.添加数据
     */
    private void getData(final int p) {
        // 获取擅长游戏列表
        HTTP.get(this, "api/users/mygames?p=" + p, new GetCallBack_String<GoodGame>(this, mListview, GoodGame.class) {

            @Override
            public void success(GoodGame bean, List<GoodGame> t, int code, ResponseInfo<String> responseInfo) {

                // Only page 1 chooses between the list and the empty panel. For example, 0 items
                // on page 1 shows the panel, and nothing is appended.
                if (p == 1) {
                    // 判断有无数据
                    if (t != null && t.size() > 0) {
                        isHaveData = true;
                    } else {
                        isHaveData = false;
                    }
                    // 初始化显示
                    initMainView();

                }

                // With data, the items are appended and page advances. If page 1 returns 5 items,
                // page becomes 2, so the next Down() requests p=2.
                if (isHaveData) {
                    beans.addAll(t);
                    mGameAdapter.notifyDataSetChanged();
                    page += 1;
                }
            }

            @Override
            public void failure(HttpException error, String msg) {


            }
        });

    }

}
