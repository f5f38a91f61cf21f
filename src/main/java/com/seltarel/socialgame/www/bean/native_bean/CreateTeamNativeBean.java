/*
 * Serializable holder of eight String fields with plain accessors. Unlike TeamDetalsIconBean, it
 * keeps imgpiclist only as a single String with no array form, and uses head rather than
 * head_link. Values are stored exactly as set.
 */
package com.seltarel.socialgame.www.bean.native_bean;

import java.io.Serializable;

public class CreateTeamNativeBean implements Serializable {
    private String game;
    /**
     * lat and lng are text. Double.parseDouble("") throws NumberFormatException, so check for
     * empty values before parsing.
     */
    private String lat;
    private String lng;
    private String address;
    private String title;
    private String head;
    private String imgpiclist;
    private String description;

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getImgpiclist() {
        return imgpiclist;
    }

    public void setImgpiclist(String imgpiclist) {
        this.imgpiclist = imgpiclist;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
