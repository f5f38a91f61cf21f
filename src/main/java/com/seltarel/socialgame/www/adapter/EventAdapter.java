/*
 * Binds EventBean entries to rows of the main event list. A row shows the cover,
 * "[province]title", a match-type label, a sign-up status badge and the start date. Tapping the
 * row opens EventDetalsActivity with the event id passed as the "match_id" extra.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.EventBean;
import com.seltarel.socialgame.www.ui.active.activity.EventDetalsActivity;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

public class EventAdapter extends MyBaseAdapter<EventBean> {
    public EventAdapter(Context context, List<EventBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_main_event;
    }

    @Override
    protected void initItemView(final EventBean bean, int position, View convertView, ViewGroup parent) {
        ImageView bigImg = ViewHolder.getView(convertView, R.id.iv_image_big);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView type = ViewHolder.getView(convertView, R.id.tv_type);
        TextView issign = ViewHolder.getView(convertView, R.id.tv_IsSign);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);
        setGameImage(bigImg, bean.getCover_link());
        setText(name, "[" + bean.getProvince_name() + "]" + bean.getTitle());
        // Type "1" labels the row as a team match and "2" as an individual match. Any other value
        // leaves the label's text as it was.
        if ("1".equals(bean.getType())) {
            setText(type, "团队赛");
        } else if ("2".equals(bean.getType())) {
            setText(type, "个人赛");
        }
        // Only issign "1" counts as open. Any other value, null included, shows the ended badge.
        boolean isSignOpen = "1".equals(bean.getIssign()) ? true : false;
        if (isSignOpen) {
            setText(issign, "报名中");
        } else {
            setText(issign, "已结束");
        }
        // The start time is formatted as a year-month-day date after a fixed prefix.
        setText(time, "开赛时间:" + TimeUtils.FormatTime(context, bean.getStart_time(), "yyyy-MM-dd"));
        setSignStyle(isSignOpen, issign);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, EventDetalsActivity.class)
                        .putExtra("match_id", bean.getId()));
            }
        });
    }

    /**
     * Both states use white text and differ only in the badge background: red when sign-up is
     * open, grey when it has ended.
     */
    private void setSignStyle(boolean isSignOpen, TextView issign) {
        if (isSignOpen) {
            issign.setBackgroundResource(R.mipmap.bg_btn_red_normal);
            issign.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            issign.setBackgroundResource(R.mipmap.bg_grey_one);
            issign.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
    }
}
