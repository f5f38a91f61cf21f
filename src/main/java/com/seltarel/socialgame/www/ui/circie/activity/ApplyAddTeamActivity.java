/*
 * Sends a request to join a group together with a typed reason. The group id comes from an intent
 * extra. The title-bar submit action reads the text field and posts groupid and content to the
 * applyjoin endpoint while a loading dialog is shown. On success a dialog confirms the request and
 * closes the screen when tapped.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class ApplyAddTeamActivity extends BaseActivity {


    /**
     * Intent extra key for the id of the group being applied to; it is read once in initView.
     */
    public static final String GROUP_ID="groupid";

    private String groupid;

    @ViewInject(R.id.et_text)
    private EditText mText;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_apply_team;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        groupid = getIntent().getStringExtra(GROUP_ID);
        titleBar.setRedStyle();
        titleBar.initTitle("申请理由");
        // Submit is wired through the title bar in initView, so listener() has nothing to
        // register.
        titleBar.setAction("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }


    @Override
    protected void listener() {
    }

    //提交申请
    private void commit(){
        String content = mText.getText().toString();
        // An empty reason stops here with a message from EmptyUtils, and no request is sent.
        if (EmptyUtils.isEmpty_String(this,content,"您未输入任何申请理由")){
            return;
        }
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "提交申请中");
        RequestParams params=new RequestParams();
        params.addBodyParameter("groupid",groupid);
        params.addBodyParameter("content",content);
        HTTP.post(this, "api/groups/applyjoin", params, new PostCallBack_String(this,dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                WindowsUtils.showDialog(ApplyAddTeamActivity.this, "申请已提交，请耐心等待", new WindowsUtils.OnDialogClickListener() {
                    @Override
                    public void OnDialogClick(DialogInterface dialog, int which) {
                        // The screen closes only after the user taps the confirmation dialog, not
                        // as soon as the request succeeds.
                        ApplyAddTeamActivity.this.finish();
                    }
                });
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
