/*
 * Exposes this app's custom permission name for JPush messages as a constant.
 */
package com.seltarel.socialgame.www;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.seltarel.socialgame.www.permission.JPUSH_MESSAGE";
  }
}
