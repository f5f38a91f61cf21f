/*
 * Binds AddFriendsBean entries to rows of item_listview_circle_add_friends. For a row it fetches
 * the avatar, name, game and sex views by id and fills them from the bean through the inherited
 * text and header-image helpers. The private DrawRight helper can put a drawable at the right of a
 * TextView.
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
import com.seltarel.socialgame.www.bean.AddFriendsBean;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

public class AddFriendsAdapter extends MyBaseAdapter<AddFriendsBean>{
    public AddFriendsAdapter(Context context, List<AddFriendsBean> list) {
        super(context, list);
    }
    @Override
    protected int getRes() {
        return R.layout.item_listview_circle_add_friends;
    }

    @Override
    protected void initItemView(AddFriendsBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView hader = ViewHolder.getView(convertView, R.id.riv_heder);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView game = ViewHolder.getView(convertView, R.id.tv_game);
        ImageView sex = ViewHolder.getView(convertView, R.id.iv_sex);
        setHeaderImage(hader, bean.getHead_link());
        setText(name,bean.getNickname());
        setText(game,bean.getGames_name());

        // Only sex "1" counts as not male. Any other value, null included, shows the man icon; "1"
        // shows the woman icon.
        boolean isMan="1".equals(bean.getSex())?false:true;
        if (isMan)
            sex.setImageResource(R.mipmap.icon_man_three);
        else
            sex.setImageResource(R.mipmap.icon_woman_three);
    }
    private void DrawRight(TextView view, int Res){
        Drawable rightDrawable = ContextCompat.getDrawable(context, Res);
        // Bounds must be set before setCompoundDrawables, which draws the drawable at its bounds.
        // Here they are the drawable's own minimum size.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, rightDrawable, null);
    }
}
