/*
 * Fills rows of the user's groups from TeamBean: a round group image from head_link, the group
 * title, and the game title as the second line. Unlike FriendsDetailsTeamAdapter, it sets no click
 * listener on its rows.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.TeamBean;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * 我的小组适配器. Group rows in the nearby-team layout, without distance.
 */
public class TeamAdapter extends MyBaseAdapter<TeamBean> {

    public TeamAdapter(Context context, List<TeamBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_circle_nearteam;
    }

    @Override
    protected void initItemView(TeamBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView icon = ViewHolder.getView(convertView, R.id.riv_icon);
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView service = ViewHolder.getView(convertView, R.id.tv_service);
        TextView distance = ViewHolder.getView(convertView, R.id.tv_distance);

        setTeamImage(icon, bean.getHead_link());
        setText(title, bean.getTitle());
        setText(service, bean.getGame_title());
        // Cleared on every bind because this list has no distance value; a previously bound row
        // view would otherwise keep its text.
        setText(distance, "");
    }
}
