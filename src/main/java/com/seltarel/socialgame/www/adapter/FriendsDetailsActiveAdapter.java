/*
 * Fills challenge rows on a friend's details screen from ActivityBean: cover, title, game name,
 * and start time formatted as yyyy-MM-dd HH:mm after a label. The net-bar text and the right-hand
 * column of the shared row layout are hidden on every bind. A tap starts YueZhanDetailsActivity
 * through the adapter's context, passing the bean's id.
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
import com.seltarel.socialgame.www.bean.ActivityBean;
import com.seltarel.socialgame.www.ui.active.activity.YueZhanDetailsActivity;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 好友详情 - 约战. Uses the challenge row layout without its right-hand column; a row opens the
 * challenge details with the "id" extra.
 */
public class FriendsDetailsActiveAdapter extends MyBaseAdapter<ActivityBean> {

    public FriendsDetailsActiveAdapter(Context context, List<ActivityBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_v_yuezhan;
    }

    @Override
    protected void initItemView(final ActivityBean bean, int position, View convertView, ViewGroup parent) {
        ImageView cover = ViewHolder.getView(convertView, R.id.iv_v_cover);
        TextView title = ViewHolder.getView(convertView, R.id.tv_v_title);
        TextView game = ViewHolder.getView(convertView, R.id.tv_v_game);
        TextView time = ViewHolder.getView(convertView, R.id.tv_v_time);
        View netbar = ViewHolder.getView(convertView, R.id.tv_v_netbar);
        View right = ViewHolder.getView(convertView, R.id.layout_v_right);

        // Hidden on every bind, not once, so a row view never shows these parts here whatever
        // state it was left in.
        netbar.setVisibility(View.GONE);
        right.setVisibility(View.GONE);

        setGameImage(cover, bean.getCover_link());
        setText(title, bean.getTitle());
        setText(game, bean.getGame_title());
        setText(time, "约战时间:" + TimeUtils.FormatTime(context, bean.getStart_time(), "yyyy-MM-dd HH:mm"));

        // The listener is replaced on each bind, so a reused row always opens the challenge it now
        // shows; the id goes into the intent as a String.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, YueZhanDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
    }
}
