/*
 * Contract for objects that open and close a dialog and report whether it is showing.
 */
package com.seltarel.socialgame.www.common.gallery;

public interface OnDialogLauncherAble {
    public void startDialog();

    public void closeDialog();

    public boolean isShow();
}
