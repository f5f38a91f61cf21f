/*
 * Binds each nearby-person row with an avatar, nickname, game name, sex icon and distance label,
 * and wires two actions. Tapping the row opens FriendsDetailsActivity with the person's id under
 * "uid". Tapping the add button opens AddFriendsDialog. The dialog's left button posts a friend
 * request through PostAddFriends with the text typed into the dialog. On success the bean is
 * flagged as added and the list is redrawn. The context used throughout is the one handed to the
 * superclass constructor.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.NearFriendsBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.AddFriendsDialog;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.PostAddFriends;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * 附近的人适配器
 */

public class NearFriendsAdapter extends MyBaseAdapter<NearFriendsBean> {
    public NearFriendsAdapter(Context context, List<NearFriendsBean> data) {
        super(context, data);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_circle_nearfriends;
    }

    @Override
    protected void initItemView(final NearFriendsBean bean, int position, View convertView, ViewGroup parent) {
        RoundImageView hader = ViewHolder.getView(convertView, R.id.riv_heder);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView game = ViewHolder.getView(convertView, R.id.tv_game);
        Button addFriends = ViewHolder.getView(convertView, R.id.btn_add_friends);
        TextView agree = ViewHolder.getView(convertView, R.id.tv_agree);
        TextView distance = ViewHolder.getView(convertView, R.id.tv_distance);
        ImageView sex = ViewHolder.getView(convertView, R.id.iv_sex);

        setHeaderImage(hader, bean.getHead_link());

        setText(name, bean.getNickname());

        setText(game, bean.getGames_name());

        // Only a sex value of exactly "1" picks the woman icon; any other value, including null or
        // an empty string, shows the man icon.
        boolean is_man = "1".equals(bean.getSex()) ? false : true;
        if (is_man) {
            sex.setImageResource(R.mipmap.icon_man_three);
        } else {
            sex.setImageResource(R.mipmap.icon_woman_three);
        }

        if (bean.isAddFriends()) {
        }
        agree.setVisibility(View.GONE);
        addFriends.setVisibility(View.GONE);

        // The distance is read as metres and put into one of three buckets. For example, 2500
        // gives floor(2.5) = "2千米" and 50 gives "100米以内". A value of 350 keeps the original
        // string, so a value sent as "350.0" shows as "350.0米". A null or non-numeric value makes
        // parseDouble throw, and the label falls back to "0米".
        try {
            double dis = Double.parseDouble(bean.getDistance());
            if (dis >= 1000) {
                setText(distance, (int) Math.floor(dis / 1000) + "千米");
            } else {
                if (dis < 100) {
                    setText(distance, "100米以内");
                } else {
                    setText(distance, bean.getDistance() + "米");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setText(distance, "0米");
        }

        addFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddFriendsDialog dialog = new AddFriendsDialog(context);
                dialog.show();
                dialog.setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request carries this row's user id and whatever the user typed into
                        // the dialog; the dialog stays open until the request succeeds.
                        PostAddFriends.post(context, bean.getId(), dialog.getText(), new PostCallBack_String(context) {
                            @Override
                            public void success(PostBean b, int httpcode, ResponseInfo<String> info) {
                                dialog.dismiss();
                                // Flagging the bean and calling notifyDataSetChanged makes the
                                // list rebind every visible row from its bean, so this row is
                                // redrawn from the updated state.
                                bean.setIsAddFriends(true);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void failure(HttpException error, String msg) {

                            }
                        });
                    }
                });
            }
        });
        // The listener is set again on every bind, so a recycled row view opens the details of the
        // person it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, FriendsDetailsActivity.class).putExtra("uid", bean.getId()));
            }
        });
    }

    /**
     * Places a drawable at the right of the text, sized to its minimum width and height first,
     * because setCompoundDrawables uses the bounds already on the drawable rather than sizing it.
     */
    private void DrawRight(TextView view, int Res) {
        Drawable right = ContextCompat.getDrawable(context, Res);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        view.setCompoundDrawables(null, null, right, null);
    }
}
