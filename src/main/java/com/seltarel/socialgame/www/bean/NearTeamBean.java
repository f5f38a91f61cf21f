/*
 * Adds a String distance to GroupsBean; TeamBean builds on this class.
 */
package com.seltarel.socialgame.www.bean;

public class NearTeamBean extends GroupsBean {
    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
