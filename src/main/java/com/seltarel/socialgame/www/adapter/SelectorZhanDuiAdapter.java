/*
 * Lists teams with a title, game service name, member count, logo and large image, in one of two
 * modes fixed at construction. When the check box is shown, checking a row selects it and at once
 * returns that team bean to the calling screen, which then finishes. Tapping a row opens
 * ZhanDuiDetailsActivity with the team id in both modes.
 */
package com.seltarel.socialgame.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.SelectorZhanDuiBean;
import com.seltarel.socialgame.www.ui.mine.activity.ZhanDuiDetailsActivity;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 选择战队适配器
 */

public class SelectorZhanDuiAdapter extends MyBaseAdapter<SelectorZhanDuiBean> {

    private boolean is_show_checkbox;// 是否显示多选框
    /**
     * A value of -1 means no team is selected.
     */
    private int select_id = -1; //选中下标

    public SelectorZhanDuiAdapter(Context context, List<SelectorZhanDuiBean> data, boolean is_show_checkbox) {
        super(context, data);
        this.is_show_checkbox = is_show_checkbox;
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_active_selector_zhandui;
    }

    @Override
    protected void initItemView(final SelectorZhanDuiBean bean, final int position, View convertView, ViewGroup parent) {
        CheckBox box = ViewHolder.getView(convertView, R.id.checkbox);
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView service = ViewHolder.getView(convertView, R.id.tv_service);
        TextView person_num = ViewHolder.getView(convertView, R.id.tv_person_num);
        ImageView logo = ViewHolder.getView(convertView, R.id.iv_logo);
        ImageView big_image = ViewHolder.getView(convertView, R.id.iv_image_big);

        setText(title, bean.getTitle());
        setText(service, bean.getGame_service_name());
        // The member count is shown inside a label; for example, a count of 5 gives "战队人数：5人".
        setText(person_num, "战队人数：" + bean.getCount() + "人");

        // Both pictures use setGameImage: the cover link fills the logo and the image link fills
        // the large picture.
        setGameImage(logo, bean.getCover_link());

        setGameImage(big_image, bean.getImgpic_link());

        //是否显示多选框
        if (is_show_checkbox) {
            box.setVisibility(View.VISIBLE);
            initCheckBox(box, position, bean);
        } else {
            box.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, ZhanDuiDetailsActivity.class)
                        .putExtra("id", bean.getId()));
            }
        });
    }

    /**
     * Restores this position's checked state with the listener detached, so the restore triggers
     * no selection. It then installs a listener that acts on the user's change.
     */
    private void initCheckBox(CheckBox box, final int position, final SelectorZhanDuiBean bean) {
        box.setOnCheckedChangeListener(null);
        if (position == select_id) {
            box.setChecked(true);
        } else {
            box.setChecked(false);
        }

        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is_check) {
                if (is_check) {
                    setSelect_id(position);
                    notifyDataSetChanged();

                    // Checking a row ends the screen, sending the bean back under "result_key"
                    // with RESULT_OK. The context must be the hosting Activity, because it is cast
                    // to Activity to set the result and finish.
                    Intent data = new Intent();
                    data.putExtra("result_key", bean);
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                } else {
                    // Unchecking only clears the selection; nothing is returned and the screen
                    // stays open.
                    setSelect_id(-1);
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
}
