/*
 * Lets the user file a complaint against another user. The target user's id arrives as an intent
 * extra under UID, and the title bar's submit action calls commit. commit posts the typed reason
 * with that id to api/users/complain. On success a dialog confirms the submission and closes the
 * screen when tapped; the failure override is empty.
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

/**
 * 投诉
 */
public class TouSuActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the id of the user being reported; it is read once
     * in initView.
     */
    public static final String UID = "uis";
    @ViewInject(R.id.et_text)
    private EditText mText;
    private String uid;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_tousu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Stored as given, possibly null; commit checks it with EmptyUtils before any request is
        // built.
        uid = getIntent().getStringExtra(UID);

        titleBar.initTitle("投诉");
        titleBar.setRedStyle();
        titleBar.setAction("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    @Override
    protected void listener() {

    }

    private void commit() {
        String content = mText.getText().toString();

        // Each check gets its own prompt text and returns true to abort. The || short-circuits, so
        // when uid is empty the content check and its prompt are skipped.
        if (EmptyUtils.isEmpty_String(this, uid, "用户id为空") || EmptyUtils.isEmpty_String(this, content, "请输入投诉理由"))
            return;

        // The loading dialog is passed to PostCallBack_String together with the activity; the
        // overrides below never touch it themselves.
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "提交中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("to_uid", uid);
        params.addBodyParameter("content", content);
        HTTP.post(this, "api/users/complain", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // finish runs only from the dialog's click handler, so the screen stays open until
                // the user acknowledges the message.
                WindowsUtils.showDialog(TouSuActivity.this, "已提交投诉信息", new WindowsUtils.OnDialogClickListener() {
                    @Override
                    public void OnDialogClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }
}
