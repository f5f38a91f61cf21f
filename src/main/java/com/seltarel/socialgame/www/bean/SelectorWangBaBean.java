/*
 * Adds nothing to InternetBarBean; it shares the same seven fields under its own type.
 */
package com.seltarel.socialgame.www.bean;

public class SelectorWangBaBean extends InternetBarBean {
}
