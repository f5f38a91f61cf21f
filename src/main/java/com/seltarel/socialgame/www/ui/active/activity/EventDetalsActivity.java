/*
 * Event detail screen that requires login; without it only the title bar is set up and the content
 * is hidden. On start an automatic pull-to-refresh calls getData, whose success stores the event
 * in mBean and fills the views. Share, the rules page, the sign-up list and the venue list all
 * read mBean and show a notice while it is null. A 205 response instead shows a dialog that closes
 * the screen. The issign value decides whether the sign-up button stays active, and pressing it
 * opens the venue list.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.EventDetalsIconAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.EventDetalsBean;
import com.seltarel.socialgame.www.bean.EventDetalsIconBean;
import com.seltarel.socialgame.www.dialog.ShareDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.WebActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.NoScollGridView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class EventDetalsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.iv_image_big)
    private ImageView bigImage;
    @ViewInject(R.id.tv_address_title)
    private TextView mAddressTitle;
    @ViewInject(R.id.item_01)
    private RelativeLayout mItem_01;
    @ViewInject(R.id.item_02)
    private RelativeLayout mItem_02;
    @ViewInject(R.id.item_03)
    private RelativeLayout mItem_03;
    @ViewInject(R.id.btn_Apply)
    private Button mApply;
    @ViewInject(R.id.nscoll_NoScollGridView)
    private NoScollGridView mNoScollGridView;
    @ViewInject(R.id.tv_type)
    private TextView mType;
    @ViewInject(R.id.tv_time)
    private TextView mTime;
    @ViewInject(R.id.rotate_header_scroll_view)
    private ScrollView mScrollView;
    @ViewInject(R.id.tv_zhanui_num)
    private TextView mZhanDuiNum;

    public static final String MATCCH_ID = "match_id";
    private String match_id;
    private EventDetalsIconAdapter adapter;
    private ShareDialog shareDialog;
    /**
     * Null until a load returns a non-null bean; a later load with a null bean keeps the previous
     * one.
     */
    private EventDetalsBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-login callback sets up the title bar and hides the content layout, so only the
        // title and its share action stay on screen.
        setIsNeedLogin(true, new OnNoLoginListener() {
            @Override
            public void onNoLogin() {
                initTitle();
                findViewById(R.id.layout).setVisibility(View.GONE);
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_evevtdetails;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        match_id = getIntent().getStringExtra(MATCCH_ID);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Pulling takes 1.7 times the finger travel, and the refresh fires at 1.2 times the header
        // height. Because pull-to-refresh is false, it fires on release rather than as soon as
        // that height is reached. The two durations are in milliseconds, and the header stays
        // visible while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // autoRefresh goes through onRefreshBegin, so this delayed call is what makes the first
        // data load.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        shareDialog = new ShareDialog(this, ShareDialog.Type.EVENT);
        // Scrolls the content to y = 20.
        mScrollView.smoothScrollTo(0, 20);
        // Keeping the grid unfocusable stops it taking focus inside the scroll view.
        mNoScollGridView.setFocusable(false);

    }

    /**
     * Called both from initView and from the no-login callback, so the share action exists in
     * either state.
     */
    private void initTitle() {
        titleBar.initTitle("赛事详情");
        titleBar.setRedStyle();
        titleBar.setAction("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs loaded data. The dialog then gets the event's content field as its
                // URL and the cover link as its image.
                if (mBean == null) {
                    WindowsUtils.showDialog(EventDetalsActivity.this, "未获取到数据，不能分享", null);
                } else {
                    shareDialog.showDialog();
                    shareDialog.setTitle(mBean.getTitle());
                    shareDialog.setUrl(mBean.getContent());
                    shareDialog.setImageUrl(mBean.getCover_link());
                }
            }
        });
    }

    @Override
    protected void listener() {
        mItem_01.setOnClickListener(this);
        mItem_02.setOnClickListener(this);
        mItem_03.setOnClickListener(this);
        mApply.setOnClickListener(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the scroll view can no longer scroll up, that is,
                // when it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_01:
                goToEventAddressActivity();
                break;
            case R.id.item_02:
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                    return;
                }
                // The event's content field is opened as a URL in the in-app web page.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", "赛事详情").putExtra("url", mBean.getContent()));
                break;
            case R.id.btn_Apply:
                goToEventAddressActivity();
                break;
            case R.id.item_03:
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                    return;
                }
                // The sign-up list is passed as JSON, or as an empty string when it is null. The
                // from extra carries this class's simple name.
                String json = "";
                List<EventDetalsIconBean> list = mBean.getSign_lists();
                if (list != null) {
                    json = JsonUtils.toJSONString(list);
                }
                startActivity(new Intent(this, TeamFriendsActivtity.class)
                        .putExtra("from", EventDetalsActivity.class.getSimpleName())
                        .putExtra("json", json));
                break;
        }
    }

    private void goToEventAddressActivity() {
        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
            return;
        }
        // Uses the loaded bean's id rather than the intent's match_id; the extra key matches
        // EventAddressActivity.MATCCH_ID.
        startActivity(new Intent(this, EventAddressActivity.class)
                .putExtra("match_id", mBean.getId()));
    }

    private void onRefresh() {
        getData(match_id);
        // refreshComplete runs right after the request is started, not when its answer arrives, so
        // the header closes before the data is shown.
        mPtrFrame.refreshComplete();
    }

    public void Apply(View v) {
        WindowsUtils.showToast(this, "报名");
    }

    private void getData(String match_id) {
        HTTP.get(this, "api/match/info?match_id=" + match_id,
                new GetCallBack_String<EventDetalsBean>(this, mPtrFrame, EventDetalsBean.class) {
                    @Override
                    public void success(EventDetalsBean bean, List<EventDetalsBean> t, int code, ResponseInfo<String> responseInfo) {
                        // 205: event does not exist or was cancelled
                        if (code == 205) {
                            // Not cancelable, so the dialog can only be closed through its button,
                            // which finishes the activity.
                            new AlertDialog.Builder(EventDetalsActivity.this).setMessage("赛事不存在或已取消")
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setCancelable(false).show();
                        } else {
                            // Any other code passes the bean on; initData ignores a null bean.
                            initData(bean);
                        }
                    }

                    @Override
                    public void failure(HttpException e, String s) {

                    }
                });


    }

    private void initData(EventDetalsBean bean) {
        if (bean != null) {
            mBean = bean;
            BitmapUtil.getInstance(this).displayImage(bigImage, bean.getCover_link());
            // The heading takes the form "[city]title".
            mAddressTitle.setText("[" + bean.getCity_name() + "]" + bean.getTitle());
            // A type other than "1" or "2" leaves the type label unchanged.
            if ("1".equals(bean.getType())) {
                mType.setText("团队赛");
            } else if ("2".equals(bean.getType())) {
                mType.setText("个人赛");
            }
            // Start and end times are each formatted as yyyy.MM.dd and joined with " - ".
            mTime.setText(TimeUtils.FormatTime(this, bean.getStart_time(), "yyyy.MM.dd")
                    + " - " + TimeUtils.FormatTime(this, bean.getEnd_time(), "yyyy.MM.dd"));
            mZhanDuiNum.setText("报名的战队(" + bean.getSign_count() + ")");
            // A new adapter is built on every successful load, replacing the grid's previous one.
            adapter = new EventDetalsIconAdapter(this, bean.getSign_lists());
            mNoScollGridView.setAdapter(adapter);

            // Only "0" disables the button and shows it as ended. Any other value, null included,
            // restores the listener and the red style, so a later refresh can re-enable it.
            if ("0".equals(bean.getIssign())) {
                mApply.setOnClickListener(null);
                mApply.setText("已结束");
                mApply.setBackgroundResource(R.mipmap.bg_btn_black_normal);
            } else {
                mApply.setOnClickListener(this);
                mApply.setText("报名");
                mApply.setBackgroundResource(R.drawable.selector_btn_red_two);
            }



        }
    }

}
