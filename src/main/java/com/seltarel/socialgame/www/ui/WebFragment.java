/*
 * Shows a web page in a WebView that sits inside a pull-to-refresh frame, under a title bar. The
 * host calls setTitle, setUrl, isVisibleBack and setAction before init, which reads those fields
 * once for the title bar and then sets up the WebView and the frame. Pages load only through
 * refreshes: the automatic one after setup and each later user pull call updateData. updateData
 * tells the OnRefreshListener and then loads the trimmed url, and a finished page closes the
 * refresh header. A WebChromeClient drives the progress bar, and the WebView receives the
 * fragment's pause, resume and destroy.
 */
package com.seltarel.socialgame.www.ui;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.utils.DeBugUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class WebFragment extends BaseFragment {

    @ViewInject(R.id.webview)
    private WebView mWebView;

    @ViewInject(R.id.Coord_Layout)
    private CoordinatorLayout mLayout;

    @ViewInject(R.id.progress_bar)
    private ProgressBar mProgressBar;

    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout mPtrFrame;


    //插入数据的回调(不论是进来就加载好,还是在里面进行刷新,都会继续回调)
    private OnRefreshListener refreshListener;

    private String url;

    private String title;

    private boolean isBackVisible = false;

    private String action;

    // 下载内容回调接口
    public interface OnRefreshListener{
        void Refresh();
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    // 设置所加载的URL
    public void setUrl(String url){

        this.url = url;

    }

    public void setTitle(String title){

        this.title = title;

    }

    public void isVisibleBack(boolean isBackVisible){

        this.isBackVisible = isBackVisible;
    }

    /**
     * Stores a title bar action label and its click listener; they only take effect if set before
     * init, and only when the label is non-empty.
     */
    public void setAction(String action,View.OnClickListener listener){

        this.action = action;

        this.action_listener = listener;
    }

    @Override
    protected int getResource() {
        return R.layout.fragment_web;
    }

    @Override
    protected void init(View view) {

        titleBar.initTitle(title);
        titleBar.isVisibleBack(isBackVisible);
        titleBar.setRedStyle();

        if (!TextUtils.isEmpty(action)){

            titleBar.setAction(action, action_listener);

        }

        // updateData reads the url field on each refresh, so a later setUrl changes what the next
        // pull loads.
        initView(url);

    }

    private View.OnClickListener action_listener;


    private void initView(String url){

        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.requestFocus();

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        //参数就是一个WebChromeClient对象
        mWebView.setWebChromeClient(new ProgressChromeClient());

        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }
        });

        // Closes the refresh header once a page finishes loading.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                mPtrFrame.refreshComplete();
            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the WebView is scrolled to its top; otherwise
                // the drag scrolls the page.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mWebView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                updateData();
            }
        });

        // The header moves at 1/1.7 of the finger's travel and must be dragged to 1.2 times its
        // height before a refresh triggers.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than on crossing the
        // threshold, and the header stays shown while it runs.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // The first page load comes from this automatic refresh, which reaches updateData through
        // onRefreshBegin; without it nothing loads until the user pulls.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Each refresh tells the listener first, then reloads the stored url rather than whatever page
     * the WebView has navigated to since.
     */
    private void updateData(){

        if (refreshListener != null){

            refreshListener.Refresh();
        }
        if (!TextUtils.isEmpty(url)){

            try {
                Log.i("cdy", "web_url=" + url.trim());
                //加载 webView
                mWebView.loadUrl(url.trim());

            } catch (Exception e) {

                Snackbar.make(mLayout,"加载URL失败",Snackbar.LENGTH_INDEFINITE).show();
            }

        }else{

            Snackbar.make(mLayout,"无效的url",Snackbar.LENGTH_INDEFINITE).show();
        }

    }


    /**
     * WebView 更新进度条
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // newProgress runs from 0 to 100.
            mProgressBar.setProgress(newProgress);

            // The bar is hidden once loading reaches 100 and shown again while a later load runs.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onPause() {

        super.onPause();
        DeBugUtils.log_i("WebView onPause");
        // Forwarded so the WebView pauses its extra processing, such as animations, while the
        // fragment is paused.
        mWebView.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();
        DeBugUtils.log_i("WebView onResume");
        mWebView.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        mWebView.destroy();
        DeBugUtils.log_i("WebView onDestroy");

    }
}
