/*
 * Supplies the address-picker row layout but binds no item data, so each row shows the layout as
 * inflated.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.SelectorAddressBean;

import java.util.List;

/**
 * 选择地址
 */

public class SelectorAddressAdapter extends MyBaseAdapter<SelectorAddressBean> {
    public SelectorAddressAdapter(Context context, List<SelectorAddressBean> data) {
        super(context, data);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_circle_selector_address;
    }

    /**
     * The bean and position are ignored; nothing in the row changes from one item to the next.
     */
    @Override
    protected void initItemView(SelectorAddressBean bean, int position, View convertView, ViewGroup parent) {
    }
}
