/*
 * Shows one team's details for the team id passed in the ID extra and sets the bottom button by
 * the viewer's role. Each refresh runs the PtrHandler's onRefreshBegin, then onRefresh, getData
 * and initData. initData fills the header views, rebuilds the member grid with the captain first,
 * reads the captain and member flags, and then calls initUI. initUI picks the dismiss, quit or
 * join action, and captains also get an invite action. The invite opens SelectorFriendsActivity
 * for a result, and onActivityResult posts the chosen ids. Quitting triggers another refresh, and
 * dismissing sends a broadcast and closes the screen.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.EventDetalsIconAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.EventDetalsIconBean;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.bean.ZhanDuiBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.dialog.MessageDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.NoScollGridView;
import com.seltarel.socialgame.www.view.RoundImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 战队详情
 */
public class ZhanDuiDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the team id. The id is sent with every request, and onRefresh stops
     * when it is empty.
     */
    public static final String ID = "id";

    @ViewInject(R.id.rotate_header_scroll_view) //ScrollView
    private ScrollView mScrollView;
    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.riv_header)
    private RoundImageView mHeader;
    @ViewInject(R.id.tv_name)
    private TextView mName;
    @ViewInject(R.id.iv_image)
    private ImageView mImage;
    @ViewInject(R.id.tv_service)
    private TextView mService;
    @ViewInject(R.id.tv_person_num)
    private TextView mPersonNum;
    @ViewInject(R.id.nscoll_NoScollGridView)
    private NoScollGridView mNoScollGridView;
    @ViewInject(R.id.btn_buttom)
    private Button mButton;
    @ViewInject(R.id.iv_image_big)
    private ImageView mImageBig;

    private String id;
    private EventDetalsIconAdapter adapter;
    private List<EventDetalsIconBean> beans;
    /**
     * The same code starts the friend picker and identifies its result in onActivityResult.
     */
    private int requestCode_friends = 11;
    /**
     * Both flags are overwritten from the server on every refresh, and initUI reads them only
     * after initData has set them.
     */
    private boolean isCaptain = false; //队长
    private boolean isMember = false; //是否加入该队

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_zhandui_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra(ID);
        titleBar.setRedStyle();
        // Pull settings: resistance 1.7 and a header-height ratio of 1.2 to trigger. The header
        // closes in 200 ms and 1000 ms. With setPullToRefresh(false), a refresh starts on release
        // rather than as soon as the threshold is reached.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Posting with a 100 ms delay runs the refresh after initView has returned rather than
        // during it. The data load itself happens in the PtrHandler's onRefreshBegin.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        beans = new ArrayList<>();
        // The adapter is created empty here and attached to the grid only in initData, after the
        // list has been filled.
        adapter = new EventDetalsIconAdapter(this, beans, false);
        mScrollView.smoothScrollTo(0, 20);
        mNoScollGridView.setFocusable(false);
    }

    @Override
    protected void listener() {
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scroll view is at its top. Otherwise the
                // gesture scrolls the content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        adapter.setOnClickMoreListener(new EventDetalsIconAdapter.OnClickMoreListener() {
            @Override
            public void OnClick() {
            }
        });
    }

    private void onRefresh() {
        // Returns without a request when the id extra is missing or empty, and passes the helper
        // the message text to show for that case.
        if (EmptyUtils.isEmpty_String(this, id, "id为空")) return;
        getData(id);
    }

    /**
     * 得到数据
     *
     * @param teamid teamid
     */
    private void getData(String teamid) {
        HTTP.get(this, "api/team/info?" + "teamid=" + teamid, new GetCallBack_String<ZhanDuiBean>(this, mPtrFrame, ZhanDuiBean.class) {
            @Override
            public void success(ZhanDuiBean bean, List<ZhanDuiBean> t, int code, ResponseInfo<String> responseInfo) {
                // Only a successful response updates the screen; on failure the previous data and
                // button state stay as they were.
                initData(bean);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * 初始化数据
     *
     * @param bean bean
     */
    private void initData(ZhanDuiBean bean) {
        BitmapUtil.getInstance(this).displayImage(mImageBig, bean.getImgpic_link());
        BitmapUtil.getInstance(this).displayImage(mImage, bean.getCover_link());
        mService.setText(bean.getGame_service_name());
        // The count is shown as the server sends it and is not derived from the member list.
        mPersonNum.setText("战队人数：" + bean.getCount() + "人");
        // Position 0 of the grid is always the captain. If captain is null, an empty icon bean
        // still takes that slot.
        EventDetalsIconBean iconBean = new EventDetalsIconBean();
        final UserBean captain = bean.getUid();
        // Without a captain, the header image, name and click-through to the captain's profile are
        // not set, but the grid slot is still added below.
        if (captain != null) {
            BitmapUtil.getInstance(this).displayImage(mHeader, captain.getHead_link());
            iconBean.setHead_link(captain.getHead_link());
            iconBean.setId(captain.getId());
            mName.setText(captain.getNickname());
            mHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ZhanDuiDetailsActivity.this, FriendsDetailsActivity.class).putExtra("uid", captain.getId()));
                }
            });
        }
        // Clearing first keeps repeated refreshes from stacking members. With a userlist of 3
        // entries, the grid shows 4 icons: the captain slot plus those 3.
        beans.clear();
        beans.add(iconBean);
        beans.addAll(bean.getUserlist());
        // The adapter is set again on each refresh, which re-binds the grid to the rebuilt list.
        mNoScollGridView.setAdapter(adapter);
        titleBar.initTitle(bean.getTitle());
        // Only the exact string "1" counts. Any other value, including null, sets the flag to
        // false.
        if ("1".equals(bean.getIsCaptain())) //是否为队长
            isCaptain = true;
        else
            isCaptain = false;
        if ("1".equals(bean.getIsMember())) //是否为队员
            isMember = true;
        else
            isMember = false;
        initUI();
    }

    /**
     * 此方法需要在有bean 有值时初始化
     * 战队显示isCaptain
     * <p/>
     * 加入战队显示isMember
     */
    private void initUI() {
        // The captain check comes first, so a user flagged as both captain and member gets the
        // dismiss button and the invite action.
        if (isCaptain) {
            //队长
            mButton.setText("解散战队");
            mButton.setBackgroundResource(R.drawable.selector_btn_black);
            mButton.setOnClickListener(new JieSanListener());

            titleBar.setAction("邀请", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // IS_SELECTOR_MORE is passed as true because only in that mode does the picker
                    // offer a confirm action that sets a result.
                    startActivityForResult(new Intent(ZhanDuiDetailsActivity.this, SelectorFriendsActivity.class).putExtra(SelectorFriendsActivity.IS_SELECTOR_MORE, true), requestCode_friends);
                }
            });

        } else if (isMember) {
            //队员
            mButton.setText("退出战队");
            mButton.setBackgroundResource(R.drawable.selector_btn_black);
            mButton.setOnClickListener(new ExitListener());
        } else {
            //非队员
            mButton.setText("加入战队");
            mButton.setBackgroundResource(R.drawable.selector_btn_red_two);
            mButton.setOnClickListener(new AddZhanDuiListener());
        }
    }

    /**
     * 加入战队
     */
    private class AddZhanDuiListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LoadingDialog dialog = WindowsUtils.showLoadingDialog(ZhanDuiDetailsActivity.this, "申请中");
            RequestParams params = new RequestParams();
            // The join request sends only the team id. The screen is not refreshed afterwards, so
            // the button still reads "join" after a successful application.
            params.addBodyParameter("teamid", id);
            HTTP.post(ZhanDuiDetailsActivity.this, "api/team/apply", params, new PostCallBack_String(ZhanDuiDetailsActivity.this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    WindowsUtils.showDialog(ZhanDuiDetailsActivity.this, "申请提交成，请等待", null);
                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });
        }
    }

    /**
     * 退出战队
     */
    private class ExitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LoadingDialog dialog = WindowsUtils.showLoadingDialog(ZhanDuiDetailsActivity.this, "退出中");
            RequestParams params = new RequestParams();
            params.addBodyParameter("teamid", id);
            HTTP.post(ZhanDuiDetailsActivity.this, "api/team/quit", params, new PostCallBack_String(ZhanDuiDetailsActivity.this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    //刷新数据
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.autoRefresh();
                        }
                    }, 100);
                    //退出成功
                    WindowsUtils.showDialog(ZhanDuiDetailsActivity.this, "退出成功", null);
                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });
        }
    }

    /**
     * 解散战队
     */
    private class JieSanListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The left button confirms and the right one cancels, and only the left one calls
            // dismissTeam. Both close the dialog first.
            final MessageDialog messageDialog = new MessageDialog(ZhanDuiDetailsActivity.this);
            messageDialog.setMsg("您确定要解散该战队吗？");
            messageDialog.setLeftText("确定");
            messageDialog.setRightText("取消");
            messageDialog.show();
            messageDialog.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                    dismissTeam();
                }
            });
        }
    }

    /**
     * 解散
     */
    private void dismissTeam() {
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(ZhanDuiDetailsActivity.this, "解散中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("teamid", id);
        HTTP.post(this, "api/team/dismiss", params, new PostCallBack_String(ZhanDuiDetailsActivity.this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                WindowsUtils.showToast(ZhanDuiDetailsActivity.this, "解散成功");
                // Broadcasts this action string so that receivers registered for it can react to
                // the dismissal, then closes the screen, since the team no longer exists.
                Intent intent = new Intent("action_mine_My_zhan_dui");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for requestCode_friends are handled here. A null list, from a cancel or a
        // parse failure, sends no invitation.
        if (requestCode_friends == requestCode) {
            List<FriendsBean> friendsBeans = SelectorFriendsActivity.getResultData(requestCode, resultCode, data);
            if (friendsBeans != null)
                inviteteam(friendsBeans);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 邀请好友
     *
     * @param friendsBeans 好友组
     */
    private void inviteteam(List<FriendsBean> friendsBeans) {

        // Builds a comma-separated id list. For ids 5 and 9 the loop gives "5,9,", and the
        // substring trims it to "5,9". An empty list leaves the string empty, so no request is
        // made.
        String touid = "";
        for (FriendsBean bean : friendsBeans)
            touid = touid + bean.getId() + ",";
        if (!TextUtil.isEmpty(touid)) {
            touid = touid.substring(0, touid.length() - 1);

            LoadingDialog dialog = WindowsUtils.showLoadingDialog(ZhanDuiDetailsActivity.this, "邀请中");
            RequestParams params = new RequestParams();
            params.addBodyParameter("teamid", id);
            params.addBodyParameter("touid", touid);
            // All chosen friends go in one request under touid, alongside the team id.
            HTTP.post(this, "api/team/inviteteam", params, new PostCallBack_String(ZhanDuiDetailsActivity.this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    //邀请成功
                    WindowsUtils.showDialog(ZhanDuiDetailsActivity.this, "邀请已发送，请等待", null);
                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });

        }
    }

}
