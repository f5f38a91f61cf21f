/*
 * Fills a grid of round avatar cells, one per IconBean, with the cell's text view hidden; no bean
 * field is read.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.IconBean;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * Small avatar grid. IconBean carries no data, so every cell shows the default avatar.
 */
public class IconAdapter extends MyBaseAdapter<IconBean> {

    public IconAdapter(Context context, List<IconBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        // Same cell layout as IconTextAdapter and FriendsDetailsHeaderAdapter, so the cells look
        // alike across these grids.
        return R.layout.item_v_icon_text;
    }

    @Override
    protected void initItemView(IconBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView icon = ViewHolder.getView(convertView, R.id.riv_v_icon);
        TextView text = ViewHolder.getView(convertView, R.id.tv_v_text);
        // The shared cell layout carries a name text; it is hidden here so only the picture shows.
        text.setVisibility(View.GONE);
        setHeaderImage(icon, null);
    }
}
