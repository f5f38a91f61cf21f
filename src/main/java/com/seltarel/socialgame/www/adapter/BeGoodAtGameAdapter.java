/*
 * Binds GoodGame entries to rows of item_mine_be_good_at_game. A row shows a background picture
 * and a cover picture, the player name with a fixed prefix, and the game area with a prefix when
 * one is present.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.GoodGame;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class BeGoodAtGameAdapter extends MyBaseAdapter<GoodGame> {
    public BeGoodAtGameAdapter(Context context, List<GoodGame> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_mine_be_good_at_game;
    }

    @Override
    protected void initItemView(GoodGame bean, int position, View convertView, ViewGroup parent) {
        ImageView mImage = ViewHolder.getView(convertView, R.id.image);
        ImageView mImageBg = ViewHolder.getView(convertView, R.id.image_bg);
        TextView mTextName = ViewHolder.getView(convertView, R.id.tv_name);
        TextView mTextArea = ViewHolder.getView(convertView, R.id.tv_area);
        // The background view takes the imgpic link and the foreground view takes the cover link.
        setGameImage(mImageBg, bean.getImgpic_link());
        setGameImage(mImage, bean.getCover_link());
        setText(mTextName, "玩家名称:"+bean.getGame_player());
        // An empty service name clears the area text instead of leaving it untouched. This keeps a
        // recycled row from showing the previous row's area.
        if (!TextUtil.isEmpty(bean.getGame_service_name())){
            setText(mTextArea, "游戏大区:"+bean.getGame_service_name());
        }else {
            setText(mTextArea, "");
        }
    }
}
