/*
 * Carries nine string fields: head_link and nickname (the names the adapters use for avatar and
 * name), create_time, the texts content, content_text, description and news_title, and cover_link.
 * Every accessor is a plain get or set with no checks, so any field may be null if it was never
 * set.
 */
package com.seltarel.socialgame.www.bean;

public class CommonBean {
    private String id;
    private String content;
    /**
     * Stored apart from content; nothing here derives one from the other, so both must be set if
     * both are read.
     */
    private String content_text;
    private String head_link;
    private String nickname;
    /**
     * Kept as a string like the other times in these beans; formatting happens where it is shown.
     */
    private String create_time;
    private String news_title;
    private String description;
    private String cover_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getHead_link() {
        return head_link;
    }

    public void setHead_link(String head_link) {
        this.head_link = head_link;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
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
}
