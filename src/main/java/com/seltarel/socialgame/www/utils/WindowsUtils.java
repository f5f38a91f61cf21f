/*
 * Small helpers that show UI: a titled LoadingDialog, a one-button AlertDialog that passes its
 * click to an optional listener, and a short Toast. Each one is shown at once and returned, as the
 * dialog, builder or toast, so the caller can keep a handle to it.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltarel.socialgame.www.dialog.LoadingDialog;

public class WindowsUtils {

    /**
     * 显示进度条对话框
     *
     * @param context
     * @param msg
     * @return
     */
    public static LoadingDialog showLoadingDialog(Context context, String msg) {
        // The dialog is shown before it is returned, and the caller owns dismissing it.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setTitle(msg);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * The only button is the negative one, and the listener may be null. Any exception while
     * building or showing the dialog is printed, and null is returned in place of the builder, so
     * callers cannot count on a non-null result.
     */
    public static AlertDialog.Builder showDialog(Context context, String msg, final OnDialogClickListener listener) {

        AlertDialog.Builder builder = null;
        try {
            builder = new AlertDialog.Builder(context)
                    .setMessage(msg).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null) {
                                listener.OnDialogClick(dialog, which);
                            }
                        }
                    });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            builder = null;
        }
        return builder;
    }

    public static interface OnDialogClickListener {
        public void OnDialogClick(DialogInterface dialog, int which);
    }


    /**
     * 显示Toast
     *
     * @param context
     * @param msg
     * @return
     */
    public static Toast showToast(Context context, CharSequence msg) {
        Toast toast = null;
        // A null or empty message shows nothing and returns null.
        if (!TextUtils.isEmpty(msg)) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
        return toast;
    }


}
