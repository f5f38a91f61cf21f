/*
 * Second step of creating a challenge. It takes the game id and start time from the starting
 * intent and gets the net bar and team from two picker screens, which report back through
 * onActivityResult into netbar_id and team_id. It reads title and content from the form. publish()
 * checks the required fields and asks for confirmation. post() then sends everything to
 * api/play/create. On success it broadcasts a list reload, returns RESULT_OK and finishes.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.SelectorWangBaBean;
import com.seltarel.socialgame.www.bean.SelectorZhanDuiBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.dialog.MessageDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.ParamsUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

/**
 * 发起约战, step 2: net bar, optional team, title and optional content, then api/play/create.
 * Step 1 passes the game id and start time. On success the list is told to reload and
 * RESULT_OK closes step 1 as well.
 */
public class YueZhanTwoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with YuezhanActivity, which fills both before starting this screen.
     */
    public static final String GAME_ID = "game_id";
    public static final String START_TIME = "start_time";

    @ViewInject(R.id.item_wangba)
    private RelativeLayout mItemWangBa;
    @ViewInject(R.id.tv_wangba)
    private TextView mWangBa;
    @ViewInject(R.id.item_zhandui)
    private RelativeLayout mItemZhanDui;
    @ViewInject(R.id.tv_zhandui)
    private TextView mZhanDui;
    @ViewInject(R.id.et_title)
    private EditText mTitle;
    @ViewInject(R.id.et_content)
    private EditText mContent;

    /**
     * game_id and start_time are read once in initView and posted unchanged. netbar_id and team_id
     * stay null until a picker returns a choice.
     */
    private String game_id;
    private String start_time;
    private String netbar_id;
    private String team_id;

    /**
     * The two codes must differ, because onActivityResult tells the pickers apart only by them.
     */
    private int requestCode_netbar = 1;
    private int requestCode_zhandui = 2;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_yuezhan_two;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("发起约战");
        titleBar.setRedStyle();

        // Read only here, so the values stay fixed for the life of this screen.
        game_id = getIntent().getStringExtra(GAME_ID);
        start_time = getIntent().getStringExtra(START_TIME);
    }

    @Override
    protected void listener() {
        mItemWangBa.setOnClickListener(this);
        mItemZhanDui.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_wangba:
                // This FROM value shows the picker's search bar. 0 coordinates mean unknown.
                startActivityForResult(new Intent(this, SelectWangBaActivity.class)
                        .putExtra(SelectWangBaActivity.FROM, YueZhanTwoActivity.class.getSimpleName())
                        .putExtra(SelectWangBaActivity.LAT, Common.lat)
                        .putExtra(SelectWangBaActivity.LNG, Common.lng), requestCode_netbar);
                break;
            case R.id.item_zhandui:
                // Teams the user captains, with a "创建战队" action.
                startActivityForResult(new Intent(this, SelectZhanDuiActivity.class)
                        .putExtra(SelectZhanDuiActivity.FROM, SelectZhanDuiActivity.class.getSimpleName()),
                        requestCode_zhandui);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result keeps the earlier choice.
        if (requestCode == requestCode_netbar) {
            SelectorWangBaBean bean = SelectWangBaActivity.getResultData(requestCode, resultCode, data);
            if (bean != null) {
                // The id is kept for the request, while only the title is shown on screen.
                netbar_id = bean.getId();
                mWangBa.setText(bean.getTitle());
            }
        }
        if (requestCode == requestCode_zhandui) {
            SelectorZhanDuiBean bean = SelectZhanDuiActivity.getResultData(requestCode, resultCode, data);
            if (bean != null) {
                team_id = bean.getId();
                mZhanDui.setText(bean.getTitle());
            }
        }
    }

    /**
     * 发布 (android:onClick in the layout)
     */
    public void publish(View v) {
        // Both texts are read and made final before the dialog opens, so the confirm listener
        // posts the values from the moment 发布 was tapped. Edits made while the dialog is up are
        // not sent.
        final String title = mTitle.getText().toString();
        final String content = mContent.getText().toString();
        // The || stops at the first empty value, so the title is only tested once a net bar has
        // been chosen.
        if (EmptyUtils.isEmpty_String(this, netbar_id, "请选择网吧")
                || EmptyUtils.isEmpty_String(this, title, "请输入约战主题"))
            return;

        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMsg("确定发布该约战吗？");
        // The confirming action sits on the left button and cancel on the right.
        dialog.setLeftText("发布");
        dialog.setRightText("取消");
        dialog.show();
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog is dismissed before post() opens the loading dialog, so the
                // two are not stacked.
                dialog.dismiss();
                post(title, content);
            }
        });
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void post(String title, String content) {
        // The loading dialog is handed to the callback together with the activity.
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "发布中");

        RequestParams params = new RequestParams();
        // These four fields are always sent. game_id and start_time come from step 1, netbar_id
        // from the picker and title from the form.
        params.addBodyParameter("game_id", game_id);
        params.addBodyParameter("start_time", start_time);
        params.addBodyParameter("netbar_id", netbar_id);
        params.addBodyParameter("title", title);
        // The team and the content are optional and only sent when present.
        ParamsUtils.NoEmpty(params, "team_id", team_id);
        ParamsUtils.NoEmpty(params, "content", content);

        // On success the order is toast, broadcast, result, finish. The broadcast makes
        // YuezhanFragment's receiver reload the challenge list.
        HTTP.post(this, "api/play/create", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                WindowsUtils.showToast(YueZhanTwoActivity.this, "发布成功");
                sendBroadcast(new Intent(Common.ACTION_YUE_ZHAN_LIST));
                // The result must be set before finish() so YuezhanActivity receives RESULT_OK and
                // closes as well.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
