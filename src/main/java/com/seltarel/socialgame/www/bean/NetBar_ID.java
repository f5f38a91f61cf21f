/*
 * Adds nothing to InternetBarBean; it is a distinct, still Serializable, type with the same
 * fields.
 */
package com.seltarel.socialgame.www.bean;

public class NetBar_ID extends InternetBarBean {
}
