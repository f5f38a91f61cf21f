/*
 * Serializable holder of seven String fields with plain accessors. InternetBarDetailsBean,
 * NetBar_ID and SelectorWangBaBean extend it, so any field added here appears in all three,
 * including in their serialized form.
 */
package com.seltarel.socialgame.www.bean;

import java.io.Serializable;

public class InternetBarBean implements Serializable {
    private String id;
    private String title;
    private String cover_link;
    /**
     * Prices are text, and compareTo puts "10" before "9", so parse with new BigDecimal or
     * Double.parseDouble before comparing or adding.
     */
    private String price;
    private String max_price;
    private String address;
    /**
     * Also text with no unit attached, and parsing a null value throws a NullPointerException.
     */
    private String distance;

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

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
