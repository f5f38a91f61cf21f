/*
 * Shows a grid of participant avatars, optionally followed by one extra "more" tile. getCount and
 * getView are overridden, so the tile occupies the last position and every avatar position maps
 * directly into the list. Tapping an avatar runs the registered item listener, or opens
 * FriendsDetailsActivity with the person's id when no listener is set. Tapping the more tile runs
 * the registered more listener.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.EventDetalsIconBean;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

public class EventDetalsIconAdapter extends MyBaseAdapter<EventDetalsIconBean> {

    /**
     * The default is true, so the two-argument constructor always shows the more tile.
     */
    private boolean isShowMore = true;
    private OnClickMoreListener listener;
    private OnItemClickListener itemClickListener;

    public EventDetalsIconAdapter(Context context, List<EventDetalsIconBean> list) {
        super(context, list);
    }

    public EventDetalsIconAdapter(Context context, List<EventDetalsIconBean> list, boolean isShowMore) {
        super(context, list);
        this.isShowMore = isShowMore;
    }

    @Override
    protected int getRes() {
        return R.layout.item_gridview_eventdetailsicon;
    }

    /**
     * getView below binds every cell itself, so this body stays empty.
     */
    @Override
    protected void initItemView(EventDetalsIconBean bean, int position, View convertView, ViewGroup parent) {

    }

    @Override
    public int getCount() {
        // For example, 4 beans give 5 cells when the tile is shown, with position 4 being the
        // tile, and 4 cells when it is not.
        return isShowMore ? super.getCount() + 1 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View conView;
        // Every cell is inflated fresh with convertView ignored. A view recycled from the tile
        // therefore never ends up showing an avatar.
        if (position == getCount() - 1 && isShowMore) {
            conView = LayoutInflater.from(context).inflate(R.layout.item_gridview_icon_end, null);
            conView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.OnClick();
                }
            });
        } else {
            final EventDetalsIconBean bean = list.get(position);
            conView = LayoutInflater.from(context).inflate(getRes(), null);
            RoundImageView header = ViewHolder.getView(conView, R.id.riv_heder);
            setHeaderImage(header, bean.getHead_link());
            conView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null) {
                        context.startActivity(new Intent(context, FriendsDetailsActivity.class).putExtra("uid",bean.getId()));
                    } else {
                        itemClickListener.OnItemClick(bean);
                    }
                }
            });
        }
        return conView;
    }

    /**
     * This changes getCount but does not notify the adapter itself.
     */
    public void setIsShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }

    public void setOnClickMoreListener(OnClickMoreListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnClickMoreListener {
        void OnClick();
    }

    public interface OnItemClickListener {
        void OnItemClick(EventDetalsIconBean bean);
    }
}
