/*
 * Mutable holder for one record: seven String fields plus a nested DataBean, each exposed through
 * a plain getter and setter with no validation, conversion or defaulting. Values stay exactly as
 * set, and any field never set reads back as null.
 */
package com.seltarel.socialgame.www.bean;

public class FriendeRequestBean {
    private String id;
    private String action;
    private String content;
    /**
     * create_time is kept as raw text and nothing here parses it, so ordering or date math must
     * parse it first.
     */
    private String create_time;
    private String nickname;
    private String head_link;
    /**
     * Stored as a String and never interpreted in this class.
     */
    private String status;
    /**
     * Stored by reference: getData returns the same instance that was set, so changes made through
     * it show up in this bean.
     */
    private DataBean data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_link() {
        return head_link;
    }

    public void setHead_link(String head_link) {
        this.head_link = head_link;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
