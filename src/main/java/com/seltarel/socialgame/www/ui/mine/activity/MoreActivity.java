/*
 * Settings-style menu screen with five rows, each wired to onClick in listener. Rows two to four
 * (update check, cache dialog and an about page in WebActivity) work for anyone. Rows one and five
 * first require UserDataUtils.isLogin and otherwise send the user to ZhuActivity. Logging out goes
 * through exit(View), which asks for confirmation and then either calls the server logout endpoint
 * or, when no login is stored, only performs the local cleanup. Both paths end by closing the
 * activities tracked by ActivtyManager and opening ZhuActivity.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.ActivtyManager;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.dialog.MessageDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.URL;
import com.seltarel.socialgame.www.ui.WebActivity;
import com.seltarel.socialgame.www.ui.main.activity.ZhuActivity;
import com.seltarel.socialgame.www.utils.EMChatUtils;
import com.seltarel.socialgame.www.utils.UpdateUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class MoreActivity  extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.layout_one)
    private RelativeLayout mItem_1;
    @ViewInject(R.id.layout_two)
    private RelativeLayout mItem_2;
    @ViewInject(R.id.layout_three)
    private RelativeLayout mItem_3;
    @ViewInject(R.id.layout_four)
    private RelativeLayout mItem_4;
    @ViewInject(R.id.layout_five)
    private RelativeLayout mItem_5;


    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_more;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("更多");
    }

    @Override
    protected void listener() {
        mItem_1.setOnClickListener(this);
        mItem_2.setOnClickListener(this);
        mItem_3.setOnClickListener(this);
        mItem_4.setOnClickListener(this);
        mItem_5.setOnClickListener(this);
    }

    /**
     * Dispatch runs in two passes: the first switch handles the rows that need no login and
     * returns, so only layout_one, layout_five or an unhandled id reach the login check below.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_two:
                UpdateUtils.update(this);
                return;
            case R.id.layout_three:
                clear();
                return;
            case R.id.layout_four:
                // The page address is the shared base URL.url plus a fixed path, so it follows
                // whatever host that constant holds.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title","关于我们")
                        .putExtra("url", URL.url + "Home/ItemWap/about"));
                return;
        }
        // A row that needs an account, tapped without one, opens ZhuActivity and never reaches the
        // second switch.
        if (!UserDataUtils.isLogin(this)){
            startActivity(new Intent(this,ZhuActivity.class));
            return;
        }
        switch (v.getId()){
            case R.id.layout_one:
                startActivity(new Intent(this,ChagePassActivity.class));
                return;
            case R.id.layout_five:
                startActivity(new Intent(this,FanKuiActivity.class));
                return;

        }
    }

    /**
     * Shows a single-button information dialog; goneRight is called after show to hide the right
     * button, and the left button only dismisses the dialog.
     */
    private void clear(){
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMsg("已为您清除缓存。");
        dialog.setLeftText("我知道了");
        dialog.show();
        dialog.goneRight();
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }



    /**
     * The View argument is not read; the method only builds a two-button confirmation dialog in
     * which the right button cancels and the left button proceeds.
     */
    public void exit(View v){
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMsg("确定要退出登录吗?");
        dialog.setLeftText("确定");
        dialog.setRightText("取消");
        dialog.show();
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a stored login the server is called first, and the cleanup runs in exit()'s
                // success callback; without one the same four cleanup steps run here immediately.
                if (UserDataUtils.isLogin(MoreActivity.this)){
                    exit();
                }else {
                    EMChatUtils.exit(MoreActivity.this);
                    UserDataUtils.clear(MoreActivity.this);
                    // ActivtyManager finishes its tracked activities before ZhuActivity is
                    // started, so the new screen is launched only after that call returns.
                    ActivtyManager.getInstance().finishAll();
                    startActivity(new Intent(MoreActivity.this, ZhuActivity.class));
                }
            }
        });
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts to api/users/logout with empty parameters while a loading dialog is shown; the dialog
     * is handed to PostCallBack_String together with the activity.
     */
    private void exit(){
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this,"退出中");
        HTTP.post(this, "api/users/logout", new RequestParams(), new PostCallBack_String(this,dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // The chat session and stored user data are cleared only after the server reports
                // success; the failure callback does nothing, so local login state is kept in that
                // case.
                EMChatUtils.exit(MoreActivity.this);
                UserDataUtils.clear(MoreActivity.this);
                ActivtyManager.getInstance().finishAll();
                startActivity(new Intent(MoreActivity.this, ZhuActivity.class));
            }

            @Override
            public void failure(HttpException exception,String msg) {

            }
        });
    }
}
