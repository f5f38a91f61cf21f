/*
 * Uploads images to "files/image/upload". Each upload gets its own request and loading dialog, and
 * the server's data field is treated as the image's sha1. The list overload starts one request per
 * path and reports once, after every upload has succeeded. The single-path overload reports each
 * result directly.
 */
package com.seltarel.socialgame.www.http.utils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class PostImageUtils {

    public static void post(Context context, final List<String> paths, final CallBack_MoreFile callBack) {
        if (paths == null){
            WindowsUtils.showToast(context, "图片路径为空");
            return;
        }
        // One null slot per path acts as a placeholder. Each response fills its own slot by index,
        // so the final order matches paths however the responses arrive, and a remaining null
        // means some upload has not finished. An empty list starts no uploads, so callBack is
        // never called.
        final List<String> sha1s = new ArrayList<>(Collections.nCopies(paths.size(), null));
        int i = 0;
        for (final String path : paths) {
            RequestParams params = new RequestParams();
            // The field name carries the index, giving file0, file1 and so on.
            params.addBodyParameter("file"+i, new File(path));
            DeBugUtils.log_i("path==>" + path);
            final int index = i;
            i++;
            postImage(context, params, new CallBack() {
                @Override
                public void success(PostBean postBean, String sha1, int statusCode, ResponseInfo<String> json) {

                    sha1s.set(index, sha1);
                    // Report once every upload has returned, joined with commas in the paths' order
                    if (!sha1s.contains(null))
                        if (callBack != null) {
                            String Value = "";
                            for (String s : sha1s) {
                                Value += s + ",";
                            }
                            // Removes the trailing comma; for example, slots "a" and "b" build
                            // "a,b," and become "a,b".
                            if (!TextUtil.isEmpty(Value))
                                Value = Value.substring(0, Value.length() - 1);
                            callBack.success(postBean, Value, sha1s, statusCode, json);
                            DeBugUtils.log_i("Value==>" + Value);
                        }
                }

                @Override
                public void failure(HttpException exception, String reason) {
                    if (callBack != null) {
                        // Called once for each failed upload, so a batch can report several
                        // failures; after any failure the batch never reaches success.
                        callBack.failure(exception, reason);
                    }
                }
            });
        }
    }

    /**
     * Rejects a null or empty path with a toast; the file is sent under the plain field name
     * "file".
     */
    public static void post(Context context, String path, CallBack callBack) {
        if (TextUtil.isEmpty(path)) {
            WindowsUtils.showToast(context, "图片路径为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(path));
        postImage(context, params, callBack);
    }

    private static void postImage(Context context, RequestParams params, final CallBack callBack) {
        // Each call opens its own dialog, which the PostCallBack_String dismisses when the request
        // finishes.
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(context, "上传图片中");
        HTTP.post(context, "files/image/upload", params, new PostCallBack_String(context, dialog) {
            @Override
            public void failure(HttpException exception, String reason) {
                if (callBack != null) {
                    callBack.failure(exception, reason);
                }
            }

            @Override
            public void success(PostBean postBean, int statusCode, ResponseInfo<String> json) {
                if (callBack != null)
                    callBack.success(postBean, postBean.getData(), statusCode, json);
            }
        });
    }

    public interface CallBack_MoreFile {

        void success(PostBean postBean, String sha1Value_more, List<String> sha1s, int statusCode, ResponseInfo<String> json);

        void failure(HttpException exception, String reason);
    }

    public interface CallBack {
        void success(PostBean postBean, String sha1, int statusCode, ResponseInfo<String> json);

        void failure(HttpException exception, String reason);
    }
}
