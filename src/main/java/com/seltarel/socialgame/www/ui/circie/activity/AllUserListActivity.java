/*
 * Shows the members of one group in a pull-to-refresh list, loaded from the groupusers endpoint
 * with the group id passed in the intent. If the intent marks the viewer as publisher, a title-bar
 * action switches between a normal mode and a delete mode. In delete mode the adapter shows
 * selection UI and a delete button appears. Delete posts the selected member ids to the removal
 * endpoint, broadcasts "action_team_details", then clears and reloads the list. The beans list is
 * the adapter's data: getData only appends to it, so the callers that want a fresh list clear it
 * first.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.FriendsAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.List;

public class AllUserListActivity extends BaseActivity {


    /**
     * Intent extra key for the group id; the value read with it is sent as groupid on both the
     * list request and the removal request.
     */
    public static final String GROUP_ID="groupis";
    /**
     * Intent extra key; when true, initView sets up the delete toggle, and a missing extra counts
     * as false.
     */
    public static final String IS_PUBLISHER="ispublisher";
    private  String groupId;
    @ViewInject(R.id.btn_delete)
    private Button mDelete;

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    private ListView listview;

    private FriendsAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initView, so changes here only show after
     * notifyDataSetChanged.
     */
    private  List<FriendsBean> beans;
    private boolean isPublisher=false;
    private boolean isDeleteModse=false;
    
    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_group_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        groupId = getIntent().getStringExtra(GROUP_ID);
        titleBar.initTitle("参与人员");
        titleBar.setRedStyle();

        isPublisher=getIntent().getBooleanExtra(IS_PUBLISHER,false);
        //初始化LISTVIEW
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview = refreshListView.getRefreshableView();
        beans = new ArrayList<>();
        // The adapter gets the beans reference itself, which is why getData's addAll reaches the
        // screen.
        adapter = new FriendsAdapter(this, beans);
        listview.setAdapter(adapter);
        // The first load runs for every viewer, before the publisher-only mode setup.
        getData(groupId);
        // Without the publisher flag no title-bar action is set, so delete mode can't be reached.
        if (isPublisher){
            initMorenMode_UI();
        }
    }
    /**
     * Switches the adapter to selection UI, shows the delete button and replaces the title action
     * with "cancel", which calls back into the normal mode. The two mode methods each register the
     * other as the next action, so the toggle alternates.
     */
    private void initDeleteMode_UI(){
        isDeleteModse=true;
        adapter.isDeleteMode_UI(true);
        adapter.notifyDataSetChanged();
        mDelete.setVisibility(View.VISIBLE);
        titleBar.setAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initMorenMode_UI();
            }
        });
    }
    /**
     * Normal mode: hides the delete button and sets the title action that enters delete mode; it
     * is also the starting state for publishers.
     */
    private void initMorenMode_UI(){
        isDeleteModse=false;
        adapter.isDeleteMode_UI(false);
        adapter.notifyDataSetChanged();
        mDelete.setVisibility(View.GONE);
        titleBar.setAction("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDeleteMode_UI();
            }
        });
    }

    @Override
    protected void listener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getData appends, so the list is cleared first; otherwise a refresh would show
                // every member twice.
                beans.clear();
                adapter.notifyDataSetChanged();
                getData(groupId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(groupId);
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Delete(groupId);
            }
        });
    }
    /**
     * Loads the group's members and appends them; an empty group id stops it here, with EmptyUtils
     * given the message, before any request.
     */
    private void getData(String groupid){
        if (EmptyUtils.isEmpty_String(this,groupid,"groupid为空")){
            return;
        }
        HTTP.get(this, "api/groups/groupusers?groupid="+groupid, new GetCallBack_String<FriendsBean>(this,refreshListView,FriendsBean.class) {
            @Override
            public void success(FriendsBean bean, List<FriendsBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * Reads the selection from the adapter and shows a toast with no request when nothing is
     * selected.
     */
    private void Delete(String groupid){
        List<FriendsBean> friend_beans = adapter.getSelectList();
        if (friend_beans==null||friend_beans.size()==0){
            WindowsUtils.showToast(this,"您未选择好友");
            return;
        }
        //存储UID
        String uids="";
        // Builds a comma list of ids: ids 3 and 7 give "3,7," and the substring below trims it to
        // "3,7".
        for (FriendsBean bean:friend_beans){
            uids+=bean.getId()+",";
        }
        // The size check above guarantees at least one id, so the string is never empty when its
        // last character is cut.
        uids=uids.substring(0,uids.length()-1);
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "删除中");
        RequestParams params=new RequestParams();
        params.addBodyParameter("groupid",groupid);
        params.addBodyParameter("uids",uids);
        HTTP.post(this, "api/groups/removeusergroup", params, new PostCallBack_String(this,dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // 发广播
                Intent intent = new Intent("action_team_details");
                // Notifies any receiver registered for the "action_team_details" action that the
                // group's members changed.
                sendBroadcast(intent);

                // Clears and reloads the whole list so the removed members disappear.
                beans.clear();
                adapter.notifyDataSetChanged();
                getData(groupId);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });



    }
}
