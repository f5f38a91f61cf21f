/*
 * Mutable holder for one user's profile and session strings: fifteen String fields and one String
 * array, each with a plain getter and setter. Nothing is validated, copied or derived, so related
 * fields are not kept in step by this class. Examples are head_list, head_list_link and
 * head_index, or age and birthday; each must be set on its own. ZhanDuiBean holds an instance in
 * its uid field.
 */
package com.seltarel.socialgame.www.bean;

public class UserBean {
    private String id;
    /**
     * accesstoken and im_token are stored as plain Strings with no expiry or format checks, and
     * returned as is.
     */
    private String accesstoken;
    private String im_token;
    private String nickname;
    private String head_link;
    private String head_list;
    /**
     * The array is kept and returned by reference, so changes to it through any holder are seen
     * here.
     */
    private String[] head_list_link;
    /**
     * head_index is text. Use Integer.parseInt to treat it as a number; that call throws
     * NumberFormatException on "" or non-digits.
     */
    private String head_index;
    private String sex;
    private String age;
    private String birthday;
    private String qq;
    private String incode;
    /**
     * group_count and group_limit are both Strings, so compare them only after parsing, because as
     * text "10" sorts before "9".
     */
    private String group_count;
    private String group_limit;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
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

    public String getHead_list() {
        return head_list;
    }

    public void setHead_list(String head_list) {
        this.head_list = head_list;
    }

    public String[] getHead_list_link() {
        return head_list_link;
    }

    public void setHead_list_link(String[] head_list_link) {
        this.head_list_link = head_list_link;
    }

    public String getHead_index() {
        return head_index;
    }

    public void setHead_index(String head_index) {
        this.head_index = head_index;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getIncode() {
        return incode;
    }

    public void setIncode(String incode) {
        this.incode = incode;
    }

    public String getGroup_count() {
        return group_count;
    }

    public void setGroup_count(String group_count) {
        this.group_count = group_count;
    }

    public String getGroup_limit() {
        return group_limit;
    }

    public void setGroup_limit(String group_limit) {
        this.group_limit = group_limit;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
