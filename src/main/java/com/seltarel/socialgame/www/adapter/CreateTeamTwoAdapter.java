/*
 * Shows a game list where at most one row can be checked. select_id holds the checked position, or
 * -1 for none, and getSelect_id exposes it to callers. Row images are cached per row view in
 * old_beans so they reload only when the view's data changes. The checkbox is re-synced from
 * select_id on every bind.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateTeamTwoAdapter extends MyBaseAdapter<GameListBean> {
    public CreateTeamTwoAdapter(Context context, List<GameListBean> list) {
        super(context, list);
    }

    /**
     * The position of the single checked row, with -1 meaning nothing is checked.
     */
    private int select_id = -1;
    /**
     * Last bean bound to each row view. Images are reloaded only when that view's picture link
     * changes, so a view recycled from another position gets the images of its new row.
     */
    private Map<View, GameListBean> old_beans = new HashMap();

    @Override
    protected int getRes() {
        return R.layout.item_listview_active_create_team_two;
    }

    @Override
    protected void initItemView(GameListBean bean, final int position, View convertView, ViewGroup parent) {
        CheckBox box = ViewHolder.getView(convertView, R.id.checkbox);
        RoundImageView bg = ViewHolder.getView(convertView, R.id.riv_bg);
        ImageView icon = ViewHolder.getView(convertView, R.id.iv_icon);
        // This is the first time this view is bound, so record the bean and load both images.
        if (old_beans.get(convertView) == null){
            old_beans.put(convertView, bean);
            setGameImage(bg, bean.getImgpic_link());
            setGameImage(icon, bean.getCover_link());
        }else if (!old_beans.get(convertView).getImgpic_link().equals(bean.getImgpic_link())){
            //如果map中有数据，但是与该行视图对应数据不同，则更新数据
            old_beans.put(convertView, bean);
            setGameImage(bg, bean.getImgpic_link());
            setGameImage(icon, bean.getCover_link());
        }
        // The checkbox state is set on every bind, even when the images are not reloaded, because
        // a recycled view may carry another position's check.
        initCheckBox(box, position);
        DeBugUtils.log_i("position==>" + position);
    }

    private void initCheckBox(CheckBox box, final int position) {
        // The old listener is detached first so that setChecked below does not fire a listener
        // tied to a previous position and overwrite select_id.
        box.setOnCheckedChangeListener(null);
        if (position == select_id) {
            box.setChecked(true);
        } else {
            box.setChecked(false);
        }
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking a row makes it the only selection, and the redraw unchecks the
                    // others. For example, with row 2 checked, tapping row 5 sets select_id to 5.
                    // The rebind then sets row 2 to false while its listener is detached, so
                    // select_id stays 5.
                    setSelect_id(position);
                    notifyDataSetChanged();
                    DeBugUtils.log_i(position + "==>");
                } else {
                    // Unchecking clears the selection without a redraw, because no other row needs
                    // to change.
                    setSelect_id(-1);
                }
            }
        });
    }
    public int getSelect_id() {
        return select_id;
    }

    public void setSelect_id(int select_id) {
        this.select_id = select_id;
    }
}
