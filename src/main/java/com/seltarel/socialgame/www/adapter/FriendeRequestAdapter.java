/*
 * Binds friend request rows. Each row gets the sender's avatar, nickname and message, plus the
 * creation time formatted as yyyy-MM-dd HH:mm. It then shows either the accept button or the
 * handled label, according to the status. Accepting happens outside this class: a tap on the
 * button is passed to the listener set through setOnAgreeClickListener, with the request and its
 * row position.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.FriendeRequestBean;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * 好友请求适配器. A row whose status is "0" (not answered yet) shows the "同意" button, any other
 * row shows "已处理".
 */
public class FriendeRequestAdapter extends MyBaseAdapter<FriendeRequestBean> {

    /**
     * Read at tap time, not at bind time, so it may be set after the list is shown; while it is
     * null, a tap does nothing.
     */
    private OnAgreeClickListener onAgreeClickListener;

    public FriendeRequestAdapter(Context context, List<FriendeRequestBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_v_friend_request;
    }

    @Override
    protected void initItemView(final FriendeRequestBean bean, final int position, View convertView, ViewGroup parent) {
        RoundImageView head = ViewHolder.getView(convertView, R.id.riv_v_head);
        TextView name = ViewHolder.getView(convertView, R.id.tv_v_name);
        TextView content = ViewHolder.getView(convertView, R.id.tv_v_content);
        TextView time = ViewHolder.getView(convertView, R.id.tv_v_time);
        Button agree = ViewHolder.getView(convertView, R.id.btn_v_agree);
        TextView status = ViewHolder.getView(convertView, R.id.tv_v_status);

        setHeaderImage(head, bean.getHead_link());
        setText(name, bean.getNickname());
        setText(content, bean.getContent());
        setText(time, TimeUtils.FormatTime(context, bean.getCreate_time(), "yyyy-MM-dd HH:mm"));

        // A null status also lands in the handled branch. Both views are set in each branch, so a
        // row view bound earlier keeps no stale state.
        if ("0".equals(bean.getStatus())) {
            agree.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
        } else {
            agree.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
        }

        // Set anew on every bind, replacing the listener for the request this view showed before;
        // the position passed is the one captured at bind time.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAgreeClickListener != null) {
                    onAgreeClickListener.onAgreeClick(bean, position, v);
                }
            }
        });
    }

    public void setOnAgreeClickListener(OnAgreeClickListener onAgreeClickListener) {
        this.onAgreeClickListener = onAgreeClickListener;
    }

    public interface OnAgreeClickListener {
        void onAgreeClick(FriendeRequestBean bean, int position, View v);
    }
}
