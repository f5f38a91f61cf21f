/*
 * Shows a drop-down menu of game logos with one highlighted row; selectItem moves the highlight
 * and redraws the list.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * @Description 下拉菜单适配器
 */
public class MenuDownAdapter_01 extends MyBaseAdapter<GameListBean> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selector_id = 0;

    public MenuDownAdapter_01(Context context, List<GameListBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_menu_01;
    }

    @Override
    protected void initItemView(GameListBean bean, int position, View convertView, ViewGroup parent) {
        ImageView logo = ViewHolder.getView(convertView, R.id.iv_logo);
        LinearLayout layout = ViewHolder.getView(convertView, R.id.layout);


        // Both branches set a background, so a recycled row never keeps the highlight from the
        // position it showed before.
        if (position == selector_id) {
            layout.setBackgroundResource(R.drawable.bg_selected);
        } else {
            layout.setBackgroundResource(R.drawable.bg_unselect);
        }

        setGameImage(logo, bean.getCover_link());
    }

    /**
     * 选中位置 并刷新
     *
     * @param position
     */
    public void selectItem(int position) {
        this.selector_id = position;
        // Redrawing rebinds the visible rows, so the old highlight is cleared and the new one
        // drawn.
        notifyDataSetChanged();
    }


}
