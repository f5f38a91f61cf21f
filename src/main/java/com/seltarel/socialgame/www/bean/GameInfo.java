/*
 * Extends GameListBean with two String fields, is_home and has_service.
 */
package com.seltarel.socialgame.www.bean;

public class GameInfo extends GameListBean {
    private String is_home;
    private String has_service;

    public String getIs_home() {
        return is_home;
    }

    public void setIs_home(String is_home) {
        this.is_home = is_home;
    }

    public String getHas_service() {
        return has_service;
    }

    public void setHas_service(String has_service) {
        this.has_service = has_service;
    }

    /**
     * Returns true only for the exact text "1", so "0", "true", " 1" and null all give false.
     * Calling equals on the literal avoids a NullPointerException when unset.
     */
    public boolean hasService() {
        return "1".equals(has_service);
    }
}
