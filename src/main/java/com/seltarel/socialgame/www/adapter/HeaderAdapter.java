package com.seltarel.socialgame.www.adapter;

import android.content.Context;

import com.seltarel.socialgame.www.bean.ImageBean;

import java.util.List;

/**
 * 头像照片适配器 (修改资料). The photo grid of ImageAdapter; the context must be an Activity.
 */
public class HeaderAdapter extends ImageAdapter {

    public HeaderAdapter(Context context, List<ImageBean> list) {
        super(context, list);
    }
}
