/*
 * Adds nothing to EventDetalsIconBean; instances hold only the inherited state but have their own
 * type.
 */
package com.seltarel.socialgame.www.bean;

public class IconTextBean extends EventDetalsIconBean {
}
