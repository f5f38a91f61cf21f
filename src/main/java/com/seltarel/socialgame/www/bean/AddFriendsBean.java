/*
 * Adds no fields or behaviour to FriendsBean; only the type differs.
 */
package com.seltarel.socialgame.www.bean;

public class AddFriendsBean extends FriendsBean {
}
