/*
 * Holds one challenge entry as plain strings. FriendsDetailsActiveAdapter reads id for the details
 * intent, title and game_title for the texts, cover_link for the image, and start_time for
 * TimeUtils.FormatTime.
 */
package com.seltarel.socialgame.www.bean;

public class ActivityBean {
    private String id;
    private String title;
    private String game_title;
    private String cover_link;
    /**
     * Passed to TimeUtils.FormatTime as a string; this bean does no parsing of its own.
     */
    private String start_time;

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

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
