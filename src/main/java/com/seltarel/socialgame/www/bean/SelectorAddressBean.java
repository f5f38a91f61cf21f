/*
 * Declares an empty class with no fields or methods, so instances carry no state.
 */
package com.seltarel.socialgame.www.bean;

public class SelectorAddressBean {

}
