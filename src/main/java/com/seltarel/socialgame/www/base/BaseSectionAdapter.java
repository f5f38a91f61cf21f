/*
 * Adapter base that routes MyBaseAdapter's two hooks to new ones: the layout comes from
 * getSectionRes and each row is filled by initSectionItemView. Inflation, view reuse and list
 * handling stay in MyBaseAdapter.getView.
 */
package com.seltarel.socialgame.www.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseSectionAdapter<T> extends MyBaseAdapter<T> {
    private int Secondposition=0;

    public BaseSectionAdapter(Context context, List<T> list) {
        super(context, list);
    }

    @Override
    protected int getRes() {
        return getSectionRes();
    }

    @Override
    protected void initItemView(T bean, int position, View convertView, ViewGroup parent) {
        initSectionItemView(bean,position,convertView,parent);
    }

    protected abstract int getSectionRes();

    protected abstract void initSectionItemView(T bean, int position, View convertView, ViewGroup parent);

    public void setSecondPosition(int position){
        Secondposition=position;
    }

}
