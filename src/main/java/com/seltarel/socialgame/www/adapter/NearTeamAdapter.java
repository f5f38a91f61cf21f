/*
 * Binds each nearby-team row with the team image, title, game title and a distance label; this
 * adapter adds no click or selection handling.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.NearTeamBean;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * 附近的战队适配器
 */

public class NearTeamAdapter extends MyBaseAdapter<NearTeamBean> {
    public NearTeamAdapter(Context context, List<NearTeamBean> data) {
        super(context, data);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_circle_nearteam;
    }

    @Override
    protected void initItemView(NearTeamBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView icon = ViewHolder.getView(convertView, R.id.riv_icon);
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView service = ViewHolder.getView(convertView, R.id.tv_service);
        TextView distance = ViewHolder.getView(convertView, R.id.tv_distance);

        // Team pictures are loaded with setTeamImage, the team variant of the image helpers this
        // adapter inherits.
        setTeamImage(icon, bean.getHead_link());
        setText(title, bean.getTitle());
        setText(service, bean.getGame_title());

        // Uses the same metre buckets as the nearby-person list. For example, 1500 shows "1千米", 80
        // shows "100米以内", and 420 shows the raw string plus "米". A null or unparsable value shows
        // "0米".
        try {
            double dis = Double.parseDouble(bean.getDistance());
            if (dis >= 1000) {
                setText(distance, (int) Math.floor(dis / 1000) + "千米");
            } else {
                if (dis < 100) {
                    setText(distance, "100米以内");
                } else {
                    setText(distance, bean.getDistance() + "米");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setText(distance, "0米");
        }
    }
}
