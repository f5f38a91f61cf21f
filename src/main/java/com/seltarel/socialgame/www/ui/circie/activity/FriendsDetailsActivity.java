/*
 * Shows one user's profile, loaded by the uid that the launching Intent passes under UID. initView
 * binds five lists to five adapters and posts an automatic pull-to-refresh. The refresh handler
 * set in listener calls onRefresh, which requests api/users/info and hands the parsed bean to
 * initData. initData stores the bean in mBean, refills each list in place and, through initUI,
 * decides whether the bottom button opens a chat or sends a friend request. Every action that
 * needs the profile checks mBean first, so a click before the first successful load only shows a
 * toast.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.FriendsDetailsActiveAdapter;
import com.seltarel.socialgame.www.adapter.FriendsDetailsEventAdapter;
import com.seltarel.socialgame.www.adapter.FriendsDetailsGameAdapter;
import com.seltarel.socialgame.www.adapter.FriendsDetailsHeaderAdapter;
import com.seltarel.socialgame.www.adapter.FriendsDetailsTeamAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.ActivityBean;
import com.seltarel.socialgame.www.bean.EventBean;
import com.seltarel.socialgame.www.bean.FriendsDetailsBean;
import com.seltarel.socialgame.www.bean.FriendsDetailsHeaderBean;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.bean.GroupsBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.dialog.AddFriendsDialog;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.dialog.MessageDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.PostAddFriends;
import com.seltarel.socialgame.www.popupwindows.FriendsDetailsPopupWin;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EMChatUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.FriendsDataUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.NoScollGridView;
import com.seltarel.socialgame.www.view.NoScollListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 类说明：好友详情
 */

public class FriendsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the id of the user to show; initView reads it once
     * into uid.
     */
    public static final String UID = "uid";
    /**
     * Menu opened from the title bar's right icon, which initUI shows only for friends;
     * MoreListerner sets its delete and complaint handlers.
     */
    private FriendsDetailsPopupWin popupWin;
    /**
     * Delete confirmation: initView sets its text once, and showDilog sets its button handlers
     * each time it opens it.
     */
    private MessageDialog dialog;
    private String uid;
    // header
    @ViewInject(R.id.nscoll_header)
    private NoScollGridView gridView_header;
    @ViewInject(R.id.tv_sex)
    private TextView mSex;
    @ViewInject(R.id.tv_age)
    private TextView mAge;

    //startPullToRefresh
    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.rotate_header_scroll_view)
    private ScrollView mScrollView;
    //endPullToRefresh

    @ViewInject(R.id.btn_bottom)
    private Button mSendMsg;

    //middle
    @ViewInject(R.id.tv_name)
    private TextView mName;
    @ViewInject(R.id.tv_account)
    private TextView mAccount;

    @ViewInject(R.id.nscoll_game)
    private NoScollGridView gridView_game;
    @ViewInject(R.id.tv_showAll_team)
    private TextView mShowAll_Team;
    @ViewInject(R.id.nscoll_team)
    private NoScollListView listview_team;
    @ViewInject(R.id.tv_showAll_active)
    private TextView mShowAll_Active;
    @ViewInject(R.id.nscoll_active)
    private NoScollListView listview_active;
    @ViewInject(R.id.nscoll_event)
    private NoScollListView listview_event;
    @ViewInject(R.id.tv_showAll_event)
    private TextView mShowAll_Event;
    /**
     * Last profile that loaded successfully; it stays null until the first response, which is why
     * every click handler tests it before reading its id.
     */
    private FriendsDetailsBean mBean;
    //adapter
    private FriendsDetailsHeaderAdapter adapter_header;
    private FriendsDetailsGameAdapter adapter_game;
    private FriendsDetailsTeamAdapter adapter_team;
    private FriendsDetailsActiveAdapter adapter_active;
    private FriendsDetailsEventAdapter adapter_event;
    //startbean
    private List<FriendsDetailsHeaderBean> beans_header;
    private List<GameListBean> beans_game;
    private List<GroupsBean> beans_team;
    private List<ActivityBean> beans_active;
    private List<EventBean> beans_event;
    //endbean
    @ViewInject(R.id.When)
    private View when;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_friends_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // If the extra is missing, uid is null; getData then stops at its emptiness check and the
        // content stays hidden.
        uid = getIntent().getStringExtra(UID);
        // titlebar
        titleBar.setRedStyle();
        titleBar.initTitle("");
        // startPullToRefresh
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Pull-to-refresh tuning: resistance 1.7 and a refresh threshold of 1.2 times the header
        // height. With setPullToRefresh(false) the refresh starts when the user releases rather
        // than when the threshold is crossed, and the header stays visible while it runs.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Starts the first load without user action: the auto refresh is posted with a 100 ms
        // delay, and the PtrHandler set in listener turns it into an onRefresh call.
        mPtrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
        //endPullToRefresh
        popupWin = new FriendsDetailsPopupWin(this);
        dialog = new MessageDialog(this);
        dialog.setMsg("确定删除该好友？");
        dialog.setLeftText("删除");
        dialog.setRightText("不删除");
        // bean
        this.beans_header = new ArrayList<>();
        this.beans_game = new ArrayList<>();
        this.beans_team = new ArrayList<>();
        this.beans_active = new ArrayList<>();
        this.beans_event = new ArrayList<>();
        this.adapter_header = new FriendsDetailsHeaderAdapter(this, beans_header);
        this.adapter_game = new FriendsDetailsGameAdapter(this, beans_game);
        this.adapter_team = new FriendsDetailsTeamAdapter(this, beans_team);
        this.adapter_active = new FriendsDetailsActiveAdapter(this, beans_active);
        this.adapter_event = new FriendsDetailsEventAdapter(this, beans_event);
        //adapter
        gridView_header.setAdapter(adapter_header);
        gridView_game.setAdapter(adapter_game);
        listview_team.setAdapter(adapter_team);
        listview_active.setAdapter(adapter_active);
        listview_event.setAdapter(adapter_event);
        // 数据加载前隐藏
        mScrollView.setVisibility(View.INVISIBLE);

    }

    /**
     * Shows the popup anchored at the tapped view and sets its handlers again on each call. Delete
     * hands over to the confirmation dialog. Complaint opens TouSuActivity with the profile id
     * under the key uis.
     */
    private void MoreListerner(View v) {
        popupWin.show(v);
        popupWin.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDilog();
                popupWin.dismiss();
            }
        });
        popupWin.setOnTouSuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean == null) {
                    WindowsUtils.showToast(FriendsDetailsActivity.this, "未获取到数据");
                } else {
                    startActivity(new Intent(FriendsDetailsActivity.this, TouSuActivity.class).putExtra("uis", mBean.getId()));
                    popupWin.dismiss();
                }
            }
        });
    }

    /**
     * The left button deletes the friend with mBean's id but does not close the dialog itself,
     * because DeleteFriends finishes the activity on success. The right button only closes the
     * dialog.
     */
    private void showDilog() {
        dialog.show();
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBean == null) {
                    WindowsUtils.showToast(FriendsDetailsActivity.this, "未获取到数据");
                } else {
                    DeleteFriends(mBean.getId());
                }
            }
        });
        dialog.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The local LoadingDialog shadows the dialog field, so the callback gets the loading dialog,
     * not the confirmation. On success it shows a toast and finishes this screen, which returns
     * the user to the previous one.
     */
    private void DeleteFriends(String touid) {
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "删除中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("touid", touid);
        HTTP.post(this, "api/users/delfriend", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                WindowsUtils.showToast(FriendsDetailsActivity.this, "删除成功");
                finish();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    @Override
    protected void listener() {
        mShowAll_Team.setOnClickListener(this);
        mShowAll_Active.setOnClickListener(this);
        mShowAll_Event.setOnClickListener(this);
        // startPullToRefresh
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mScrollView is scrolled to its top. The check
                // uses the scroll view rather than the content view that the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        //endPullToRefresh
        popupWin.setOnPopupWindowsShowListener(new FriendsDetailsPopupWin.OnPopupWindowsShowListener() {
            @Override
            public void isonShow(boolean isShow) {
                if (isShow) {
                    when.setVisibility(View.VISIBLE);
                } else {
                    when.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each show-all link opens a list screen for the loaded profile's id. The extra key
        // differs by target: uid for teams, id for activities and events.
        switch (v.getId()) {
            case R.id.tv_showAll_team://所有团队
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                } else
                    startActivity(new Intent(this, ShowAllTeamActivity.class).putExtra("uid", mBean.getId()));
                break;
            case R.id.tv_showAll_active:
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                } else
                    startActivity(new Intent(this, ShowAllActiveByFriendsDetailsActivity.class).putExtra("id", mBean.getId()));
                break;
            case R.id.tv_showAll_event:
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                } else
                    startActivity(new Intent(this, ShowAllEventByFriendsDetailsActivity.class).putExtra("id", mBean.getId()));
                break;
        }
    }

    /**
     * refreshComplete runs right after the request is sent, not when the response arrives, so the
     * header closes whatever the network result.
     */
    private void onRefresh() {
        getData(uid);
        mPtrFrame.refreshComplete();
    }

    private void getData(String uid) {
        // EmptyUtils returns true for an empty uid and is given a message for that case; the
        // method then sends no request.
        if (EmptyUtils.isEmpty_String(this, uid, "uid为空")) {
            return;
        }

        // The uid is appended to the query string unchanged. The response is parsed as
        // FriendsDetailsBean, and on success the single bean goes to initData.
        HTTP.get(this, "api/users/info?uid=" + uid, new GetCallBack_String<FriendsDetailsBean>(this, mPtrFrame, FriendsDetailsBean.class) {
            @Override
            public void success(FriendsDetailsBean bean, List<FriendsDetailsBean> t, int code, ResponseInfo<String> responseInfo) {
                initData(bean);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * Applies a loaded profile to the screen. A null bean changes nothing, so any previously shown
     * profile stays visible.
     */
    private void initData(FriendsDetailsBean bean) {
        if (bean == null) return;
        this.mBean = bean;
        mScrollView.setVisibility(View.VISIBLE);
        // The header image grid is rebuilt from head_list_link, one FriendsDetailsHeaderBean per
        // path; a null array leaves the grid empty.
        beans_header.clear();
        String[] header_listr = bean.getHead_list_link();
        if (header_listr!=null){

            for (String s :header_listr) {
                FriendsDetailsHeaderBean bean1 = new FriendsDetailsHeaderBean();
                bean1.setPath(s);
                beans_header.add(bean1);
                DeBugUtils.log_i("path=>" + s);
            }
        }

        adapter_header.notifyDataSetChanged();

        // The title falls back to the mobile number when the nickname is empty.
        if (!TextUtil.isEmpty(bean.getNickname())) {
            titleBar.initTitle(bean.getNickname());
        } else {
            titleBar.initTitle(bean.getMobile());
        }
        // Sex code "1" shows 女; any other value, null included, shows 男.
        if ("1".equals(bean.getSex())) {
            mSex.setText("女");
        } else {
            mSex.setText("男");
        }
        // Appending an empty string gives setText a string whatever type getAge returns.
        mAge.setText(bean.getAge() + "");
        mName.setText(bean.getNickname());
        mAccount.setText(bean.getId());
        // Each section is cleared and refilled in place. addAll needs non-null lists from
        // getMygames, getGroups, getActivity and getMatch.
        beans_game.clear();
        beans_game.addAll(bean.getMygames());
        adapter_game.notifyDataSetChanged();
        beans_team.clear();
        beans_team.addAll(bean.getGroups());
        adapter_team.notifyDataSetChanged();
        beans_active.clear();
        beans_active.addAll(bean.getActivity());
        adapter_active.notifyDataSetChanged();
        beans_event.clear();
        beans_event.addAll(bean.getMatch());
        adapter_event.notifyDataSetChanged();
        // An isfriend value of "1" selects the friend controls; any other value, null included,
        // selects add-friend.
        if ("1".equals(bean.getIsfriend())) {
            initUI(true);
        } else {
            initUI(false);
        }

        // Every successful load stores a UserBean with this profile's id, nickname and avatar
        // through FriendsDataUtils.
        UserBean b = new UserBean();
        b.setHead_link(bean.getHead_link());
        b.setId(bean.getId());
        b.setNickname(bean.getNickname());
        FriendsDataUtils.save(this, b);

        // 查看的是自己时隐藏操作按钮
        UserBean bean_user = UserDataUtils.getBean(this);
        if (bean_user != null && bean_user.getId().equals(bean.getId())) {
            mSendMsg.setVisibility(View.GONE);
            titleBar.isVisibleRightDraw(false);
        }
    }

    /**
     * Friends get the title menu icon and a start-chat button, which passes mBean's id, nickname
     * and avatar to EMChatUtils. Other users get no menu and an add-friend button.
     */
    private void initUI(boolean isFriends) {
        if (isFriends) {
            titleBar.setRightDraw(R.mipmap.icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreListerner(v);
                }
            });
            mSendMsg.setText("开始聊天");
            mSendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBean == null) {
                        WindowsUtils.showToast(FriendsDetailsActivity.this, "未获取到数据");
                    } else
                        EMChatUtils.sendMessage(FriendsDetailsActivity.this, null, mBean.getId(), 1, mBean.getNickname(), mBean.getHead_link());
                }
            });
        } else {
            titleBar.isVisibleRightDraw(false);
            mSendMsg.setText("添加为好友");
            mSendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddFriends();
                }
            });
        }
    }

    /**
     * Confirming the dialog posts a friend request for mBean's id, with the text typed in the
     * dialog, while a loading dialog shows. On success the button loses its listener, is
     * relabelled and gets a dark background, so the request cannot be sent again until a refresh
     * runs initUI and resets the button.
     */
    private void AddFriends() {
        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
            return;
        }
        final AddFriendsDialog dialog = new AddFriendsDialog(this);
        dialog.show();
        dialog.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog loadingDialog = WindowsUtils.showLoadingDialog(FriendsDetailsActivity.this, "提交好友申请中");
                PostAddFriends.post(FriendsDetailsActivity.this, mBean.getId(), dialog.getText(), new PostCallBack_String(FriendsDetailsActivity.this, loadingDialog) {
                    @Override
                    public void success(PostBean b, int code, ResponseInfo<String> responseInfo) {
                        WindowsUtils.showDialog(context, "成功发送添加好友请求", null);
                        dialog.dismiss();
                        mSendMsg.setOnClickListener(null);
                        mSendMsg.setText("已提交好友申请");
                        mSendMsg.setBackgroundResource(R.mipmap.bg_btn_black_normal);
                    }

                    @Override
                    public void failure(HttpException e, String s) {

                    }
                });
            }
        });

    }
}
