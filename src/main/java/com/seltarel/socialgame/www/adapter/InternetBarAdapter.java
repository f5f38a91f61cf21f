/*
 * Fills each internet-bar list row with a cover image, title, price range, address and a distance
 * label built from the bean's distance string.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.InternetBarBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

public class InternetBarAdapter extends MyBaseAdapter<InternetBarBean> {

    public InternetBarAdapter(Context context, List<InternetBarBean> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_internet_bar;
    }

    @Override
    protected void initItemView(InternetBarBean bean, int position, View convertView, ViewGroup parent) {
        ImageView icon = ViewHolder.getView(convertView, R.id.iv_icon);
        TextView name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView price = ViewHolder.getView(convertView, R.id.tv_price);
        TextView address = ViewHolder.getView(convertView, R.id.tv_address);
        TextView distance = ViewHolder.getView(convertView, R.id.tv_Distance);

        setNetBarImage(icon, bean.getCover_link());
        setText(name, bean.getTitle());
        // The range reads as min-max per hour, e.g. 5 and 12 give "5-12元/小时".
        setText(price, bean.getPrice() + "-" + bean.getMax_price() + "元/小时");
        setText(address, bean.getAddress());

        try {
            // The distance string is read as metres; anything that fails to parse, including null,
            // drops to the catch and shows "0米".
            double dis = Double.parseDouble(bean.getDistance());

            if (dis >= 1000) {
                // From 1000 up the value is floored to whole kilometres, e.g. 2750 gives 2千米 and
                // 1999 gives 1千米.
                setText(distance, (int) Math.floor((dis / 1000.0)) + "千米");
            } else if (dis < 100.0) {
                setText(distance, "100米以内");
            } else {
                // Between 100 and 1000 the original string is shown unchanged, so "356.8" appears
                // as 356.8米.
                setText(distance, bean.getDistance() + "米");
            }

        } catch (Exception e) {
            e.printStackTrace();
            setText(distance, "0米");
        }


    }


}
