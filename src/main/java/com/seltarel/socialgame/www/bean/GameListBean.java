/*
 * Serializable holder of four String fields with plain accessors. GameInfo, and through it
 * GoodGame, extend it and inherit these fields, and being Serializable makes those subclasses
 * serializable too.
 */
package com.seltarel.socialgame.www.bean;

import java.io.Serializable;

public class GameListBean implements Serializable {
    private String id;
    private String title;
    private String cover_link;
    private String imgpic_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }

    public String getImgpic_link() {
        return imgpic_link;
    }

    public void setImgpic_link(String imgpic_link) {
        this.imgpic_link = imgpic_link;
    }
}
