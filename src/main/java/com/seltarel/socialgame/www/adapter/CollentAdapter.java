/*
 * Adds nothing to NewContentAdapter. It passes the context and list straight through, so rows bind
 * exactly as there.
 */
package com.seltarel.socialgame.www.adapter;

import android.content.Context;

import com.seltarel.socialgame.www.bean.NewContentListBean;

import java.util.List;

public class CollentAdapter extends NewContentAdapter {
    public CollentAdapter(Context context, List<NewContentListBean> list) {
        super(context, list);
    }
}
