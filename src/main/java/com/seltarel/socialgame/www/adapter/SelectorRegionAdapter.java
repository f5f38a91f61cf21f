/*
 * Lists activity regions for picking one, binding each row's title text from its region bean. This
 * adapter keeps no selection state and sets no click handling; any choice is made by whatever
 * listens to the list itself.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.SelectorRegionBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 选择活动区域
 */

public class SelectorRegionAdapter extends MyBaseAdapter<SelectorRegionBean> {
    public SelectorRegionAdapter(Context context, List<SelectorRegionBean> data) {
        super(context, data);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_circle_selector_region;
    }


    @Override
    protected void initItemView(SelectorRegionBean bean, int position, View convertView, ViewGroup parent) {
        // The title is the only field of the bean shown in the row.
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        setText(title, bean.getTitle());
    }
}
