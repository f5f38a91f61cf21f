/*
 * Extends FriendsBean with a String distance and a boolean that is false until set.
 */
package com.seltarel.socialgame.www.bean;

public class NearFriendsBean extends FriendsBean {
    private String distance;
    private boolean addFriends;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isAddFriends() {
        return addFriends;
    }

    /**
     * Writes the field that isAddFriends reads.
     */
    public void setIsAddFriends(boolean addFriends) {
        this.addFriends = addFriends;
    }
}
