/*
 * Hosts a single chat or a group chat. It reads the peer or group id, chat type, nickname, head
 * background name and team id from the intent and passes them to a MyEaseChatFragment in the frame
 * layout. The title-bar icon opens friend details or team details, depending on the type. The
 * static activityInstance points at the live screen from initView until onDestroy. If a new intent
 * names another conversation, onNewIntent stores it and finishes; onDestroy then reloads the
 * fields from it and opens that chat through EMChatUtils.sendMessage.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.easeui.controller.EaseUI;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EMChatUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.MyEaseChatFragment;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class ChatActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy, so it is null whenever no chat screen is alive.
     */
    public static ChatActivity activityInstance;
    private MyEaseChatFragment chatFragment;
    private String id;
    private String team_id;
    /**
     * Chat type from the intent: the more-icon handler treats 1 as a single chat and 2 as a group
     * chat, and initIntentData uses 1 when the extra is missing.
     */
    private int Type;
    private String tonickname;
    private String headBgName;

    public static final String ID="id";
    public static final String TEAM_ID="team_id";
    public static final String CHAT_TYPE="chat_type";
    public static final String TO_NICK_NAME="tonickname";
    public static final String HEAD_BG_NAME="headBgName";


    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activityInstance = this;
        //聊天人或群id
        initIntentData(getIntent());

        DeBugUtils.log_i("id==>" + id + " Type==>" + Type + " tonickname==>" + tonickname+" headBgName==>"+headBgName);

        titleBar.initTitle(tonickname);
        titleBar.setRedStyle();
        titleBar.setRightDraw(R.mipmap.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens friend details with id as uid; type 2 opens team details with
                // team_id as groupid, or shows a toast when team_id is empty; any other type does
                // nothing.
                switch (Type){
                    case 1:
                        //单聊 进入好友详情
                        startActivity(new Intent(ChatActivity.this,FriendsDetailsActivity.class).putExtra("uid",id));
                        break;
                    case 2:
                        //群聊 进入小组详情
                        if (!TextUtil.isEmpty(team_id)){
                            startActivity(new Intent(ChatActivity.this, TeamDetailsActivity.class).putExtra("groupid", team_id));
                        }else {
                            WindowsUtils.showToast(ChatActivity.this,"team_id为空");
                        }
                        break;
                }
            }
        });

        // 加入回话的fragment
        chatFragment = new MyEaseChatFragment();
        //传递参数
        Bundle args = new Bundle();
        // These keys are the ones the fragment is given; TEAM_ID is reused as the key for the team
        // id.
        args.putInt("chatType", Type);
        args.putString("userId", id);
        args.putString("toNickName",tonickname);
        args.putString("headBGName",headBgName);
        args.putString(TEAM_ID,team_id);
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_FrameLayout, chatFragment).commit();
    }

    @Override
    protected void listener() {

    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the fragment and super is not called, so closing the screen
        // depends on the fragment.
        chatFragment.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
        // 若由新的Intent关闭，则打开新Intent对应的会话
        if (NewIntent!=null){
            String currentUsername = NewIntent.getStringExtra("id");
            // If the stored intent was for the same id, nothing is reopened.
            if (!id.equals(currentUsername)) {
                initIntentData(NewIntent);
                EMChatUtils.sendMessage(this,team_id,id,Type,tonickname,headBgName);
            }
        }
    }
    /**
     * Holds the last intent delivered to onNewIntent, for onDestroy to use.
     */
    private Intent NewIntent;
    @Override
    protected void onNewIntent(Intent intent) {
        NewIntent = intent;
        // 获取当前聊天id是否与ID一致，不一致则关闭当前会话
        String currentUsername = intent.getStringExtra("id");
        // The same conversation keeps the current screen; a different one finishes it so onDestroy
        // can switch.
        if (id.equals(currentUsername)) {
            super.onNewIntent(intent);
        } else {
            finish();
        }
    }

    public String getToChatUsername() {
        return id;
    }
    /**
     * Overwrites every conversation field from the given intent; it is used at start and again in
     * onDestroy for a new intent.
     */
    private void initIntentData(Intent intent){
        id = intent.getStringExtra(ID);
        team_id = intent.getStringExtra(TEAM_ID);
        Type = intent.getIntExtra(CHAT_TYPE, 1);
        tonickname = intent.getStringExtra(TO_NICK_NAME);
        headBgName = intent.getStringExtra(HEAD_BG_NAME);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets EaseUI's notifier on every resume and broadcasts "action_red_num" to any receiver
        // registered for that action.
        EaseUI.getInstance().getNotifier().reset();
        // 发广播
        Intent intent = new Intent("action_red_num");
        sendBroadcast(intent);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Public and taking a View, in the form of a layout onClick handler; it just finishes the
     * screen.
     */
    public void back(View view) {
        finish();
    }


}
