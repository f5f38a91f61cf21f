/*
 * Shows friends in a grid with a check box on each item, in single-select or multi-select mode as
 * set by setIs_selector_more. Single-select keeps one checked position in select_id and redraws
 * the grid when a new row is checked. Multi-select keeps each checked row in a map keyed by
 * position. getSelectList reads that map back and clearMap empties it. Callers switch modes and
 * collect results only through the public accessors.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择好友 适配器
 */

public class SelectorFriendsAdapter extends MyBaseAdapter<FriendsBean> {

    /**
     * A value of -1 means no row is selected in single-select mode.
     */
    private int select_id = -1; //选中下标
    private boolean is_selector_more;//是否多选
    /**
     * Holds the checked beans for multi-select mode, keyed by list position; a position is present
     * only while its row is checked.
     */
    private Map<Integer, FriendsBean> map;

    public SelectorFriendsAdapter(Context context, List<FriendsBean> data) {
        super(context, data);
        map = new HashMap<>();
    }

    @Override
    protected int getRes() {
        return R.layout.item_gridview_mine_selector_friends;
    }

    @Override
    protected void initItemView(final FriendsBean bean, final int position, View convertView, ViewGroup parent) {
        CheckBox box = ViewHolder.getView(convertView, R.id.checkbox);
        RoundImageView heade = ViewHolder.getView(convertView, R.id.riv_heder);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView game = ViewHolder.getView(convertView, R.id.tv_game);

        // The old listener is detached before the checked state is restored. Otherwise setChecked
        // on a recycled view would fire the listener bound for its previous position and change
        // that selection.
        box.setOnCheckedChangeListener(null);

        // 选中
        if (!is_selector_more) {
            if (position == select_id) {
                box.setChecked(true);
            } else {
                box.setChecked(false);
            }
        } else {
            if (map.get(position) != null) {
                box.setChecked(true);
                DeBugUtils.log_i("111=");
            } else {
                box.setChecked(false);
                DeBugUtils.log_i("222=");

            }
        }

        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is_check) {

                //单选
                if (!is_selector_more) {
                    // Checking a row stores its position and redraws all rows, which unchecks the
                    // previously selected one. Unchecking only resets select_id to -1, with no
                    // redraw.
                    if (is_check) {
                        setSelect_id(position);
                        notifyDataSetChanged();
                    } else {
                        setSelect_id(-1);
                    }
                }
                // 多选
                else {
                    // Unchecking removes the position, so the map holds only rows that are checked
                    // now.
                    if (is_check) {
                        map.put(position, bean);
                    } else {
                        map.remove(position);
                    }
                }
            }
        });

        setHeaderImage(heade, bean.getHead_link());

        setText(name, bean.getNickname());

        setText(game, bean.getGames_name());
    }

    public boolean is_selector_more() {
        return is_selector_more;
    }

    public void setIs_selector_more(boolean is_selector_more) {
        this.is_selector_more = is_selector_more;
    }

    public int getSelect_id() {
        return select_id;
    }

    public void setSelect_id(int select_id) {
        this.select_id = select_id;
    }

    /**
     * Copies the map's beans into a new list. HashMap iteration has no defined order, so the
     * result is not sorted by position, and it is empty when nothing is checked.
     */
    public List<FriendsBean> getSelectList() {
        List<FriendsBean> temp = new ArrayList<>();
        Set<Map.Entry<Integer, FriendsBean>> entries = map.entrySet();
        Iterator<Map.Entry<Integer, FriendsBean>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FriendsBean> next = iterator.next();
            temp.add(next.getValue());
        }
        return temp;
    }

    /**
     * Clears only the multi-select entries; select_id keeps its current value.
     */
    public void clearMap() {
        map.clear();
    }
}
