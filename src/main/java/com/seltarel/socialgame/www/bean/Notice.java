/*
 * Holder of five String fields with plain getters and setters. Values are stored as given and read
 * as null until set, with no parsing of create_time and no link between description and content.
 */
package com.seltarel.socialgame.www.bean;

public class Notice {
    private String title;
    private String description;
    private String cover_link;
    private String create_time;
    /**
     * Stored as one String of any length; nothing here trims or limits it.
     */
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
