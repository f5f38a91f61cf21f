/*
 * Lists MyZhanDuiBean teams: each row shows the team's title, game server name, member count, logo
 * and a large image, plus a role label.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.MyZhanDuiBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * @Description 我的战队适配器
 */
public class MyZhanDuiAdapter extends MyBaseAdapter<MyZhanDuiBean> {

    public MyZhanDuiAdapter(Context context, List<MyZhanDuiBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_mine_my_zhandui;
    }

    @Override
    protected void initItemView(MyZhanDuiBean bean, int position, View convertView, ViewGroup parent) {
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView service = ViewHolder.getView(convertView, R.id.tv_service);
        TextView personNum = ViewHolder.getView(convertView, R.id.tv_person_num);
        TextView type = ViewHolder.getView(convertView, R.id.tv_type);
        ImageView logo = ViewHolder.getView(convertView, R.id.iv_logo);
        ImageView mBigImg = ViewHolder.getView(convertView, R.id.iv_image_big);


        setText(title, bean.getTitle());
        setText(service, bean.getGame_service_name());
        // The member count is wrapped into a label, e.g. a count of 5 gives 战队人数：5人.
        setText(personNum, "战队人数：" + bean.getCount() + "人");
        setGameImage(logo, bean.getCover_link());
        // Logo and large picture both load through setGameImage, from the cover link and the
        // imgpic link respectively.
        setGameImage(mBigImg, bean.getImgpic_link());

        // Only the exact string "1" marks a captain; any other value, including null, shows 成员,
        // since the constant is the receiver of equals.
        if ("1".equals(bean.getIsCaptain())) {// 队长
            setText(type, "队长");
        } else {
            setText(type, "成员");
        }


    }


}
