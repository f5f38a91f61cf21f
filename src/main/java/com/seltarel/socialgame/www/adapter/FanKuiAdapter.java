/*
 * Binds FanKuiBean entries to rows of item_listview_mine_fankui. A row shows only the bean's
 * title.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.FanKuiBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 意见反馈列表的适配器
 */

public class FanKuiAdapter extends MyBaseAdapter<FanKuiBean> {

    public FanKuiAdapter(Context context, List<FanKuiBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_mine_fankui;
    }

    /**
     * Only the title view is filled, and no click handling is attached here.
     */
    @Override
    protected void initItemView(FanKuiBean bean, int position, View convertView, ViewGroup parent) {
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        setText(title, bean.getTitle());
    }
}
