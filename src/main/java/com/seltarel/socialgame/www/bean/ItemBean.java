/*
 * Holds one String title, which is null until setTitle is called.
 */
package com.seltarel.socialgame.www.bean;

public class ItemBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
