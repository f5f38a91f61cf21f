/*
 * Static entry point for the app's HTTP calls, built on one shared xUtils HttpUtils configured
 * once in the static block. post and get first check connectivity; when offline they show a dialog
 * and return without sending, so the callback receives nothing. Otherwise they prefix the path
 * with URL.url and add the stored token as the "accesstoken" header when one exists. They then
 * send asynchronously. getSync instead blocks on a fresh Apache client and returns the body text.
 */
package com.seltarel.socialgame.www.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltarel.socialgame.www.base.BaseRequestCallBack;
import com.seltarel.socialgame.www.dialog.NetworkAvailableDalog;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HTTP {

    /**
     * Shared by every async request, with 60-second connect and socket timeouts and an HTTP cache
     * size of 0.
     */
    private static HttpUtils httpUtils;

    /**
     * Header name under which the stored login token is sent.
     */
    private static String TOKEN="accesstoken";

    static {
        if (httpUtils == null)
            httpUtils = new HttpUtils();
        httpUtils.configSoTimeout(60 * 1000);
        httpUtils.configTimeout(60 * 1000);
        httpUtils.configHttpCacheSize(0);
    }

    public static void post(Context context, String path, RequestParams params, PostCallBack_String callback) {
        // Returning here sends no request, so no callback method is invoked for this call.
        if (!NetworkAvailable(context))
            return;
        String url = getURL(path);
        DeBugUtils.log_i("url==" + url);

        String token= UserDataUtils.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            params.addHeader(TOKEN, token);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }

    public static void get(Context context, String path, BaseRequestCallBack callBack) {
        if (!NetworkAvailable(context))
            return;
        String url = getURL(path);
        DeBugUtils.log_i("url==" + url);
        RequestParams params = new RequestParams();
        String token= UserDataUtils.getToken(context);
        if (!TextUtils.isEmpty(token)) {
            params.addHeader(TOKEN, token);
            // Logs the stored user's id whenever a token exists.
            DeBugUtils.log_i("userdata=>"+UserDataUtils.getBean(context).getId());
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    /**
     * Blocks until the response arrives or the 6-second timeouts expire, so it must run off
     * Android's main thread. Unlike get, it performs no connectivity check. Any exception is
     * printed and an empty string is returned.
     */
    public static String getSync(Context context, String path) {
        String url = getURL(path);
        DeBugUtils.log_i("url==" + url);
        String result = "";
        //新建HttpGet对象
        HttpGet httpGet = new HttpGet(url);
        //新建http客户端
        HttpClient httpClient = new DefaultHttpClient();
        //设置参数
        httpClient.getParams().setParameter("http.connection.timeout", 6000);
        httpClient.getParams().setParameter("http.socket.timeout", 6000);
        //请求http客户端对象，并发出GET请求
        try {
            String token= UserDataUtils.getToken(context);
            if (!TextUtils.isEmpty(token)) {
                httpGet.addHeader(TOKEN, token);
                DeBugUtils.log_i("userdata=>"+UserDataUtils.getBean(context).getId());
            }
            HttpResponse httpResponse = httpClient.execute(httpGet);
            //获取响应内容
            HttpEntity httpEntity = httpResponse.getEntity();
            result = EntityUtils.toString(httpEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The client is created per call, so its connection manager is shut down here on both the
        // success and exception paths.
        httpClient.getConnectionManager().shutdown();
        DeBugUtils.log_i("result==>" + result);
        return result;
    }

    private static String getURL(String path) {
        // Plain concatenation adds no separator; with the default base ending in "/", a path such
        // as "api/category/game" becomes the base followed directly by that path.
        return URL.url + path;
    }

    /**
     * Returns true as soon as any reported network is CONNECTED. It returns false when the manager
     * is missing, when no network info is reported, or when none is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // 1.获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        // 2.获取所有网络连接信息
        NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
        // 3.通过循环将网络信息逐个取出来
        if (networkInfos != null && networkInfos.length > 0) {
            for (int i = 0; i < networkInfos.length; i++) {
                System.out.println(i + "===状态===" + networkInfos[i].getState());
                System.out.println(i + "===类型===" + networkInfos[i].getTypeName());
                // 判断当前网络状态是否为连接状态
                if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Apart from the boolean, this shows the no-network dialog as a side effect whenever
     * connectivity is missing.
     */
    private static boolean NetworkAvailable(Context context) {
        boolean is = false;
        if (HTTP.isNetworkAvailable(context)) {
            is = true;
        } else {
            NetworkAvailableDalog dalog = new NetworkAvailableDalog(context);
            dalog.show();
        }
        return is;
    }


}
