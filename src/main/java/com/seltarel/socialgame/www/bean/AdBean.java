/*
 * Holds one ad entry as three strings (id, cover image link and target link), with plain getters
 * and setters and no checks.
 */
package com.seltarel.socialgame.www.bean;

public class AdBean {
    private String id;
    private String cover_link;
    private String link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
