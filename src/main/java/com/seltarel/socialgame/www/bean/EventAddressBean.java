/*
 * Holds one event's sign-up and location data as strings, plus a list of net bar entries and an
 * array of team values. It implements Serializable, so it can be put into an Intent or Bundle as
 * one object.
 */
package com.seltarel.socialgame.www.bean;

import java.io.Serializable;
import java.util.List;

public class EventAddressBean implements Serializable {
    private String id;
    private String title;
    private String type;
    private String issign;
    private String sign;
    private String start_time;
    private String end_time;
    private String city_name;
    /**
     * Java serialization writes this list too, so NetBar_ID and the list type used must also be
     * Serializable, or writing the bean throws NotSerializableException.
     */
    private List<NetBar_ID> netbar_id;
    private String[] my_teams;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public List<NetBar_ID> getNetbar_id() {
        return netbar_id;
    }

    public void setNetbar_id(List<NetBar_ID> netbar_id) {
        this.netbar_id = netbar_id;
    }

    /**
     * Returns the stored array itself, so changes made by a caller show up in this bean.
     */
    public String[] getMy_teams() {
        return my_teams;
    }

    public void setMy_teams(String[] my_teams) {
        this.my_teams = my_teams;
    }
}
