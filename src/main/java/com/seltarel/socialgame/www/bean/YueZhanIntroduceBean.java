/*
 * Extends YueZhanBean with six String fields, so an instance carries ActivityBean's fields,
 * YueZhanBean's seven and these. Nothing is parsed: lat and lng stay as text, and issign and
 * ispublisher are not read as booleans here.
 */
package com.seltarel.socialgame.www.bean;

public class YueZhanIntroduceBean extends YueZhanBean {
    private String address;
    private String lat;
    private String lng;
    private String content;
    private String issign;
    private String ispublisher;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getIspublisher() {
        return ispublisher;
    }

    public void setIspublisher(String ispublisher) {
        this.ispublisher = ispublisher;
    }
}
