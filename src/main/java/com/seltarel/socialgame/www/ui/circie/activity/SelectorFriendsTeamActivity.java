/*
 * Reuses SelectorFriendsActivity's friend picker but lists only friends who are not yet in the
 * group named by the GROUP_ID extra. It overrides getData to call "api/users/notingroupfriends"
 * with the page and group id. Results are appended to the inherited list, and page advances.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.mine.activity.SelectorFriendsActivity;

import java.util.List;

/**
 *@desc 选择好友添加为小组新成员
 */

public class SelectorFriendsTeamActivity extends SelectorFriendsActivity {


    public static final String GROUP_ID = "groupid";

    private String groupid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before super.initView so that groupid is already set if the parent's setup leads to
        // a getData call.
        groupid = getIntent().getStringExtra(GROUP_ID);

        super.initView(savedInstanceState);

    }

    @Override
    protected void listener() {
        super.listener();
    }

    @Override
    protected void getData(int pageNo) {
        // Example: page 1 with group id "7" requests "api/users/notingroupfriends?p=1&groupid=7".
        HTTP.get(this,
                "api/users/notingroupfriends?p=" + pageNo+"&groupid="+groupid,
                new GetCallBack_String<FriendsBean>(SelectorFriendsTeamActivity.this,mPulllistview, FriendsBean.class) {
                    @Override
                    public void success(FriendsBean bean, List<FriendsBean> t, int code, ResponseInfo<String> responseInfo) {
                        beans.addAll(t);
                        adapter.notifyDataSetChanged();
                        page++;
                    }

                    @Override
                    public void failure(HttpException e, String s) {
                    }
                });
    }

}
