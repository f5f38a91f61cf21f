/*
 * Shows one team's details page and, for the team's publisher, lets them edit, invite to or
 * disband the team. Every load follows one path: a refresh of the pull-down frame runs onRefresh,
 * which calls getData, then get, then initData, and initData calls initModeUI with the role the
 * server reports. initData stores the server response in mBean. Every action first checks mBean
 * and shows a toast while it is still null. The shared lists image_beans and sha1 are rebuilt
 * together on each load. Every edit is sent through PostTeamData, and after a successful edit the
 * page goes back to normal mode and reloads itself.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.EventDetalsIconAdapter;
import com.seltarel.socialgame.www.adapter.ImageAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.EventDetalsIconBean;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.bean.GameInfo;
import com.seltarel.socialgame.www.bean.ImageBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.TeamBean;
import com.seltarel.socialgame.www.bean.TeamDetalsIconBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.dialog.ItemDialog;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.dialog.MessageDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.PostImageUtils;
import com.seltarel.socialgame.www.object.Location;
import com.seltarel.socialgame.www.popupwindows.GamePopupwindow;
import com.seltarel.socialgame.www.ui.ShowAddressByMapActivity;
import com.seltarel.socialgame.www.ui.mine.activity.SelectorFriendsActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EMChatUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.ParamsUtils;
import com.seltarel.socialgame.www.utils.ReceiverHelper;
import com.seltarel.socialgame.www.utils.TeamsDataUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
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
 * Edit mode is a layer on top of the role mode. initEditModeUI turns it on, and initPuTongMode
 * turns it off and calls initModeUI again with the stored mode.
 */
public class TeamDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.layout_selector_game)
    private LinearLayout mLayoutItem;//小组所属游戏布局
    @ViewInject(R.id.tv_gamename)
    private TextView mGameName;//小组所属游戏

    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.rotate_header_scroll_view)
    private ScrollView mScrollView;

    @ViewInject(R.id.tv_account)
    private TextView mAccount;//编号
    @ViewInject(R.id.nscoll_NoScollGridView)
    private NoScollGridView mNoScollGridView_image;
    @ViewInject(R.id.nscoll_NoScollGridView_person)
    private NoScollGridView mNoScollGridView_person;
    @ViewInject(R.id.tv_Distance)
    private TextView mDistance;//距离
    @ViewInject(R.id.et_description)
    private EditText mDescription;//描述
    @ViewInject(R.id.tv_address)
    private TextView mAddress;//地址
    @ViewInject(R.id.item_invite_member)
    private RelativeLayout mInviteMember;//邀请成员
    @ViewInject(R.id.tv_user_list)
    private TextView mUserList;//成员列表
    @ViewInject(R.id.layout_address)
    private RelativeLayout mLayoutAddress;
    @ViewInject(R.id.riv_publisher_head)
    private RoundImageView mPublisherHead;//发布者头像
    @ViewInject(R.id.tv_publisher_name)
    private TextView mPublisherName;//楼主
    @ViewInject(R.id.btn_bottom)
    private Button mBtn;//底部的按钮
    @ViewInject(R.id.tv_text)
    private TextView mText;//标题

    /**
     * The page's role for the current user, chosen in initData from the server's isgrouper and
     * ingroup flags.
     */
    enum Mode {
        MODE_IS_PUBLISHER,//我是楼主
        MODE_NOT_IS_PUBLISHER__JOIN,//我不是楼主，参与了但是不是楼主
        MODE_NOT_IS_PUBLISHER__NOT_JOIN,//我不是楼主，没参与
    }

    /**
     * The team id read from the launch intent's GROUP_ID extra. onRefresh passes it to getData on
     * every reload.
     */
    private String groupid;
    public static final String GROUP_ID = "groupid";
    /**
     * The request code for the friend picker opened by the invite row. onActivityResult matches it
     * to send invitations.
     */
    private final int requestCode_friends = 12;
    /**
     * The request code for the address picker, which is only opened in edit mode.
     */
    private final int requestCode_address = 13;

    /**
     * The last team data loaded from the server. It stays null until the first successful load,
     * and every handler checks it before it uses the team id.
     */
    private TeamDetalsIconBean mBean;

    /**
     * Stays null until initData sets a role. Until then, initModeUI(this.mode) in initPuTongMode
     * does nothing.
     */
    private Mode mode;
    private ItemDialog dialog;
    private ReceiverHelper receiverHelper;
    /**
     * While true, the game row opens the game picker, the address row opens the address picker
     * instead of the map, and Back leaves edit mode instead of closing the page.
     */
    private boolean isEditMode = false;
    private GamePopupwindow gamePopupwindow;

    private ImageAdapter adapter_image;
    private List<ImageBean> image_beans;
    private EventDetalsIconAdapter adapter_person;
    private List<EventDetalsIconBean> person_beans;
    /**
     * The game id to submit. It stays null until a game is picked, and is set to an empty string
     * when the picked game is the team's current one.
     */
    private String game_id;
    private String[] dialog_titles = {"设置为头像", "删除该图片"};
    /**
     * Set only by initModeUI. It gates the long-press image menu and is passed to the member list
     * page.
     */
    private boolean isPublisher = false;
    /**
     * The stored hashes of the team's images, filled by initData in the same order as the server
     * images in image_beans. showItemDialog reads it by the same position to pick or remove a
     * hash.
     */
    private List<String> sha1 = new ArrayList<String>();

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_teamdetails;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing extra leaves groupid null, which getData rejects through EmptyUtils before any
        // request is made.
        groupid = getIntent().getStringExtra(GROUP_ID);
        titleBar.setRedStyle();
        titleBar.initTitle("小组详情");
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The first load is started by triggering the frame's refresh shortly after setup. That
        // refresh reaches onRefresh through the PtrHandler set in listener().
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

        image_beans = new ArrayList<>();
        adapter_image = new ImageAdapter(this, image_beans);
        mNoScollGridView_image.setAdapter(adapter_image);

        person_beans = new ArrayList<>();
        adapter_person = new EventDetalsIconAdapter(this, person_beans);
        mNoScollGridView_person.setAdapter(adapter_person);

        // The scroll view and the bottom button stay hidden until initData has data to show.
        mScrollView.smoothScrollTo(0, 20);
        mNoScollGridView_image.setFocusable(false);
        mNoScollGridView_person.setFocusable(false);
        dialog = new ItemDialog(this);
        // At this point mode is still null, so this only sets the normal-mode widgets and does not
        // set any role-specific button.
        initPuTongMode();
        mScrollView.setVisibility(View.INVISIBLE);
        mBtn.setVisibility(View.INVISIBLE);
        // Any broadcast with action "action_team_details" triggers the same delayed refresh.
        // onDestroy unregisters the receiver.
        receiverHelper = new ReceiverHelper(this, "action_team_details", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //刷新数据
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh();
                    }
                }, 100);
            }
        });
    }

    /**
     * Called from the publisher's "编辑" title action, which initModeUI installs only in
     * MODE_IS_PUBLISHER.
     */
    private void EditListener() {
        initEditModeUI();
    }

    /**
     * 点击事件的监听
     */
    @Override
    protected void listener() {
        titleBar.setOnBackClickListener(this);
        mInviteMember.setOnClickListener(this);
        mLayoutItem.setOnClickListener(this);
        mLayoutAddress.setOnClickListener(this);

        //PtrFrameLayout刷新器的监听
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts only when mScrollView is already at its top, so the gesture
                // still scrolls the content otherwise.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        // The image menu opens only for the publisher. Other users' long presses are ignored.
        adapter_image.setOnItemLongClickListener(new ImageAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position, View v) {
                if (isPublisher) {
                    showItemDialog(position);
                }
            }
        });
        //全部成员的监听
        adapter_person.setOnClickMoreListener(new EventDetalsIconAdapter.OnClickMoreListener() {
            @Override
            public void OnClick() {
                if (mBean == null) {
                    WindowsUtils.showToast(TeamDetailsActivity.this, "未获取到数据");
                } else {
                    startActivity(new Intent(TeamDetailsActivity.this, AllUserListActivity.class)
                            .putExtra("groupis", mBean.getId())
                            .putExtra("ispublisher", isPublisher));
                }
            }
        });
    }

    /**
     * The dialog is shared with earlier calls. The listener is replaced on every call so that it
     * captures the position that was pressed.
     */
    private void showItemDialog(final int position) {
        dialog.setData(dialog_titles);
        dialog.show();
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    //设置为头像
                    case 0:
                        // Option 0 makes the pressed image the team head. It works only for images
                        // already on the server, because a new image has no stored hash yet. For
                        // example, the image at position 2 sends sha1.get(2) as "head".
                        ImageBean imagebean = image_beans.get(position);
                        if (imagebean.isNew()) {
                            WindowsUtils.showDialog(TeamDetailsActivity.this,
                                    "此图片还没有上传到服务器，请点击提交之后再进行此操作", null);
                        } else {
                            String hash = sha1.get(position);
                            if (!TextUtil.isEmpty(hash)) {
                                PostTeamData(hash, null, null, null, null, null);
                            }
                        }
                        break;
                    //删除该图片
                    case 1:
                        // A new image is only dropped from the local list. A server image leads to
                        // a request that sends the remaining hashes.
                        ImageBean bean = image_beans.get(position);
                        if (bean.isNew()) {
                            image_beans.remove(position);
                            adapter_image.notifyDataSetChanged();
                        } else {
                            // The rest of the list is sent as the team's new image list. For
                            // example, [a,b,c] with position 1 removed gives "a,c,", which is
                            // trimmed to "a,c". When the removed image was the only one, the
                            // string stays empty and nothing is sent. sha1 itself changes only
                            // with the reload after a successful submit.
                            List<String> rest = new ArrayList<String>(sha1);
                            rest.remove(position);
                            String imgpiclist = "";
                            for (String hash : rest) {
                                imgpiclist += hash + ",";
                            }
                            if (!TextUtil.isEmpty(imgpiclist)) {
                                imgpiclist = imgpiclist.substring(0, imgpiclist.length() - 1);
                                PostTeamData(null, imgpiclist, null, null, null, null);
                            }
                        }
                        break;
                }
                // The dialog closes whichever option was picked, even when no request was sent.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The game and address rows act differently in normal and edit mode. The invite row and
        // the Back icon act the same in both.
        switch (view.getId()) {
            case R.id.layout_selector_game:
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                } else {
                    if (isEditMode) {
                        if (gamePopupwindow == null) {
                            gamePopupwindow = new GamePopupwindow(this);
                        }
                        gamePopupwindow.startDialog();
                        gamePopupwindow.setOnItemClickListener(new GamePopupwindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(GameInfo bean, AdapterView<?> adapterView, View view, int i, long l) {
                                // Picking the team's current game stores an empty id instead of
                                // the same id again. The label shows the picked title in both
                                // cases.
                                if (mBean.getGame().equals(bean.getId())) {
                                    game_id = "";
                                } else {
                                    game_id = bean.getId();
                                }
                                mGameName.setText(bean.getTitle());
                                gamePopupwindow.closeDialog();
                            }
                        });
                    }
                }
                break;
            case R.id.item_invite_member://邀请成员
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                } else {
                    // The picker is told to allow several selections and is given the team id. Its
                    // result returns with requestCode_friends.
                    startActivityForResult(new Intent(this, SelectorFriendsTeamActivity.class)
                            .putExtra("is_selector_more", true)
                            .putExtra(GROUP_ID, mBean.getId()), requestCode_friends);
                }
                break;
            case R.id.layout_address:
                if (isEditMode) {
                    startActivityForResult(new Intent(this, SelectorAddressTwoActivity.class), requestCode_address);
                } else {
                    if (mBean == null) {
                        WindowsUtils.showToast(this, "未获取到数据");
                    } else {
                        startActivity(new Intent(this, ShowAddressByMapActivity.class)
                                .putExtra("lat", mBean.getLat())
                                .putExtra("lng", mBean.getLng()));
                    }
                }
                break;
            case R.id.ibtn_back:
                myFinish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through myFinish, which leaves edit mode before it closes the page. Other keys
        // get their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            myFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photos picked through the image grid's request code are added as new local images with
        // their file paths. They are uploaded only when the publisher presses "提交".
        List<PhotoModel> list = CommonUtils.onActivityResult(this, requestCode, resultCode, data, ImageAdapter.PHOTO_REQUEST_CODE);
        if (list != null) {
            for (PhotoModel model : list) {
                ImageBean bean = new ImageBean();
                bean.setIsNew(true);
                bean.setPath(model.getOriginalPath());
                this.image_beans.add(bean);
            }
            adapter_image.notifyDataSetChanged();
        }
        //发送邀请
        if (requestCode == requestCode_friends) {
            // A selection of one or more friends sends a single invitation request. An empty or
            // cancelled selection sends nothing.
            List<FriendsBean> beans = SelectorFriendsActivity.getResultData(requestCode,
                    resultCode, data);
            if (beans != null && beans.size() > 0) {
                inviteMember(beans);
            }
        }
        if (resultCode == RESULT_OK && requestCode == requestCode_address) {
            // A picked place is kept only when it has a title and both coordinates are nonzero. It
            // is stored in address, lat and lng for CommitListener to send.
            String title = data.getStringExtra("back_key");
            double lng = data.getDoubleExtra("lng", 0.0);
            double lat = data.getDoubleExtra("lat", 0.0);

            if (!TextUtils.isEmpty(title) && lng != 0.0 && lat != 0.0) {
                address = title;
                this.lat = lat;
                this.lng = lng;
                mAddress.setText(address);
                // The distance was computed for the team's stored place, so it is hidden once a
                // new place is shown.
                mDistance.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 发送邀请
     */
    private void inviteMember(List<FriendsBean> beans) {
        // The friend ids are joined with commas and the trailing comma is removed. For example,
        // ids 3 and 8 give "3,8".
        String uids = "";
        for (FriendsBean bean : beans) {
            uids += bean.getId() + ",";
        }
        if (!TextUtil.isEmpty(uids)) {
            uids = uids.substring(0, uids.length() - 1);
        }

        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
        } else {
            String groupid = mBean.getId();
            LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "邀请好友中");
            RequestParams params = new RequestParams();
            params.addBodyParameter("groupid", groupid);
            params.addBodyParameter("uids", uids);

            // On failure nothing is shown here beyond what PostCallBack_String does itself.
            HTTP.post(this, "api/groups/invitationjoin", params, new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    WindowsUtils.showDialog(TeamDetailsActivity.this, "邀请已发送", null);
                }

                @Override
                public void failure(HttpException exception, String strMsg) {

                }
            });
        }
    }

    /**
     * 初始化普通模式的界面
     */
    private void initPuTongMode() {
        // Leaves edit mode. It clears the adapter's edit flag and locks the description, then
        // initModeUI restores the role's button text, listener and title action, which replaces
        // the "提交" button and the disband action.
        isEditMode = false;
        if (adapter_image != null) {
            adapter_image.setEditMode(isEditMode);
            adapter_image.notifyDataSetChanged();
        }
        mDescription.setEnabled(false);
        mDistance.setVisibility(View.VISIBLE);
        titleBar.getRightText().setTextColor(ContextCompat.getColor(this, R.color.text_red));
        initModeUI(this.mode);
    }

    /**
     * 编辑模式的界面
     */
    private void initEditModeUI() {
        // The invite row, image editing, the editable description, the "提交" commit button and the
        // disband title action are enabled together. initPuTongMode is what reverses them.
        isEditMode = true;
        mInviteMember.setVisibility(View.VISIBLE);
        if (adapter_image != null) {
            adapter_image.setEditMode(isEditMode);
            adapter_image.notifyDataSetChanged();
        }
        mDescription.setEnabled(true);
        mBtn.setText("提交");
        mBtn.setOnClickListener(new CommitListener());
        titleBar.setAction("解散群组", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MessageDialog messageDialog = new MessageDialog(TeamDetailsActivity.this);
                messageDialog.setMsg("您确定要解散该小组吗？");
                messageDialog.setLeftText("确定");
                messageDialog.setRightText("取消");
                messageDialog.show();
                messageDialog.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.setOnLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming runs the disband request. The dialog is left for that
                        // request's flow, which closes the page when it succeeds.
                        dismissTeam();
                    }
                });

            }
        });
        titleBar.getRightText().setTextColor(ContextCompat.getColor(TeamDetailsActivity.this, R.color.text_grey));
    }

    /**
     * 解散小组
     */
    private void dismissTeam() {
        if (mBean == null) {
            WindowsUtils.showToast(this, "未获取到数据");
        } else {
            String groupid = mBean.getId();
            // The loading dialog is handed to the callback, which is given it for the request's
            // duration.
            LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "解散小组中");
            RequestParams params = new RequestParams();
            params.addBodyParameter("groupid", groupid);
            HTTP.post(this, "api/groups/disband", params, new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    // After a disband, user data is reloaded from the server before the team list
                    // is told to refresh and the page closes. If that reload fails, the team is
                    // still gone, so the list refreshes and the page closes all the same.
                    UserDataUtils.updateByNet(TeamDetailsActivity.this, new UserDataUtils.OnUpdateUserDataListener() {
                        @Override
                        public void onSuccess(UserBean bean, int code, ResponseInfo<String> responseInfo) {
                            // The "action_My_team" broadcast tells listening team-list screens to
                            // reload after the disband.
                            Intent intent = new Intent("action_My_team");
                            sendBroadcast(intent);
                            WindowsUtils.showToast(TeamDetailsActivity.this, "小组已解散");
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException exception, String strMsg) {
                            onSuccess(null, 0, null);
                        }
                    });
                }

                @Override
                public void failure(HttpException exception, String strMsg) {

                }
            });
        }
    }

    /**
     * Used both by the Back icon and by the Back key. In edit mode it only leaves edit mode, and a
     * second Back closes the page.
     */
    public void myFinish() {
        if (isEditMode) {
            initPuTongMode();
        } else {
            finish();
        }
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        // Every reload first drops edit mode, so unsaved edits in the description and the game
        // label are overwritten by the loaded data.
        initPuTongMode();
        getData(groupid);
    }

    /**
     * The picked address, set only by the address picker. CommitListener sends lng and lat only
     * when this is non-null, and PostTeamData always passes it as the "address" parameter.
     */
    private String address;
    private double lat = 0.0;
    private double lng = 0.0;

    /**
     * 提交修改结果
     */
    private void PostTeamData(String head, String imgpiclist, String game, String description, String lng, String lat) {
        // A shared request for all edits. Callers pass null for the fields they do not change, and
        // each parameter goes through ParamsUtils.NoEmpty.
        if (mBean == null) {
            WindowsUtils.showToast(TeamDetailsActivity.this, "未获取到数据");
        } else {
            String groupid = mBean.getId();
            LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "修改中");
            RequestParams params = new RequestParams();
            ParamsUtils.NoEmpty(params, "groupid", groupid);
            ParamsUtils.NoEmpty(params, "head", head);
            ParamsUtils.NoEmpty(params, "imgpiclist", imgpiclist);
            ParamsUtils.NoEmpty(params, "game", game);
            ParamsUtils.NoEmpty(params, "description", description);
            ParamsUtils.NoEmpty(params, "lng", lng);
            ParamsUtils.NoEmpty(params, "lat", lat);
            ParamsUtils.NoEmpty(params, "address", address);
            HTTP.post(this, "api/groups/modify", params, new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    WindowsUtils.showDialog(TeamDetailsActivity.this, "资料修改成功", null);
                    // After a successful edit the page returns to normal mode and reloads, so that
                    // mBean, sha1 and the images match the server again.
                    initPuTongMode();
                    /** 刷新数据 */
                    mPtrFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.autoRefresh();
                        }
                    }, 100);
                }

                @Override
                public void failure(HttpException exception, String strMsg) {

                }
            });
        }
    }

    /**
     * 退出小组
     */
    private void ExitTeam() {
        if (mBean == null) {
            WindowsUtils.showToast(TeamDetailsActivity.this, "未获取到数据");
        } else {
            String groupid = mBean.getId();
            LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "退出中");
            RequestParams params = new RequestParams();
            // Only the team id is sent. On success a broadcast with action "action_team_list"
            // tells team lists to reload, and the page closes.
            ParamsUtils.NoEmpty(params, "groupid", groupid);
            HTTP.post(this, "api/groups/exitgroup", params, new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    WindowsUtils.showToast(TeamDetailsActivity.this, "退出成功");
                    Intent intent = new Intent("action_team_list");
                    sendBroadcast(intent);
                    finish();
                }

                @Override
                public void failure(HttpException exception, String strMsg) {

                }
            });
        }
    }

    /**
     * 获取数据
     */
    private void getData(final String groupid) {
        if (!EmptyUtils.isEmpty_String(this, groupid, "groupid为空")) {
            // The coordinates cached in Common are used when both are nonzero. Otherwise a
            // location request runs until a fix with both coordinates nonzero arrives. That fix is
            // cached in Common, the location request is stopped, and the load goes ahead.
            final double lng = Common.lng;
            final double lat = Common.lat;
            if (lng != 0.0 && lat != 0.0) {
                get(groupid, lat, lng);
            } else {
                final Location location = new Location(getApplicationContext());
                location.setonLocationChangedListener(new Location.onLocationChangedListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation, double lat, double lng) {
                        if (lat != 0.0 && lng != 0.0) {
                            Common.lat = lat;
                            Common.lng = lng;
                            DeBugUtils.log_i("lat=" + lat + "  lng=" + lng);
                            if (Common.lat != 0.0 && Common.lng != 0.0) {
                                location.stop();
                                get(groupid, lat, lng);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取小组详情
     */
    private void get(String groupid, double lat, double lng) {
        String lng_ = "";
        String lat_ = "";

        // Coordinates are added only when at least one is nonzero. For example, groupid 7, lat 30.5
        // and lng 120.1 give "api/groups/info?groupid=7&lng=120.1&lat=30.5".
        if (lat != 0.0 || lng != 0.0) {
            lat_ = "&lat=" + lat;
            lng_ = "&lng=" + lng;
        }
        // mPtrFrame is passed to the callback together with the bean class used to parse the
        // response. Only success fills the page.
        HTTP.get(this, "api/groups/info?groupid=" + groupid + lng_ + lat_, new GetCallBack_String<TeamDetalsIconBean>(this, mPtrFrame, TeamDetalsIconBean.class) {
            @Override
            public void success(TeamDetalsIconBean bean, List<TeamDetalsIconBean> beans, int code, ResponseInfo<String> responseInfo) {
                initData(bean);
            }

            @Override
            public void failure(HttpException exception, String strMsg) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(TeamDetalsIconBean bean) {
        if (bean != null) {
            // A summary of the team (its IM id, head link and title) is saved through
            // TeamsDataUtils on every successful load.
            TeamBean teamBean = new TeamBean();
            teamBean.setIm_id(bean.getIm_id());
            teamBean.setHead_link(bean.getHead_link());
            teamBean.setTitle(bean.getTitle());
            TeamsDataUtils.save(this, teamBean);

            mBean = bean;

            mScrollView.setVisibility(View.VISIBLE);
            mBtn.setVisibility(View.VISIBLE);
            person_beans.clear();
            // Both lists are cleared before refilling, so a reload never duplicates images or
            // members.
            image_beans.clear();
            /** 多个图片路径 */
            String imgpiclist = bean.getImgpiclist();
            if (!TextUtil.isEmpty(imgpiclist)) {
                String[] sha1s;
                try {
                    // The hash list and the link array from the server are paired by index. Hash i
                    // and link i make one ImageBean, and hash i is also added to sha1 at the same
                    // position.
                    sha1s = imgpiclist.split(",");
                } catch (Exception e) {
                    e.printStackTrace();
                    sha1s = new String[]{imgpiclist};
                }
                sha1.clear();
                for (int i = 0; i < sha1s.length; i++) {
                    String path = bean.getImgpiclist_link()[i];
                    ImageBean imagebean = new ImageBean();
                    imagebean.setPath(path);
                    imagebean.setSha1(sha1s[i]);
                    image_beans.add(imagebean);
                    sha1.add(sha1s[i]);
                }
            }
            adapter_image.notifyDataSetChanged();
            person_beans.addAll(bean.getUserlists());
            adapter_person.notifyDataSetChanged();

            mAccount.setText(bean.getId());
            mGameName.setText(bean.getGame_title());
            mDescription.setText(bean.getDescription());
            mAddress.setText(bean.getAddress());
            mUserList.setText("参与人员\n" + bean.getCount() + "/" + bean.getLimits());
            try {
                // The server distance is divided by 1000 for display. For example, "2500" shows as
                // "2.5KM". A value that cannot be parsed is logged, and the old text is left in
                // place.
                double distance = Double.parseDouble(bean.getDistance());
                mDistance.setText(distance / 1000 + "KM");
            } catch (Exception e) {
                e.printStackTrace();
            }
            /** 楼主的头像和名字 */
            if (!TextUtil.isEmpty(bean.getMember_head_link())) {
                BitmapUtil.getInstance(this).displayImage(mPublisherHead, bean.getMember_head_link());
            } else {
                mPublisherHead.setImageResource(R.mipmap.moren_header);
            }
            if (!TextUtil.isEmpty(bean.getMember_nickname())) {
                mPublisherName.setText(bean.getMember_nickname());
            } else {
                mPublisherName.setText(bean.getMember_mobile());
            }

            /** 小组与我的模式 */
            if (("1").equals(bean.getIsgrouper())) {//我是楼主
                this.initModeUI(Mode.MODE_IS_PUBLISHER);
            } else if (bean.getIngroup().equals("1")) {//我参与了
                this.initModeUI(Mode.MODE_NOT_IS_PUBLISHER__JOIN);
            } else if (bean.getIngroup().equals("0")) {//我没参与
                this.initModeUI(Mode.MODE_NOT_IS_PUBLISHER__NOT_JOIN);
            }

        }
    }

    /**
     * 根据模式改变界面
     */
    private void initModeUI(Mode mode) {
        // Each call first resets the publisher flag, the title text and the invite row, then turns
        // on what the given mode allows. A null mode changes nothing.
        if (mode != null) {
            this.mode = mode;
            isPublisher = false;
            mText.setVisibility(View.GONE);
            mInviteMember.setVisibility(View.GONE);
            if (mode.equals(Mode.MODE_IS_PUBLISHER)) {//我是楼主
                isPublisher = true;
                mText.setVisibility(View.VISIBLE);
                mInviteMember.setVisibility(View.VISIBLE);
                // Only the publisher gets the "编辑" title action, which enters edit mode.
                titleBar.setAction("编辑", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditListener();
                    }
                });
                mBtn.setText("开始聊天");
                mBtn.setOnClickListener(new SendMessageListener());

            } else if (mode.equals(Mode.MODE_NOT_IS_PUBLISHER__JOIN)) {//我参与了群，但我不是楼主
                // A member who is not the publisher gets "退出小组" in the title bar and a chat
                // button.
                titleBar.setAction("退出小组", new ExitListener());
                mBtn.setText("开始聊天");
                mBtn.setOnClickListener(new SendMessageListener());
            } else if (mode.equals(Mode.MODE_NOT_IS_PUBLISHER__NOT_JOIN)) {//我没有参与群，我也不是楼主
                // A non-member gets only a button that opens the join-request page for this team.
                mBtn.setText("申请加入小组");
                mBtn.setOnClickListener(new ApplyListener());
            }
        }
    }

    private class ApplyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mBean == null) {
                WindowsUtils.showToast(TeamDetailsActivity.this, "未获取到数据");
            } else {
                startActivity(new Intent(TeamDetailsActivity.this, ApplyAddTeamActivity.class)
                        .putExtra("groupid", mBean.getId()));
            }
        }
    }

    private class SendMessageListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mBean == null) {
                WindowsUtils.showToast(TeamDetailsActivity.this, "未获取到数据");
            } else {
                // Opens a chat for the team with its IM id, title and head link. The constant 2 is
                // passed as the chat type argument of EMChatUtils.sendMessage.
                EMChatUtils.sendMessage(TeamDetailsActivity.this, mBean.getId(), mBean.getIm_id(), 2, mBean.getTitle(), mBean.getHead_link());
            }
        }
    }

    private class ExitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Runs the exit request right away, without a confirmation dialog.
            ExitTeam();
        }
    }

    private class CommitListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (mBean == null) {
                WindowsUtils.showToast(TeamDetailsActivity.this, "未获取到数据");
            } else {
                // Only images added on this page since the last load count as new, and only their
                // local paths are uploaded.
                List<String> image_path = new ArrayList<String>();
                for (ImageBean bean : image_beans) {
                    if (bean.isNew()) {
                        image_path.add(bean.getPath());
                    }
                }
                // With no new images the image list is not sent, so only game, description and
                // coordinates change. When no address was picked, lng and lat are not sent and the
                // team keeps its place.
                final String lng_ = address == null ? null : "" + lng;
                final String lat_ = address == null ? null : "" + lat;
                if (image_path.size() == 0) {
                    PostTeamData(null, null, game_id, mDescription.getText().toString(), lng_, lat_);
                } else {
                    // The new images are uploaded first. The returned pics are then appended to
                    // the team's current hash list, so "a,b" plus "c" becomes "a,b,c", and that
                    // list is sent with the other edits.
                    PostImageUtils.post(TeamDetailsActivity.this, image_path, new PostImageUtils.CallBack_MoreFile() {
                        @Override
                        public void success(PostBean bean, String pics, List<String> sha1s, int code, ResponseInfo<String> responseInfo) {
                            String sha1 = mBean.getImgpiclist();
                            String imgpiclist = !TextUtil.isEmpty(sha1) ? sha1 + "," + pics
                                    : pics;
                            PostTeamData(null, imgpiclist, game_id, mDescription.getText().toString(), lng_, lat_);
                        }

                        @Override
                        public void failure(HttpException exception, String strMsg) {

                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the "action_team_details" receiver created in initView.
        receiverHelper.unregisterReceiver();
        super.onDestroy();
    }
}
