/*
 * Lists internet cafés for picking one. Each row shows a cover image, name, hourly price range,
 * address and distance label, plus a check box. A single selected position is kept in select_id.
 * Checking a row records it and redraws the list so that only that row stays checked. Every change
 * is also reported to the optional listener set through setOnItemCheckedChangeListener.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.SelectorWangBaBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 选择网吧适配器
 */

public class SelectorWangBaAdapter extends MyBaseAdapter<SelectorWangBaBean> {
    /**
     * A value of -1 means no café is selected.
     */
    private int select_id = -1; //选中位置

    /**
     * This listener is optional; when it is null, check changes only update select_id.
     */
    private OnCheckedChangeListener listener;

    public SelectorWangBaAdapter(Context context, List<SelectorWangBaBean> data) {
        super(context, data);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_active_selector_wangba;
    }

    @Override
    protected void initItemView(final SelectorWangBaBean bean, final int position, View convertView, ViewGroup parent) {
        ImageView img = ViewHolder.getView(convertView, R.id.iv_NetBar);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);
        TextView address = ViewHolder.getView(convertView, R.id.tv_address);
        TextView distance = ViewHolder.getView(convertView, R.id.tv_Distance);
        CheckBox checkbox = ViewHolder.getView(convertView, R.id.checkbox);

        setNetBarImage(img, bean.getCover_link());

        setText(name, bean.getTitle());

        // Shows the range as minimum-maximum per hour; for example, a price of 5 and a max_price
        // of 8 give "5-8元/小时".
        setText(time, bean.getPrice() + "-" + bean.getMax_price() + "元/小时");

        setText(address, bean.getAddress());

        // The listener is detached before setChecked, so restoring a recycled view's state does
        // not fire the listener of the row it showed last.
        checkbox.setOnCheckedChangeListener(null);

        if (position == select_id) {
            checkbox.setChecked(true);
        } else {
            checkbox.setChecked(false);
        }

        // Distances are in metres. For example, 3200 shows "3千米", 60 shows "100米以内", and 640 shows
        // the raw string plus "米". A null or unparsable value shows "0米".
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

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking redraws every row so the previous choice unchecks; unchecking only
                // clears select_id.
                if (b) {
                    setSelect_id(position);
                    notifyDataSetChanged();
                } else {
                    setSelect_id(-1);
                }

                // The external listener hears both checks and unchecks, and always after select_id
                // has been updated.
                if (listener != null) {
                    listener.onCheckedChanged(position, compoundButton, b);
                }
            }
        });
    }

    public int getSelect_id() {
        return select_id;
    }

    public void setSelect_id(int select_id) {
        this.select_id = select_id;
    }

    /**
     * Callback that receives the row position, the check box that changed and its new checked
     * state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position, CompoundButton compoundButton, boolean is_check);
    }

    public void setOnItemCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
