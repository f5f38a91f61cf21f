/*
 * First step of group creation: shows how many more groups UserDataUtils.getTeamNum allows, and
 * create moves on to CreateTeamTwoActivity unless that count is zero or less, in which case a
 * dialog stops it.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class CreateTeamActivity extends BaseActivity {
    @ViewInject(R.id.btn_buttom)
    private Button mButtom;
    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_create_team;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("创建小组");
        int num = UserDataUtils.getTeamNum(this);
        mButtom.setText("当前还可创建"+num+"个小组");
    }

    @Override
    protected void listener() {

    }


    /**
     * Reads the count again instead of trusting the number on the button, then finishes after
     * starting the next step so back skips this screen.
     */
    public void create(View v){

        int teamNum = UserDataUtils.getTeamNum(this);
        if (teamNum<=0){
            WindowsUtils.showDialog(this, "您不能再创建更多的小组了", null);
            return;
        }
        startActivity(new Intent(CreateTeamActivity.this,CreateTeamTwoActivity.class));
        finish();
    }
}
