/*
 * Hosts the messages tab: it embeds a conversation list fragment and keeps a badge that shows how
 * many push notifications are waiting. Three broadcast receivers are registered in init and
 * unregistered in onDestroy. One refreshes the conversation list, and the other two re-read the
 * stored push flag and count through showRedNum. Tapping the notification row opens the
 * notification screen and zeroes the stored flag and count, so the badge stays hidden until new
 * pushes update them.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.ui.circie.activity.NotiflyActivity;
import com.seltarel.socialgame.www.utils.FragmentUtils;
import com.seltarel.socialgame.www.utils.ReceiverHelper;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.view.MyEaseConversationListFragment;

import java.util.ArrayList;

/**
 * 消息
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private int msg_num = 0;
    @ViewInject(R.id.layout_notifly_message)
    private RelativeLayout Notify;
    /**
     * Badge over the notification row; it is shown or hidden only by showRedNum and onClick.
     */
    @ViewInject(R.id.tv_red)
    private TextView mRed;

    private ReceiverHelper receiverHelper;
    private ReceiverHelper receiverHelper_JPush;
    private ReceiverHelper receiverHelper_RedNum;

    @Override
    protected int getResource() {
        return R.layout.fragment_circie_message;
    }

    @Override
    protected void init(View rootView) {
        final MyEaseConversationListFragment fragment = new MyEaseConversationListFragment();
        final ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment);
        FragmentUtils.ShowFragment(getActivity().getSupportFragmentManager(), R.id.fl_FrameLayout, fragments, 0);
        // An incoming chat message broadcast refreshes the embedded conversation list, and the
        // callback reaches it through element 0 of the captured list, so that element must stay
        // the conversation fragment.
        receiverHelper = new ReceiverHelper(getActivity(), "action_em_message", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ((MyEaseConversationListFragment) fragments.get(0)).refresh();
            }
        });
        //JPush推送消息个数显示悬浮，和状态隐藏
        receiverHelper_JPush = new ReceiverHelper(getActivity(), "action_jpush", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showRedNum();
            }
        });
        // Called once directly so the badge reflects the stored count as soon as the tab is built,
        // not only after the next broadcast arrives.
        showRedNum();
        //JPush隐藏悬浮控制
        receiverHelper_RedNum = new ReceiverHelper(getActivity(), "action_red_num", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showRedNum();
            }
        });
    }

    /**
     * 显示消息红色小点，消息个数
     */
    private void showRedNum() {
        // Counts from 1 to 99 are shown as digits and anything larger is capped, so 7 shows "7"
        // and 150 shows "99+". If the flag is set but the count is 0 or below, neither branch runs
        // and the badge keeps its current visibility.
        if (UserDataUtils.isHaveJPush(getActivity())) {
            int i = UserDataUtils.getJPush_Num(getActivity());
            if (i > 0 && i < 100) {
                mRed.setVisibility(View.VISIBLE);
                mRed.setText(i + "");
            } else if (i >= 100) {
                mRed.setVisibility(View.VISIBLE);
                mRed.setText("99+");
            }
        } else {
            mRed.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        Notify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_notifly_message:
                startActivity(new Intent(getActivity(), NotiflyActivity.class));
                // Clearing the flag and setting the count to 0 makes later showRedNum calls hide the
                // badge until the flag is set again.
                UserDataUtils.setHaveJPush(getActivity(), false);
                UserDataUtils.setJPush_Num(getActivity(), 0);
                mRed.setVisibility(View.GONE);
                break;
        }
    }

    public void loadData() {

    }

    @Override
    public void onDestroy() {
        // All three helpers are created in init, so each is unregistered here before the
        // superclass teardown runs.
        receiverHelper.unregisterReceiver();
        receiverHelper_JPush.unregisterReceiver();
        receiverHelper_RedNum.unregisterReceiver();
        super.onDestroy();
    }
}
