/*
 * Groups two lists, one of AdBean and one of NewContentListBean. Both are stored and returned by
 * reference and read as null until set.
 */
package com.seltarel.socialgame.www.bean;

import java.util.List;

public class NewContentBean {
    private List<AdBean> ad;
    private List<NewContentListBean> list;

    public List<AdBean> getAd() {
        return ad;
    }

    public void setAd(List<AdBean> ad) {
        this.ad = ad;
    }

    public List<NewContentListBean> getList() {
        return list;
    }

    public void setList(List<NewContentListBean> list) {
        this.list = list;
    }
}
