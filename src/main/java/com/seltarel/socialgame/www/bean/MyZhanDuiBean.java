/*
 * Adds one String, isCaptain, to SelectorZhanDuiBean; it is kept as text and never interpreted
 * here.
 */
package com.seltarel.socialgame.www.bean;

public class MyZhanDuiBean extends SelectorZhanDuiBean {
    private String isCaptain;

    public String getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(String isCaptain) {
        this.isCaptain = isCaptain;
    }
}
