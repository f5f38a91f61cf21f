/*
 * Extends InternetBarBean with four String fields and a String array, inheriting the parent's
 * seven fields and its Serializable contract.
 */
package com.seltarel.socialgame.www.bean;

public class InternetBarDetailsBean extends InternetBarBean {
    private String content;
    private String tel;
    /**
     * The array is stored and returned by reference, so edits to it by any holder are seen by all.
     */
    private String[] imgpiclist_link;
    /**
     * A count kept as a String, so parse it before any arithmetic.
     */
    private String active_count;
    private String active;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String[] getImgpiclist_link() {
        return imgpiclist_link;
    }

    public void setImgpiclist_link(String[] imgpiclist_link) {
        this.imgpiclist_link = imgpiclist_link;
    }

    public String getActive_count() {
        return active_count;
    }

    public void setActive_count(String active_count) {
        this.active_count = active_count;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
