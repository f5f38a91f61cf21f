/*
 * Last step of group creation. It takes the CreateTeamNativeBean filled by earlier steps and
 * collects a description while a counter shows the typed length. Submit sets the description on
 * the bean and posts all its fields, built by ParamsUtils.buildParams, to groups/create. On
 * success it updates the cached user's group_count and shows a dialog that closes the screen.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.bean.native_bean.CreateTeamNativeBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.ParamsUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class CreateTeamFiveActivity extends BaseActivity {

    /**
     * Limit shown in the counter text, as in "12/50"; here it is used only to build that text.
     */
    private final int text_max_num=50;

    @ViewInject(R.id.tv_num)
    private TextView num;
    @ViewInject(R.id.et_text)
    private EditText text;

    public static final String CREATE_TEAM_NATIVE_BEAN="CreateTeamNativeBean";

    private CreateTeamNativeBean nativeBean;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_create_team_five;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("输入小组简介");
        titleBar.setAction("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        // The bean arrives as a Serializable extra under this screen's key, which
        // CreateTeamFourActivity uses when it starts this screen.
        nativeBean = (CreateTeamNativeBean) getIntent().getSerializableExtra(CREATE_TEAM_NATIVE_BEAN);
        // The counter starts at "0/50" before anything is typed.
        num.setText("0/"+text_max_num);
    }

    @Override
    protected void listener() {
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the field's current length after each change: typing 12 characters shows
                // "12/50".
                num.setText(text.length()+"/"+text_max_num);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void commit(){
        String msg = text.getText().toString();
        if (EmptyUtils.isEmpty_String(this,msg,"请输入简介")){
            return;
        }
        // The description must be set before buildParams so it is included in the request.
        nativeBean.setDescription(msg);
        DeBugUtils.log_i("nativeBean=" + nativeBean.toString());
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "提交数据中");
        RequestParams params=new RequestParams();
        ParamsUtils.buildParams(params,nativeBean);
        HTTP.post(this, "api/groups/create", params, new PostCallBack_String(this,dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                //减少可创建小组数量
                UserBean userBean = UserDataUtils.getBean(CreateTeamFiveActivity.this);
                try {
                    // group_count is stored as text, so it is parsed, changed and written back:
                    // "2" becomes "3". Any exception, including a null bean or non-numeric text,
                    // is caught and printed, and the success dialog still shows.
                    int group_count = Integer.parseInt(userBean.getGroup_count());
                    userBean.setGroup_count(String.valueOf(group_count + 1));
                    UserDataUtils.save(CreateTeamFiveActivity.this, userBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The screen finishes only when the user taps the success dialog.
                WindowsUtils.showDialog(CreateTeamFiveActivity.this, "创建成功", new WindowsUtils.OnDialogClickListener() {
                    @Override
                    public void OnDialogClick(DialogInterface dialog, int which) {
                        CreateTeamFiveActivity.this.finish();
                    }
                });
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
