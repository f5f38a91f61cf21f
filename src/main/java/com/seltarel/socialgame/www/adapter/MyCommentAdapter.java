/*
 * Lists CommonBean comments: each row shows the commenter's avatar, nickname, date and comment
 * text, followed by the commented news item's title, description and cover. Only the news section,
 * layout_two, responds to taps, and it opens NewContentDetailsActivity for that news item.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.CommonBean;
import com.seltarel.socialgame.www.ui.new_.activity.NewContentDetailsActivity;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

public class MyCommentAdapter extends MyBaseAdapter<CommonBean> {

    public MyCommentAdapter(Context context, List<CommonBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_mine_my_comment;
    }

    @Override
    protected void initItemView(final CommonBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView header = ViewHolder.getView(convertView, R.id.riv_header);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);
        TextView content = ViewHolder.getView(convertView, R.id.tv_content);
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView news_content = ViewHolder.getView(convertView, R.id.tv_news_content);
        ImageView cover = ViewHolder.getView(convertView, R.id.iv_cover);

        setHeaderImage(header, bean.getHead_link());
        setText(name, bean.getNickname());
        // The creation time is shown as a yyyy-MM-dd date through TimeUtils.FormatTime.
        setText(time, TimeUtils.FormatTime(context, bean.getCreate_time(), "yyyy-MM-dd"));
        setText(content, bean.getContent_text());

        // From here on the fields describe the news item the comment belongs to, all read from the
        // same bean.
        setText(title, bean.getNews_title());
        setText(news_content, bean.getDescription());
        setNewImage(cover, bean.getCover_link());

        LinearLayout layout = ViewHolder.getView(convertView, R.id.layout_two);
        // The listener sits on layout_two rather than the whole row, so taps on the avatar or
        // comment text do not open anything here.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen receives the bean's id under "id" and its content field under
                // "url".
                context.startActivity(new Intent(context, NewContentDetailsActivity.class)
                        .putExtra("id", bean.getId())
                        .putExtra("url", bean.getContent()));
            }
        });

    }
}
