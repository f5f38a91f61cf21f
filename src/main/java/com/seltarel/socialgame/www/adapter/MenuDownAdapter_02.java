/*
 * Shows a drop-down menu of text titles where the selected row shows a check icon; selectItem
 * changes the selection and redraws.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.MenuDownBean_02;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * @Description 下拉菜单适配器
 */
public class MenuDownAdapter_02 extends MyBaseAdapter<MenuDownBean_02> {

    /**
     * Starts at 0, so the first title is checked until selectItem is called.
     */
    private int selector_id = 0;

    public MenuDownAdapter_02(Context context, List<MenuDownBean_02> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_menu_02;
    }

    @Override
    protected void initItemView(MenuDownBean_02 bean, int position, View convertView, ViewGroup parent) {
        ImageView gougou = ViewHolder.getView(convertView, R.id.iv_gougou);
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);


        if (position == selector_id) {
            gougou.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE lets the icon's space collapse on unselected rows, and
            // setting visibility in both branches keeps recycled rows from showing a stale check.
            gougou.setVisibility(View.GONE);
        }

        setText(title, bean.getTitle());
    }

    /**
     * 选中位置 并刷新
     *
     * @param position
     */
    public void selectItem(int position) {
        this.selector_id = position;
        notifyDataSetChanged();
    }


}
