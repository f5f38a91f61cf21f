package com.seltarel.socialgame.www.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.utils.ViewHolder;

import java.util.List;

/**
 * 好友列表适配器. The friend rows of SelectorFriendsAdapter (multi-select); the checkboxes are only
 * shown in delete mode, and getSelectList returns the checked rows.
 */
public class FriendsAdapter extends SelectorFriendsAdapter {

    private boolean isDeleteMode = false;

    public FriendsAdapter(Context context, List<FriendsBean> data) {
        super(context, data);
        setIs_selector_more(true);
    }

    @Override
    protected void initItemView(FriendsBean bean, int position, View convertView, ViewGroup parent) {
        super.initItemView(bean, position, convertView, parent);
        CheckBox box = ViewHolder.getView(convertView, R.id.checkbox);
        box.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除模式. Leaving delete mode drops the checked rows.
     */
    public void isDeleteMode_UI(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
        if (!isDeleteMode) {
            clearMap();
        }
    }
}
