/*
 * Shows NetBar_ID items in a grid, each cell a cover image loaded from the item's cover link above
 * its title.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.NetBar_ID;

import java.util.List;

/**
 * @Description 显示 Icon
 */
public class ImageTextAdapter extends MyBaseAdapter<NetBar_ID> {


    public ImageTextAdapter(Context context, List<NetBar_ID> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_gridview_image_text;
    }

    @Override
    protected void initItemView(NetBar_ID bean, int position, View convertView, ViewGroup parent) {

    }

    /**
     * getView is overridden outright, so the empty initItemView is not used here, and a new item
     * view is inflated on every call, discarding any recycled convertView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetBar_ID bean = list.get(position);

        convertView = LayoutInflater.from(context).inflate(getRes(), null);

        // The views are looked up with findViewById on each call because each call works on a
        // freshly inflated layout.
        ImageView img = (ImageView) convertView.findViewById(R.id.iv_Img);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_text);

        // 设置图片
        setNetBarImage(img, bean.getCover_link());

        setText(textView, bean.getTitle());


        return convertView;
    }


}
