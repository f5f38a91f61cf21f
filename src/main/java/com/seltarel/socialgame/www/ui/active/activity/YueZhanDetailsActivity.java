/*
 * Loads one challenge from api/play/info using the stored coordinates, fills the header views and
 * keeps the result in mBean. mBean gates the share action, the head and join buttons, and the
 * comment list. After the first successful load, a single LiuYanFragment is attached below; it
 * reads the bean back through getBean() and reports its count through setCommentCount. Joining or
 * quitting posts to the server, then broadcasts Common.ACTION_YUE_ZHAN_LIST and reloads the
 * details, so the button text follows the new state.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.YueZhanIntroduceBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.dialog.ShareDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.active.fragment.LiuYanFragment;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.FragmentUtils;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约战详情 for the challenge in extra "id", with its comments (LiuYanFragment) below. The
 * comment fragment reads getBean(), so it is attached only once the details have loaded.
 */
public class YueZhanDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the challenge id, read as a String.
     */
    public static final String ID = "id";

    @ViewInject(R.id.iv_cover)
    private ImageView mCover;
    @ViewInject(R.id.tv_yuezhan_title)
    private TextView mTitle;
    @ViewInject(R.id.tv_game)
    private TextView mGame;
    @ViewInject(R.id.tv_time)
    private TextView mTime;
    @ViewInject(R.id.tv_netbar)
    private TextView mNetBar;
    @ViewInject(R.id.tv_address)
    private TextView mAddress;
    @ViewInject(R.id.tv_count)
    private TextView mCount;
    @ViewInject(R.id.tv_content)
    private TextView mContent;
    @ViewInject(R.id.riv_head)
    private RoundImageView mHead;
    @ViewInject(R.id.tv_nickname)
    private TextView mNickName;
    @ViewInject(R.id.btn_join)
    private Button mJoin;
    @ViewInject(R.id.tv_comment_count)
    private TextView mCommentCount;

    private String id;
    private YueZhanIntroduceBean mBean;
    private ShareDialog shareDialog;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_yuezhan_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("约战详情");
        titleBar.setRedStyle();
        titleBar.setAction("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a load succeeds, mBean is null and sharing shows a dialog instead.
                if (mBean == null) {
                    WindowsUtils.showDialog(YueZhanDetailsActivity.this, "未获取到数据，不能分享", null);
                } else {
                    shareDialog.showDialog();
                    shareDialog.setTitle(mBean.getTitle());
                    shareDialog.setText(mBean.getContent());
                    shareDialog.setImageUrl(mBean.getCover_link());
                }
            }
        });

        id = getIntent().getStringExtra(ID);
        // Created after the share listener is registered but still inside initView, so it exists
        // before any tap can reach that listener.
        shareDialog = new ShareDialog(this, ShareDialog.Type.YUE_ZHAN);

        getData();
    }

    @Override
    protected void listener() {
        mHead.setOnClickListener(this);
        mJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the loaded bean: the head uses the publisher's uid, and the join
        // button uses the challenge id and the sign state.
        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
            return;
        }
        switch (v.getId()) {
            case R.id.riv_head:
                startActivity(new Intent(this, FriendsDetailsActivity.class)
                        .putExtra(FriendsDetailsActivity.UID, mBean.getUid()));
                break;
            case R.id.btn_join:
                join();
                break;
        }
    }

    /**
     * Null until the details have loaded. LiuYanFragment takes play_id from it.
     */
    public YueZhanIntroduceBean getBean() {
        return mBean;
    }

    /**
     * Called by LiuYanFragment with the number of comments loaded so far.
     */
    public void setCommentCount(int count) {
        // Replaces the whole label, so a count of 5 shows 留言(5).
        mCommentCount.setText("留言(" + count + ")");
    }

    private void getData() {
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "加载中");
        // For example, id 12 with Common.lng 116.4 and Common.lat 39.9 requests
        // api/play/info?id=12&lng=116.4&lat=39.9.
        HTTP.get(this, "api/play/info?id=" + id + "&lng=" + Common.lng + "&lat=" + Common.lat,
                new GetCallBack_String<YueZhanIntroduceBean>(this, dialog, YueZhanIntroduceBean.class) {
                    @Override
                    public void success(YueZhanIntroduceBean bean, List<YueZhanIntroduceBean> t, int code, ResponseInfo<String> responseInfo) {
                        initData(bean);
                    }

                    @Override
                    public void failure(HttpException e, String s) {

                    }
                });
    }

    private void initData(YueZhanIntroduceBean bean) {
        // A null bean leaves mBean and the views as they were, so a reload that returns nothing
        // keeps the earlier details.
        if (bean == null)
            return;
        // Set before the views are filled, so the buttons and the share action work from this
        // point on.
        mBean = bean;

        BitmapUtil.getInstance(this).displayImage(mCover, bean.getCover_link());
        mTitle.setText(bean.getTitle());
        mGame.setText(bean.getGame_title());
        mTime.setText(TimeUtils.FormatTime(this, bean.getStart_time(), "yyyy-MM-dd HH:mm"));
        mNetBar.setText(bean.getNetbar_title());
        mAddress.setText(bean.getAddress());
        // Joined count over the limit, so 3 of 10 shows "3/10".
        mCount.setText(bean.getCount() + "/" + bean.getLimits());
        mContent.setText(bean.getContent());
        BitmapUtil.getInstance(this).displayImage(mHead, bean.getHead_link());
        mNickName.setText(bean.getNickname());

        // The publisher cannot quit his own challenge, so he gets no button. Otherwise "1" means
        // the user has joined, and the button quits.
        mJoin.setVisibility("1".equals(bean.getIspublisher()) ? View.GONE : View.VISIBLE);
        if ("1".equals(bean.getIssign())) {
            mJoin.setText("退出约战");
        } else {
            mJoin.setText("加入约战");
        }

        // The comments need play_id, so they are attached after the first load.
        if (fragments.size() == 0) {
            fragments.add(new LiuYanFragment());
            // Reloads after a join or quit come back here with the list already holding the
            // fragment, so the comments are attached only once.
            FragmentUtils.ShowFragment(getSupportFragmentManager(), R.id.fl_FrameLayout, fragments, 0);
        }
    }

    /**
     * 加入 / 退出约战, then the details reload and the challenge list is told to reload.
     */
    private void join() {
        // Captured before the request, so the endpoint and the toast agree even after getData
        // replaces mBean.
        final boolean isSign = "1".equals(mBean.getIssign());
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "提交中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", mBean.getId());
        // A user who has already signed up posts to api/play/exit and anyone else to
        // api/play/join, both with the challenge id as the body parameter.
        HTTP.post(this, isSign ? "api/play/exit" : "api/play/join", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                WindowsUtils.showToast(YueZhanDetailsActivity.this, isSign ? "已退出约战" : "加入成功");
                // Sent before the reload, so the challenge list refreshes whether or not the
                // details request succeeds.
                sendBroadcast(new Intent(Common.ACTION_YUE_ZHAN_LIST));
                // Reloading brings back the new issign value, which switches the button between
                // 加入约战 and 退出约战.
                getData();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
