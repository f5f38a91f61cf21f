/*
 * Base ListView adapter holding a context and a list. getCount and getItem treat a null list as
 * empty. getView inflates getRes() only when no recycled view is passed in, then hands the item to
 * initItemView. The setter helpers fill text and load images through BitmapUtil, falling back to a
 * placeholder drawable for each kind when the URL is null or empty. replaceData swaps the list
 * reference and addData appends to the list, and both then call notifyDataSetChanged.
 */
package com.seltarel.socialgame.www.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is inflated with a null parent, so layout params on the item's root
            // element are not applied. A recycled convertView is reused as it is, so initItemView
            // must reset every field it may have set for an earlier row.
            convertView = LayoutInflater.from(context).inflate(getRes(), null);
        }
        T t = list.get(position);
        initItemView(t, position, convertView, parent);
        return convertView;
    }

    protected abstract int getRes();

    protected abstract void initItemView(T bean, int position, View convertView, ViewGroup parent);


    public void setText(TextView textView, CharSequence text) {
        // Null and empty text both end as an empty string, which also clears any text left over
        // from a recycled row.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
        } else {
            textView.setText(text);
        }
    }

    public void setGameImage(ImageView imgv, String url) {
        if (!TextUtils.isEmpty(url)) {
            BitmapUtil.getInstance(context).displayImage(imgv, url);
        } else {
            imgv.setImageResource(R.mipmap.moren_game);
        }
    }

    public void setNewImage(ImageView imgv, String url) {
        if (!TextUtils.isEmpty(url)) {
            BitmapUtil.getInstance(context).displayImage(imgv, url);
        } else {
            imgv.setImageResource(R.mipmap.moren_new);
        }
    }

    public void setNetBarImage(ImageView imgv, String url) {
        if (!TextUtils.isEmpty(url)) {
            BitmapUtil.getInstance(context).displayImage(imgv, url);
        } else {
            imgv.setImageResource(R.mipmap.moren_wangba);
        }
    }

    public void setHeaderImage(RoundImageView imgv, String url) {
        if (!TextUtils.isEmpty(url)) {
            BitmapUtil.getInstance(context).displayImage(imgv, url);
        } else {
            imgv.setImageResource(R.mipmap.moren_header);
        }
    }

    public void setTeamImage(RoundImageView imgv, String url) {
        if (!TextUtils.isEmpty(url)) {
            BitmapUtil.getInstance(context).displayImage(imgv, url);
        } else {
            imgv.setImageResource(R.mipmap.moren_team);
        }
    }

    public void replaceData(List<T> mlist) {
        // The adapter keeps the caller's list reference, so later changes to that list appear
        // after the next notify.
        this.list = mlist;
        notifyDataSetChanged();
    }

    public void addData(List<T> mlist) {
        // This appends into the current list, so the list must be non-null and modifiable; after
        // replaceData, the list that grows is the caller's.
        this.list.addAll(mlist);
        notifyDataSetChanged();
    }
}
