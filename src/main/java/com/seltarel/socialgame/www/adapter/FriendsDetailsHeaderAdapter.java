/*
 * Shows a friend's photos as a grid of round images, one per FriendsDetailsHeaderBean, each loaded
 * from the bean's path through setHeaderImage.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.FriendsDetailsHeaderBean;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * 好友详情 - 头像照片. One round photo per cell, no text.
 */
public class FriendsDetailsHeaderAdapter extends MyBaseAdapter<FriendsDetailsHeaderBean> {

    public FriendsDetailsHeaderAdapter(Context context, List<FriendsDetailsHeaderBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        // Reuses the avatar-and-name cell; its text view is hidden on each bind below, leaving
        // only the picture.
        return R.layout.item_v_icon_text;
    }

    @Override
    protected void initItemView(FriendsDetailsHeaderBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView icon = ViewHolder.getView(convertView, R.id.riv_v_icon);
        TextView text = ViewHolder.getView(convertView, R.id.tv_v_text);
        text.setVisibility(View.GONE);
        // The path goes to the same loader that the other adapters use for avatars given by
        // head_link.
        setHeaderImage(icon, bean.getPath());
    }
}
