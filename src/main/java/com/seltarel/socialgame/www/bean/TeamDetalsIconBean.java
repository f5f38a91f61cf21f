/*
 * Mutable holder for one team's detail data: nineteen String fields, a String array and a list of
 * EventDetalsIconBean, each with a plain getter and setter. Nothing is parsed, validated or
 * copied, so coordinates, counts and flags stay as text, and the array and list are shared with
 * whoever set them. Fields never set read as null.
 */
package com.seltarel.socialgame.www.bean;

import java.util.List;

public class TeamDetalsIconBean {
    private String id;
    private String im_id;
    private String title;
    private String head_link;
    /**
     * game and game_title are stored separately, so setting one does not update the other.
     */
    private String game;
    private String game_title;
    private String description;
    private String address;
    /**
     * lat and lng stay as text, so use Double.parseDouble before any distance math. It throws
     * NullPointerException on null and NumberFormatException on "".
     */
    private String lat;
    private String lng;
    private String distance;
    /**
     * count and limits are both Strings, so any numeric comparison between them needs parsing.
     * Compared directly as text, "10" counts as smaller than "5", while Integer.parseInt gives 10
     * and 5.
     */
    private String count;
    private String limits;
    /**
     * imgpiclist and imgpiclist_link are independent fields, so setting one does not fill the
     * other.
     */
    private String imgpiclist;
    private String[] imgpiclist_link;
    /**
     * Stored by reference: the list returned by getUserlists is the same object, so adding to it
     * changes this bean.
     */
    private List<EventDetalsIconBean> userlists;
    private String member_head_link;
    private String member_nickname;
    private String member_mobile;
    /**
     * isgrouper and ingroup are kept as raw text, and no method here reads them as booleans.
     */
    private String isgrouper;
    private String ingroup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead_link() {
        return head_link;
    }

    public void setHead_link(String head_link) {
        this.head_link = head_link;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getGame_title() {
        return game_title;
    }

    public void setGame_title(String game_title) {
        this.game_title = game_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public String getImgpiclist() {
        return imgpiclist;
    }

    public void setImgpiclist(String imgpiclist) {
        this.imgpiclist = imgpiclist;
    }

    public String[] getImgpiclist_link() {
        return imgpiclist_link;
    }

    public void setImgpiclist_link(String[] imgpiclist_link) {
        this.imgpiclist_link = imgpiclist_link;
    }

    public List<EventDetalsIconBean> getUserlists() {
        return userlists;
    }

    public void setUserlists(List<EventDetalsIconBean> userlists) {
        this.userlists = userlists;
    }

    public String getMember_head_link() {
        return member_head_link;
    }

    public void setMember_head_link(String member_head_link) {
        this.member_head_link = member_head_link;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }

    public String getIsgrouper() {
        return isgrouper;
    }

    public void setIsgrouper(String isgrouper) {
        this.isgrouper = isgrouper;
    }

    public String getIngroup() {
        return ingroup;
    }

    public void setIngroup(String ingroup) {
        this.ingroup = ingroup;
    }
}
