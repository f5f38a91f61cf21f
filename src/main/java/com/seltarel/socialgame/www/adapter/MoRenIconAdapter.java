/*
 * Shows a grid of built-in icon resources from which one can be picked; the picked position shows
 * a check icon and getSelector returns its bean.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.MorenIconBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

public class MoRenIconAdapter extends MyBaseAdapter<MorenIconBean> {

    /**
     * -1 means nothing is picked, so no check icon is shown and getSelector returns null.
     */
    private int select_id = -1;

    public MoRenIconAdapter(Context context, List<MorenIconBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_gridview_icon_moren;
    }

    @Override
    protected void initItemView(MorenIconBean bean, int position, View convertView, ViewGroup parent) {
        ImageView icon = ViewHolder.getView(convertView, R.id.iv_Icon);
        ImageView gougou = ViewHolder.getView(convertView, R.id.iv_gougou);

        // Icons are local drawable ids taken from the bean, so no image loading is involved.
        icon.setImageResource(bean.getRes());

        if (select_id == position) {
            gougou.setVisibility(View.VISIBLE);
        } else {
            gougou.setVisibility(View.GONE);
        }
    }


    /**
     * 设置选中id
     *
     * @param position
     */
    public void setSelect_id(int position) {
        this.select_id = position;
        notifyDataSetChanged();
    }

    /**
     * 获取选中的 MorenIconBean
     *
     * @return
     */
    public MorenIconBean getSelector() {

        // The stored position indexes the current list, so it has to still be in range if the list
        // changed after selection.
        return select_id >= 0 ? list.get(select_id) : null;
    }

}
