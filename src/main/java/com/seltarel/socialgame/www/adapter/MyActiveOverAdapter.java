/*
 * Fills rows of YueZhanBean challenges: each row holds a non-scrolling grid of icons, and tapping
 * the row opens YueZhanDetailsActivity for that challenge.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.IconBean;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.ui.active.activity.YueZhanDetailsActivity;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.NoScollGridView;

import java.util.List;

public class MyActiveOverAdapter extends MyBaseAdapter<YueZhanBean> {

    public MyActiveOverAdapter(Context context, List<YueZhanBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_mine_my_active_proceeding;
    }

    @Override
    protected void initItemView(final YueZhanBean bean, int position, View convertView, ViewGroup parent) {
        NoScollGridView mNoScollGridView = ViewHolder.getView(convertView, R.id.nscoll_NoScollGridView);

        // A new IconAdapter over the list DeBugUtils.getList returns for IconBean.class and 6 is
        // created on each bind, so the grid's contents do not depend on the bean.
        mNoScollGridView.setAdapter(new IconAdapter(context, DeBugUtils.getList(IconBean.class, 6)));

        // Setting the listener on every bind replaces the one from the row's previous position, so
        // the bean captured here is the one that opens.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries the tapped challenge's id.
                context.startActivity(new Intent(context, YueZhanDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
    }
}
