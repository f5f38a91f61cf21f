/*
 * Fills one grid cell per game of a friend: the cover link goes to setGameImage and the title to
 * the cell's text. No tap handling is set here.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 好友详情 - 游戏. Game logo and name per cell.
 */
public class FriendsDetailsGameAdapter extends MyBaseAdapter<GameListBean> {

    public FriendsDetailsGameAdapter(Context context, List<GameListBean> list) {
        super(context, list);
    }

    /**
     * The item_v_game cell holds an icon and a title; both are set on every bind, so a reused cell
     * shows the current game.
     */
    @Override
    protected int getRes() {
        return R.layout.item_v_game;
    }

    @Override
    protected void initItemView(GameListBean bean, int position, View convertView, ViewGroup parent) {
        ImageView icon = ViewHolder.getView(convertView, R.id.iv_v_icon);
        TextView title = ViewHolder.getView(convertView, R.id.tv_v_title);
        setGameImage(icon, bean.getCover_link());
        setText(title, bean.getTitle());
    }
}
