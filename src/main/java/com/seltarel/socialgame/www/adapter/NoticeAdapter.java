/*
 * Binds each notice row with a cover image, title, description and creation date, and opens the
 * notice in WebActivity when the row is tapped. The notice's content field is passed as the "url"
 * extra and its title as the "title" extra. The page shown is therefore whatever address the
 * content field holds.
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
import com.seltarel.socialgame.www.bean.Notice;
import com.seltarel.socialgame.www.ui.WebActivity;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 通知
 */

public class NoticeAdapter extends MyBaseAdapter<Notice> {
    public NoticeAdapter(Context context, List<Notice> data) {
        super(context, data);
    }

    @Override
    protected int getRes() {
        return R.layout.item_mine_notice;
    }

    @Override
    protected void initItemView(final Notice bean, int position, View convertView, ViewGroup parent) {
        ImageView imgView = ViewHolder.getView(convertView, R.id.image);
        TextView textTitle = ViewHolder.getView(convertView, R.id.tv_title);
        TextView textContent = ViewHolder.getView(convertView, R.id.tv_content);
        TextView textDate = ViewHolder.getView(convertView, R.id.tv_date);

        // 大图
        setNewImage(imgView, bean.getCover_link());
        setText(textTitle, bean.getTitle());
        setText(textContent, bean.getDescription());
        //时间格式化 yyyy-MM-dd
        setText(textDate, TimeUtils.FormatTime(context, bean.getCreate_time(), "yyyy-MM-dd"));


        // The listener is replaced on every bind, so a recycled row view always opens the notice
        // it currently displays rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, WebActivity.class)
                        .putExtra("title", bean.getTitle())
                        .putExtra("url", bean.getContent()));
            }
        });
    }
}
