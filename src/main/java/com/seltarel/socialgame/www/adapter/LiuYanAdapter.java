/*
 * Lists friends' messages under an activity: each row shows the author's avatar, nickname, message
 * text and creation date, and tapping the avatar opens FriendsDetailsActivity for that author.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.LiuYanBean;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * @Description 活动 -好友留言 - 适配器
 */
public class LiuYanAdapter extends MyBaseAdapter<LiuYanBean> {

    public LiuYanAdapter(Context context, List<LiuYanBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_active_liuyan;
    }

    @Override
    protected void initItemView(final LiuYanBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView header = ViewHolder.getView(convertView, R.id.riv_heder);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView content = ViewHolder.getView(convertView, R.id.tv_content);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);

        setHeaderImage(header, bean.getHead_link());
        setText(name, bean.getNickname());
        setText(content, bean.getContent_text());
        // The creation time goes through TimeUtils.FormatTime with the pattern yyyy-MM-dd, so only
        // the date is shown, not the time of day.
        setText(time, TimeUtils.FormatTime(context, bean.getCreate_time(), "yyyy-MM-dd"));

        // A new listener capturing this bind's final bean replaces the old one on every bind, so a
        // recycled row opens the user it currently shows.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author is passed under the extra key "uid", the key FriendsDetailsActivity
                // has to read.
                context.startActivity(new Intent(context, FriendsDetailsActivity.class)
                        .putExtra("uid", bean.getUid()));
            }
        });

    }


}
