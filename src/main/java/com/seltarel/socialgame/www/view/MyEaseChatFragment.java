/*
 * Adapts the easeui chat fragment for this app. It hides the title bar and reads the peer
 * nickname, head background name and team id from the fragment arguments. Each incoming message is
 * saved through EMChatUtils, and tapping an avatar opens the friend details screen for that user.
 * Each outgoing message is stamped with the sender's own avatar link and nickname plus the
 * conversation extras, skipping empty strings.
 */
package com.seltarel.socialgame.www.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.utils.EMChatUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class MyEaseChatFragment extends EaseChatFragment {

    private String toNickName, headBGName,team_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adds nothing to the inherited view creation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The inherited titleBar and fragmentArgs below are used only after this returns.
        super.initView();
        //隐藏标题
        titleBar.setVisibility(View.GONE);

        //获取参数
        toNickName = fragmentArgs.getString("toNickName");
        // Bundle.getString returns null for a missing key; such values are later skipped by
        // setAttributeIfNotEmpty, so the attribute is never set.
        headBGName = fragmentArgs.getString("headBGName");
        team_id = fragmentArgs.getString("team_id");

        //把收到的消息写入数据库
        setOnEMMessageListener(new OnEMMessageListener() {
            @Override
            public void onMessage(EMMessage message) {
                // Every message the listener receives is saved with the hosting activity as
                // context.
                EMChatUtils.saveToDB(getActivity(), message);
            }
        });


        //对发送消息进行属性设置
        setChatFragmentListener(new EaseChatFragmentListener() {
            @Override
            public void onAvatarClick(String username) {
                //头像被点击，开启用户详情
                startActivity(new Intent(getActivity(), FriendsDetailsActivity.class).putExtra("uid",username));
            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {
            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                return null;
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onSetMessageAttributes(EMMessage message) {
                //设置头像
                UserBean bean = UserDataUtils.getBean(getActivity());
                if (bean != null) {
                    message.setAttribute("headName", bean.getHead_link());
                    message.setAttribute("nickName", bean.getNickname());
                }
                // The int overload always sets the value, which is one less than the inherited
                // chatType; for example, 2 is stored as 1.
                setAttributeIfNotEmpty(message,"chatType",chatType - 1);
                setAttributeIfNotEmpty(message,"toNickName",toNickName);
                setAttributeIfNotEmpty(message,"headBGName",headBGName);
                setAttributeIfNotEmpty(message,"team_id",team_id);
            }

        });
    }

    /**
     * 判断是否为空赋值当属性
     * @param message 消息
     * @param key 键
     * @param value 值
     */
    private void setAttributeIfNotEmpty(EMMessage message,String key,String value) {
        // Values that TextUtil.isEmpty reports as empty are skipped, so the key is absent from the
        // message rather than blank.
        if (!TextUtil.isEmpty(value)) {
            message.setAttribute(key, value);
        }
    }

    private void setAttributeIfNotEmpty(EMMessage message,String key,int value) {
        // Unlike the String version, there is no emptiness test; the int is always stored.
        message.setAttribute(key,value);
    }


}
