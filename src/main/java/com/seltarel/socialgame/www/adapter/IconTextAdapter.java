/*
 * Fills grid cells from IconTextBean: head_link goes to setHeaderImage for the round picture, and
 * nickname goes to the text below it.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.IconTextBean;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * Avatar and name per grid cell.
 */
public class IconTextAdapter extends MyBaseAdapter<IconTextBean> {

    public IconTextAdapter(Context context, List<IconTextBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        // Shares item_v_icon_text with IconAdapter and FriendsDetailsHeaderAdapter, which hide the
        // text that this adapter fills.
        return R.layout.item_v_icon_text;
    }

    @Override
    protected void initItemView(IconTextBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView icon = ViewHolder.getView(convertView, R.id.riv_v_icon);
        TextView text = ViewHolder.getView(convertView, R.id.tv_v_text);
        setHeaderImage(icon, bean.getHead_link());
        // The text's visibility is not touched here, so it relies on the layout showing it.
        setText(text, bean.getNickname());
    }
}
