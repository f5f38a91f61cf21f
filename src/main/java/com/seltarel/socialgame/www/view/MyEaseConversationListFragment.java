package com.seltarel.socialgame.www.view;

import android.view.View;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseConversationListFragment;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.utils.EMChatUtils;

/**
 * Conversation list built on EaseConversationListFragment. It hides the title bar, and a tap on a
 * conversation opens the chat with the names and ids carried by its last message.
 */
public class MyEaseConversationListFragment extends EaseConversationListFragment {

    @Override
    protected void initView() {
        super.initView();
        //隐藏标题
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        setConversationListItemClickListener(new EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                // A received single-chat message carries the peer as sender (nickName/headName);
                // a sent one, and any group message, carry the peer or group as toNickName/headBGName.
                EMMessage last = conversation.getLastMessage();
                boolean isGroup = conversation.isGroup();
                boolean received = !isGroup && last.direct == EMMessage.Direct.RECEIVE;
                String nickName = last.getStringAttribute(received ? Common.NICK_NAME : Common.TO_NICK_NAME, null);
                String headName = last.getStringAttribute(received ? Common.HEAD_NAME : Common.HEAD_BG_NAME, null);
                String teamId = isGroup ? last.getStringAttribute(Common.TEAM_ID, null) : null;
                EMChatUtils.sendMessage(getActivity(), teamId, conversation.getUserName(), isGroup ? 2 : 1, nickName, headName);
            }
        });
    }
}
