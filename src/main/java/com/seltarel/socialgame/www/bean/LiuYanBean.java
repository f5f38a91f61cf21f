/*
 * Holder of five String fields with plain accessors and no checks. Here uid is a plain String,
 * unlike ZhanDuiBean, where uid holds a UserBean. Values, including create_time, are kept exactly
 * as set, with no parsing.
 */
package com.seltarel.socialgame.www.bean;

public class LiuYanBean {
    private String uid;
    private String nickname;
    private String head_link;
    private String content_text;
    private String create_time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getContent_text() {
        return content_text;
    }

    public void setContent_text(String content_text) {
        this.content_text = content_text;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
