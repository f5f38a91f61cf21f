/*
 * Shows one internet bar's details, fetched by the id that the launching Intent passes under ID.
 * initView configures pull-to-refresh and posts an automatic refresh. The handler set in listener
 * calls onRefresh, which requests api/internetbar/info and passes the bean to initData. initData
 * stores the bean in mBean, fills the text fields and the first image, and parses the active field
 * as a single YueZhanBean for the list. All, netBarDetails and tel each check mBean before acting.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.YuezhanAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.InternetBarDetailsBean;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.WebActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.utils.Open;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.NoScollListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class InternetBarDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the id of the bar to show.
     */
    public static final String ID = "id";
    private YuezhanAdapter adapter;
    private String id;
    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.rotate_header_scroll_view)
    private ScrollView mScrollView;
    // viewbind
    @ViewInject(R.id.iv_image)
    private ImageView mImage;
    @ViewInject(R.id.tv_title_two)
    private TextView mTitle;
    @ViewInject(R.id.tv_price)
    private TextView mPrice;
    @ViewInject(R.id.tv_address)
    private TextView mAddress;
    @ViewInject(R.id.tv_active_num)
    private TextView mActiveNum;
    //listview
    @ViewInject(R.id.nscoll_active)
    private NoScollListView listView;
    /**
     * Last bar that loaded successfully; it stays null until a response arrives, so the click
     * handlers test it first.
     */
    private InternetBarDetailsBean mBean;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_internetbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the extra is missing, id is null and onRefresh stops at its emptiness check, so the
        // content stays hidden.
        id = getIntent().getStringExtra(ID);
        // titlebar
        titleBar.setRedStyle();
        // startPullToRefresh
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        //endPullToRefresh
        mScrollView.smoothScrollTo(0, 20);
        // An unfocusable list cannot take focus and make the outer ScrollView jump to it once the
        // list fills.
        listView.setFocusable(false);
        // 数据加载前隐藏

        this.mScrollView.setVisibility(View.GONE);
    }

    @Override
    protected void listener() {
        // startPullToRefresh
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mScrollView is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(id);
            }
        });
        //endPullToRefresh
    }

    /**
     * Opens ShowAllActiveActivity with the loaded bar's id under the key id.
     */
    public void All(View v) {
        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
        } else
            startActivity(new Intent(this, ShowAllActiveActivity.class).putExtra("id", mBean.getId()));
    }

    /**
     * Opens WebActivity with the bar's content field as the url extra and its title as the title
     * extra.
     */
    public void netBarDetails(View v) {
        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
        } else
            startActivity(new Intent(this, WebActivity.class).putExtra("url", mBean.getContent()).putExtra("title", mBean.getTitle()));
    }

    /**
     * Hands the bar's tel value to Open.OpenPhone.
     */
    public void tel(View view) {
        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
        } else
            Open.OpenPhone(this, mBean.getTel());
    }

    /**
     * refreshComplete runs before the id check and the request, so the header closes even when id
     * is empty or the response is still pending.
     */
    private void onRefresh(String id) {
        this.mPtrFrame.refreshComplete();

        if (EmptyUtils.isEmpty_String(this, id, "id为空")) {
            return;
        }

        // The id is appended to the query string unchanged; on success the single parsed bean goes
        // to initData.
        HTTP.get(this, "api/internetbar/info?id=" + id, new GetCallBack_String<InternetBarDetailsBean>(
                this, mPtrFrame, InternetBarDetailsBean.class) {

            @Override
            public void success(InternetBarDetailsBean bean, List<InternetBarDetailsBean> t, int code, ResponseInfo<String> responseInfo) {
                initData(bean);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });

    }

    /**
     * A null bean is ignored, so any earlier data stays on screen.
     */
    private void initData(InternetBarDetailsBean bean) {
        if (bean == null) return;
        mScrollView.setVisibility(View.VISIBLE);

        //save bean
        this.mBean = bean;
        // titlebar
        titleBar.initTitle(bean.getTitle());
        // Only the first image is shown; a null or empty array leaves the image view unchanged.
        if (bean.getImgpiclist_link() != null && bean.getImgpiclist_link().length >= 1) {
            BitmapUtil.getInstance(this).displayImage(mImage, bean.getImgpiclist_link()[0]);
        }
        mTitle.setText(bean.getTitle());
        // Builds a price range text; for example, price 5 and max_price 8 give 5-8元/小时.
        mPrice.setText(bean.getPrice() + "-" + bean.getMax_price() + "元/小时");
        mAddress.setText(bean.getAddress());
        mActiveNum.setText("查看全部" + bean.getActive_count() + "个活动");
        //listview
        String active = bean.getActive();

        // active holds one JSON object. It is parsed as a single YueZhanBean and shown as a
        // one-item list under a new adapter. An empty string leaves the list as it was, and any
        // exception is printed and skipped, which also leaves the list unchanged.
        if (!TextUtil.isEmpty(active)) {
            try {
                YueZhanBean listBean = JsonUtils.getBean(active, YueZhanBean.class);
                List<YueZhanBean> listBeans = new ArrayList<>();
                listBeans.add(listBean);
                adapter = new YuezhanAdapter(this, listBeans);
                listView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
