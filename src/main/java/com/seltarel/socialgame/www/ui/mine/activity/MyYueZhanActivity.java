/*
 * Two-tab list screen with a title-bar action that opens YuezhanActivity. It requires login
 * through BaseActivity's setIsNeedLogin. The tabs are loaded by a DynamicFragmentAdapter into
 * framelayout, starting with MyActiveProceedingFragment, and the RadioGroup switches between index
 * 0 and index 1.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.common.adapter.DynamicFragmentAdapter;
import com.seltarel.socialgame.www.common.adapter.FragmentTag;
import com.seltarel.socialgame.www.ui.active.activity.YuezhanActivity;
import com.seltarel.socialgame.www.ui.mine.fragment.MyActiveOverFragment;
import com.seltarel.socialgame.www.ui.mine.fragment.MyActiveProceedingFragment;

import java.util.ArrayList;

public class MyYueZhanActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.RadioGroup)
    private RadioGroup mRadioGroup;

    private DynamicFragmentAdapter mFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the login requirement and its listener are already set
        // when BaseActivity's creation runs; the no-login callback only sets the title, through
        // the same initTitle used by initView.
        setIsNeedLogin(true, new OnNoLoginListener() {
            @Override
            public void onNoLogin() {
                initTitle();
            }
        });
        super.onCreate(savedInstanceState);
    }

    private void initTitle(){
        titleBar.initTitle("我的约战");
    }

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_my_active;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        // Passing this as the listener routes the action click to onClick below.
        titleBar.setAction("发起约战",R.drawable.selector_btn_red, this);
        titleBar.setRedStyle();
        titleBar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        // FragmentTag order defines the index used by loadFragment: 0 is
        // MyActiveProceedingFragment and 1 is MyActiveOverFragment.
        ArrayList<FragmentTag> tags = new ArrayList<>();
        tags.add(new FragmentTag(null, MyActiveProceedingFragment.class,null));
        tags.add(new FragmentTag(null, MyActiveOverFragment.class,null));
        mFragmentAdapter = new DynamicFragmentAdapter(this,tags,R.id.framelayout,getSupportFragmentManager());
        mFragmentAdapter.loadFragment(0);


    }

    @Override
    protected void listener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.RadioButton_one:
                        mFragmentAdapter.loadFragment(0);
                        break;
                    case R.id.RadioButton_two:
                        mFragmentAdapter.loadFragment(1);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the tv_action id opens YuezhanActivity; clicks from any other view fall through and
        // do nothing.
        switch (v.getId()){
            case R.id.tv_action:
                // 发起约战操作
                startActivity(new Intent(this,YuezhanActivity.class));
                break;
        }
    }
}
