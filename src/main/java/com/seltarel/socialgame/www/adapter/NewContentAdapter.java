/*
 * Binds each row of the latest-content list with a cover image, title, description, creation date,
 * and comment and praise counts. The praise count's text view also carries a left icon. That icon
 * switches between the pressed and normal versions depending on the bean's praise flag. The rows
 * have no click handling here.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.NewContentListBean;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 最新的内容
 */

public class NewContentAdapter extends MyBaseAdapter<NewContentListBean> {
    public NewContentAdapter(Context context, List<NewContentListBean> data) {
        super(context, data);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_new_content;
    }

    @Override
    protected void initItemView(NewContentListBean bean, int position, View convertView, ViewGroup parent) {
        ImageView img = ViewHolder.getView(convertView, R.id.iv_image);
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView description = ViewHolder.getView(convertView, R.id.tv_description);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);
        TextView comment = ViewHolder.getView(convertView, R.id.tv_comment);
        TextView priaise = ViewHolder.getView(convertView, R.id.tv_priaise);

        setNewImage(img, bean.getCover_link());
        setText(title, bean.getTitle());
        setText(description, bean.getDescription());
        // TimeUtils formats the creation time with the pattern yyyy-MM-dd, so the row shows only
        // the date and no time of day.
        setText(time, TimeUtils.FormatTime(context, bean.getCreate_time(), "yyyy-MM-dd"));
        setText(comment, bean.getComments());
        // The praise text view doubles as the icon holder for the drawable set below. Only an
        // ispraise value of exactly "1" gets the pressed icon; anything else, null included, gets
        // the plain one.
        setText(priaise, bean.getPraise());

        //是否点赞了
        if ("1".equals(bean.getIspraise())) {
            DrawLeft(priaise, R.mipmap.icon_praise_press);
        } else {
            DrawLeft(priaise, R.mipmap.icon_praise);
        }

    }

    /**
     * Places a drawable at the left of the text. Bounds are set to the drawable's minimum size
     * first, because setCompoundDrawables uses the bounds already on the drawable.
     */
    private void DrawLeft(TextView view, int Res) {
        Drawable left = ContextCompat.getDrawable(context, Res);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        view.setCompoundDrawables(left, null, null, null);
    }
}
