/*
 * Extends NewContentListBean with one String, iscollect, which is kept as text and not interpreted
 * here.
 */
package com.seltarel.socialgame.www.bean;

public class NewContentDetailsBean extends NewContentListBean {
    private String iscollect;

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }
}
