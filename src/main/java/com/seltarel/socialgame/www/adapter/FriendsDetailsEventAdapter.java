package com.seltarel.socialgame.www.adapter;

import android.content.Context;

import com.seltarel.socialgame.www.bean.EventBean;

import java.util.List;

/**
 * 好友详情 - 赛事. Same rows as the event list.
 */
public class FriendsDetailsEventAdapter extends EventAdapter {

    public FriendsDetailsEventAdapter(Context context, List<EventBean> list) {
        super(context, list);
    }
}
