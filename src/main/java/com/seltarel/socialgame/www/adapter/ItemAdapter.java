/*
 * Lists ItemBean entries as single-line rows in a dialog layout, each showing only the bean's
 * title.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.ItemBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * @Description 返回 Item
 */
public class ItemAdapter extends MyBaseAdapter<ItemBean> {

    public ItemAdapter(Context context, List<ItemBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_item_dialog;
    }

    @Override
    protected void initItemView(ItemBean bean, int position, View convertView, ViewGroup parent) {
        // The title view is the only view bound, so any other view in item_listview_item_dialog
        // keeps what its layout or a previous bind gave it.
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);

        setText(title, bean.getTitle());
    }


}
