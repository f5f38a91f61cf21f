/*
 * Notification screen with two tabs, friend requests and group notices, switched by a RadioGroup
 * over two fragments in one container. The starting tab comes from the PAGE intent extra. Opening
 * the screen clears the stored push flag and count, then broadcasts the action "action_red_num"
 * with no extras. When the running activity receives a new intent, both fragments are asked to
 * refresh.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.ui.circie.fragment.FriendeRequestFragment;
import com.seltarel.socialgame.www.ui.circie.fragment.ZhanDuiNotifyFragment;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.FragmentUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;

import java.util.ArrayList;

/**
 *@desc 通知消息--(好友通知 && 消息通知)
 */

public class NotiflyActivity extends BaseActivity {

    /**
     * Intent extra key for the starting tab: 0 for friend requests, 1 for group notices; a missing
     * extra defaults to 0.
     */
    public static final String PAGE = "page";

    @ViewInject(R.id.RadioGroup)
    private RadioGroup mGroup;

    private ArrayList<Fragment> fragments;

    private int page = 0;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_notifly;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        page = getIntent().getIntExtra(PAGE, 0);

        titleBar.initTitle("通知消息");
        titleBar.setRedStyle();

        // Fragment order matters: index 0 is FriendeRequestFragment and index 1 is
        // ZhanDuiNotifyFragment. This matches RadioButton_01 and RadioButton_02 and the casts in
        // onNewIntent.
        fragments = new ArrayList<>();
        FriendeRequestFragment fragment_01 = new FriendeRequestFragment();
        ZhanDuiNotifyFragment fragment_02 = new ZhanDuiNotifyFragment();
        fragments.add(fragment_01);
        fragments.add(fragment_02);

        DeBugUtils.log_i("page==>"+page);
        FragmentUtils.ShowFragment(getSupportFragmentManager(), R.id.fl_FrameLayout, fragments, page);


        // Only 0 and 1 check a button; any other page value leaves no button checked.
        if(page == 0){
            mGroup.check(R.id.RadioButton_01);
        }else if(page == 1){
            mGroup.check(R.id.RadioButton_02);
        }

        // The push marker and unread count are reset to false and zero before the broadcast goes
        // out.
        UserDataUtils.setHaveJPush(this, false);
        UserDataUtils.setJPush_Num(this, 0);
        Intent intent2 = new Intent("action_red_num");
        sendBroadcast(intent2);
    }

    @Override
    protected void listener() {
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RadioButton_01:
                        FragmentUtils.ShowFragment(getSupportFragmentManager(), R.id.fl_FrameLayout, fragments, 0);
                        break;
                    case R.id.RadioButton_02:
                        FragmentUtils.ShowFragment(getSupportFragmentManager(), R.id.fl_FrameLayout, fragments, 1);
                        break;
                }
            }
        });
    }

    /**
     * 收到新的 intent 时刷新两个通知列表
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Each refresh has its own try block, so a failure on the first fragment still lets the
        // second one refresh. The new intent is never read, so a PAGE value in it is not applied.
        try {
            FriendeRequestFragment friendeRequestFragment = (FriendeRequestFragment) fragments.get(0);
            friendeRequestFragment.onRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            ZhanDuiNotifyFragment zhanDuiNotifyFragment = (ZhanDuiNotifyFragment) fragments.get(1);
            zhanDuiNotifyFragment.onRefresh();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }
}
