/*
 * Builds the "我" tab. The header shows the signed-in user's avatar and nickname, and taps on the
 * rows open the matching personal pages. init fills the header once, then again each time a
 * broadcast with action "action_mine" arrives. That broadcast is handled by a ReceiverHelper,
 * which onDestroy unregisters. All taps go to one listener, and every target except the "more" row
 * first checks the login, sending signed-out users to ZhuActivity instead.
 */
package com.seltarel.socialgame.www.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.main.activity.ZhuActivity;
import com.seltarel.socialgame.www.ui.mine.activity.BeGoodAtGameListActivity;
import com.seltarel.socialgame.www.ui.mine.activity.CollentActivity;
import com.seltarel.socialgame.www.ui.mine.activity.ModifyDataActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MoreActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyCommentActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyEventActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyYueZhanActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyZhanDuiActivity;
import com.seltarel.socialgame.www.ui.mine.activity.NoticeActivity;
import com.seltarel.socialgame.www.ui.mine.activity.YaoQingMaActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.DipConvertUtils;
import com.seltarel.socialgame.www.utils.ReceiverHelper;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.view.RoundImageView;

/**
 * 我
 */


public class MineFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.layout_activity)
    private RelativeLayout mLayoutActivity;
    @ViewInject(R.id.layout_Event)
    private RelativeLayout mLayoutEvent;
    @ViewInject(R.id.layout_squadron)
    private RelativeLayout mLayoutSquadron;
    @ViewInject(R.id.layout_collect)
    private RelativeLayout mLayoutCollect;
    @ViewInject(R.id.layout_comment)
    private RelativeLayout mLayoutComment;
    @ViewInject(R.id.layout_game)
    private RelativeLayout mLayoutGame;
    @ViewInject(R.id.layout_more)
    private RelativeLayout mLayoutMore;
    @ViewInject(R.id.layout_notice)
    private RelativeLayout mLayoutNotice;
    @ViewInject(R.id.layout_yaoqingma)
    private RelativeLayout mLayoutYaoQingMa;

    @ViewInject(R.id.tv_name)
    private TextView mTextName;
    @ViewInject(R.id.iv_portrait)
    private RoundImageView mImgPortrait;

    @ViewInject(R.id.rotate_header_scroll_view)
    private ScrollView mScrollView;

    /**
     * Created in init and unregistered in onDestroy. Its callback re-reads the user header.
     */
    private ReceiverHelper receiverHelper;

    @Override
    protected int getResource() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init(View rootView) {
        // Red title bar with the back button hidden.
        titleBar.setRedStyle();
        titleBar.isVisibleBack(false);
        titleBar.initTitle("我");

        // Fills the header before the receiver is created, so the first render does not wait for
        // any broadcast.
        onRefresh();

        // Each later broadcast with action "action_mine" runs the same header refresh.
        receiverHelper = new ReceiverHelper(getActivity(), "action_mine", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {

                onRefresh();

            }
        });


    }


    @Override
    protected void initListener() {
        mLayoutActivity.setOnClickListener(this);
        mLayoutEvent.setOnClickListener(this);
        mLayoutCollect.setOnClickListener(this);
        mLayoutComment.setOnClickListener(this);
        mLayoutGame.setOnClickListener(this);
        mLayoutMore.setOnClickListener(this);
        mLayoutNotice.setOnClickListener(this);
        mLayoutSquadron.setOnClickListener(this);
        // The portrait is clickable too. For signed-in users it opens the data-editing page.
        mImgPortrait.setOnClickListener(this);
        mLayoutYaoQingMa.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {


        // The switch below fills this one Intent, and it is started once at the end.
        Intent intent = new Intent();
        switch (v.getId()) {
            // The more page is the only target that can be reached without logging in.
            case R.id.layout_more:
                intent.setClass(getActivity(), MoreActivity.class);
                break;
            default:
                // Every other view needs a login. When the check fails, the tap opens ZhuActivity
                // and this break skips the inner switch.
                if (!UserDataUtils.isLogin(getActivity())) {
                    intent.setClass(getActivity(), ZhuActivity.class);
                    break;
                }
                // When signed in, the view id picks the page: for example, layout_squadron opens
                // MyZhanDuiActivity and iv_portrait opens ModifyDataActivity.
                switch (v.getId()) {
                    case R.id.layout_activity:
                        intent.setClass(getActivity(), MyYueZhanActivity.class);
                        break;
                    case R.id.layout_Event:
                        intent.setClass(getActivity(), MyEventActivity.class);
                        break;
                    case R.id.layout_squadron:
                        intent.setClass(getActivity(), MyZhanDuiActivity.class);
                        break;
                    case R.id.layout_collect:
                        intent.setClass(getActivity(), CollentActivity.class);
                        break;
                    case R.id.layout_comment:
                        intent.setClass(getActivity(), MyCommentActivity.class);
                        break;
                    case R.id.layout_game:
                        intent.setClass(getActivity(), BeGoodAtGameListActivity.class);
                        break;
                    case R.id.layout_yaoqingma:
                        intent.setClass(getActivity(), YaoQingMaActivity.class);
                        break;
                    case R.id.layout_notice:
                        intent.setClass(getActivity(), NoticeActivity.class);
                        break;
                    case R.id.iv_portrait:
                        intent.setClass(getActivity(), ModifyDataActivity.class);
                        break;


                }
                break;

        }
        startActivity(intent);
    }


    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no more refreshes are requested after
        // destroy.
        receiverHelper.unregisterReceiver();
        super.onDestroy();
    }

    /**
     * 刷新
     */
    private void onRefresh() {

        // Both the initial load and the broadcast come through here, and it only re-reads the user
        // data.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 判断是否登录
        // true,显示头像和名称
        if (UserDataUtils.isLogin(getActivity())) {

            // If the bean is null, the earlier avatar and name stay as they are, but the border
            // below is still added.
            UserBean bean = UserDataUtils.getBean(getActivity());
            // 加载头像
            if (bean != null) {
                BitmapUtil.getInstance(getActivity()).displayImage(mImgPortrait, bean.getHead_link());
                mTextName.setText(bean.getNickname());
            }
            // The border is 2 dp, converted to pixels for the current screen, in rgb(255, 246, 0).
            mImgPortrait.addBorder(DipConvertUtils.DipToPx(getActivity(), 2.0F), Color.rgb(0xff, 0xf6, 0x00));

        } else {
            // When signed out, the name slot becomes a login prompt.
            mTextName.setText("点击登录");
        }


    }

}
