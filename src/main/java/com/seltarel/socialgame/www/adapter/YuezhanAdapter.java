/*
 * Fills challenge list rows from YueZhanBean: cover, title, game with organiser, start time, net
 * bar, joined count over limit, distance and a state badge. The distance string is turned into a
 * metre or kilometre label. The badge text and background follow the adapter-wide isEnd flag, not
 * anything in the bean. A tap starts YueZhanDetailsActivity with the bean's id.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.ui.active.activity.YueZhanDetailsActivity;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 约战列表适配器. Tapping a row opens the challenge details with the "id" extra.
 */
public class YuezhanAdapter extends MyBaseAdapter<YueZhanBean> {

    /**
     * true for the list of ended challenges: every row shows "已结束".
     */
    private boolean isEnd = false;

    public YuezhanAdapter(Context context, List<YueZhanBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_v_yuezhan;
    }

    @Override
    protected void initItemView(final YueZhanBean bean, int position, View convertView, ViewGroup parent) {
        ImageView cover = ViewHolder.getView(convertView, R.id.iv_v_cover);
        TextView title = ViewHolder.getView(convertView, R.id.tv_v_title);
        TextView game = ViewHolder.getView(convertView, R.id.tv_v_game);
        TextView time = ViewHolder.getView(convertView, R.id.tv_v_time);
        TextView netbar = ViewHolder.getView(convertView, R.id.tv_v_netbar);
        TextView state = ViewHolder.getView(convertView, R.id.tv_v_state);
        TextView count = ViewHolder.getView(convertView, R.id.tv_v_count);
        TextView distance = ViewHolder.getView(convertView, R.id.tv_v_distance);

        setGameImage(cover, bean.getCover_link());
        setText(title, bean.getTitle());
        setText(game, bean.getGame_title() + "  发起人:" + bean.getNickname());
        setText(time, "约战时间:" + TimeUtils.FormatTime(context, bean.getStart_time(), "yyyy-MM-dd HH:mm"));
        setText(netbar, "网吧:" + bean.getNetbar_title());
        // Count and limit are joined as count/limit; for example, 3 and 5 give 3/5.
        setText(count, bean.getCount() + "/" + bean.getLimits());

        // Same distance rules as the nearby lists; a missing value shows nothing.
        try {
            double dis = Double.parseDouble(bean.getDistance());
            // Examples: 2500 gives floor(2.5) = 2, shown as 2千米; 1000 gives 1千米; 999 gives 999米;
            // 150.7 is truncated to 150米; 40 or any negative value gives 100米以内. A null or
            // non-numeric string throws inside parseDouble and ends in the catch.
            if (dis >= 1000) {
                setText(distance, (int) Math.floor(dis / 1000) + "千米");
            } else if (dis < 100) {
                setText(distance, "100米以内");
            } else {
                setText(distance, (int) dis + "米");
            }
        } catch (Exception e) {
            setText(distance, "");
        }

        // Applies to every row alike; both the text and the background are set in each branch, so
        // a reused row switches fully.
        if (isEnd) {
            setText(state, "已结束");
            state.setBackgroundResource(R.mipmap.bg_grey_one);
        } else {
            setText(state, "进行中");
            state.setBackgroundResource(R.mipmap.bg_btn_red_normal);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, YueZhanDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
    }

    /**
     * Only stores the flag; rows already on screen change at their next bind, so the caller has to
     * refresh the list after calling this.
     */
    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
