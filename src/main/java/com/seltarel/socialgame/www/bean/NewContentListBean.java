/*
 * Holder of nine String fields with plain accessors, extended by NewContentDetailsBean. Nothing is
 * parsed or checked, so every value stays as text exactly as set.
 */
package com.seltarel.socialgame.www.bean;

public class NewContentListBean {
    private String id;
    private String title;
    private String description;
    private String cover_link;
    private String create_time;
    /**
     * Stored as a String. If it holds a number, Integer.parseInt is needed before arithmetic, and
     * parseInt("") throws NumberFormatException.
     */
    private String comments;
    private String praise;
    /**
     * Kept as text; unlike GameInfo.hasService, no method here turns it into a boolean.
     */
    private String ispraise;
    /**
     * Separate from description; the two are set and read independently.
     */
    private String content;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
