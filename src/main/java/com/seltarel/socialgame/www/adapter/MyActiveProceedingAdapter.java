/*
 * Shows YueZhanBean rows with the item_listview_main_yuezhan layout and opens
 * YueZhanDetailsActivity for a row when it is tapped.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.ui.active.activity.YueZhanDetailsActivity;

import java.util.List;

/**
 * @Description 我的约战 - 进行中 - 适配器
 */
public class MyActiveProceedingAdapter extends MyBaseAdapter<YueZhanBean> {

    public MyActiveProceedingAdapter(Context context, List<YueZhanBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_main_yuezhan;
    }

    @Override
    protected void initItemView(final YueZhanBean bean, int position, View convertView, ViewGroup parent) {
        // No view inside the row is bound from the bean here, so the row shows what the layout
        // defines; only the click target changes per position, and rebinding replaces the listener
        // so a recycled row opens its current bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen is opened with the tapped challenge's id.
                context.startActivity(new Intent(context, YueZhanDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
    }


}
