/*
 * Holds a version check result as three strings: forced_updates, last_version and link. Nothing
 * here parses or compares them, so callers must read forced_updates and compare versions
 * themselves.
 */
package com.seltarel.socialgame.www.bean;

public class CheckVersionBean {
    private String forced_updates;
    private String last_version;
    private String link;

    public String getForced_updates() {
        return forced_updates;
    }

    public void setForced_updates(String forced_updates) {
        this.forced_updates = forced_updates;
    }

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
