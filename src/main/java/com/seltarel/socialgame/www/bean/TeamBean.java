/*
 * Adds a String im_id to NearTeamBean, so an instance carries the GroupsBean fields, distance and
 * this id.
 */
package com.seltarel.socialgame.www.bean;

public class TeamBean extends NearTeamBean {
    private String im_id;

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }
}
