/*
 * Collects the input for creating a team: a name, a game plus a region when the game has services,
 * invited friends, and an avatar that is either one of four bundled default icons or a photo
 * picked from the device. The region, friend and photo pickers all report back through
 * onActivityResult, which fills selector_RegionBean, selector_friends_list and
 * selector_photo_path. createZhanDui validates these fields, joins the friend ids, and then calls
 * post(). If a photo was picked, it is uploaded first and the sha1 from the upload becomes the
 * head value; otherwise the default icon's sha1 is used. A successful create turns the button into
 * a finished state.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MoRenIconAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.bean.GameInfo;
import com.seltarel.socialgame.www.bean.MorenIconBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.SelectorRegionBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.PostImageUtils;
import com.seltarel.socialgame.www.popupwindows.GamePopupwindow;
import com.seltarel.socialgame.www.ui.active.activity.SelectorRegionActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.NoScollGridView;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class CreateZhanDuiActivity extends BaseActivity {
    @ViewInject(R.id.cir_image)
    private RoundImageView mIcon;
    @ViewInject(R.id.et_title)
    private EditText mTitle;

    @ViewInject(R.id.nscoll_NoScollGridView)
    private NoScollGridView gridView;

    @ViewInject(R.id.tv_game_region)
    private TextView mGameRegion;
    @ViewInject(R.id.tv_person_num)
    private TextView mPersonNum;
    @ViewInject(R.id.btn_create)
    private Button mBtnCreate;

    private MoRenIconAdapter adapter;
    /**
     * Request code for the region picker, matched in onActivityResult; it has to stay distinct
     * from the friend and photo request codes.
     */
    private int requestCode_region = 4;

    //默认头像
    private int[] icons = {R.mipmap.icon_one, R.mipmap.icon_two, R.mipmap.icon_three, R.mipmap.icon_four};
    //sha1
    private String[] sha1s = {"db7f20a9627c787e060e3366c9425c19903940e8", "16002339bb59c28386ec1a2b7fd1ad2c4f642b74", "01701c7e2180dc8b7586d6579b21ca30729fc012", "891e28e88c465b343a9c0751abc7342d68857c2f"};

    /**
     * Head value sent when no photo is uploaded; selector_img sets it from the highlighted default
     * icon.
     */
    private String sha1;
    /**
     * Region id for the current submit, recomputed on every createZhanDui call.
     */
    private String game_service_id;


    private GamePopupwindow mGamePopupwindow;
    /**
     * Region and game choices; the region is cleared whenever a new game is picked.
     */
    private SelectorRegionBean selector_RegionBean;
    private GameInfo selector_GameBean;
    private static final int Friends_requestCode = 11;
    private static final int Photo_requestCode = 12;

    /**
     * Stays null until the friend picker returns, and is replaced by each later result.
     */
    private List<FriendsBean> selector_friends_list;//选择的好友
    /**
     * When this is non-empty, the picked photo is uploaded and takes precedence over the default
     * icon.
     */
    private String selector_photo_path;//选择的照片地址

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_create_zhandui;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("创建战队");

        //选择游戏弹窗
        mGamePopupwindow = new GamePopupwindow(this, new GamePopupwindow.OnItemClickListener() {
            @Override
            public void onItemClick(GameInfo bean, AdapterView<?> parent, View view, int position, long id) {
                // The old region belonged to the previous game, so it is dropped before the new
                // game is recorded.
                selector_RegionBean = null;
                selector_GameBean = bean;
                mGameRegion.setText(selector_GameBean.getTitle());
                // Only games that report services open the region picker; for the others, the game
                // title alone is enough to pass validation.
                if (bean.hasService())
                    startActivityForResult(new Intent(CreateZhanDuiActivity.this, SelectorRegionActivity.class).putExtra("pid", bean.getId()), requestCode_region);

                mGamePopupwindow.closeDialog();
            }
        });

        //默认头像
        adapter = new MoRenIconAdapter(this, getData());
        gridView.setAdapter(adapter);

        //默认第一个图片
        selector_img(0);
    }

    @Override
    protected void listener() {
        //点击头像
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selector_img(position);

            }
        });

        //点击选择头像
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the photo picker in single-selection mode; the result comes back under
                // Photo_requestCode.
                CommonUtils.launchActivityForResultBySingleSelection(CreateZhanDuiActivity.this, PhotoSelectorActivity.class, Photo_requestCode);
            }
        });
    }

    /**
     * Marks the position in the adapter, then reads the selected bean back to show its image and
     * store its sha1; returns null when there is no adapter or no selected bean.
     */
    private MorenIconBean selector_img(int position) {
        if (adapter != null) {
            adapter.setSelect_id(position);
            MorenIconBean bean = adapter.getSelector();
            if (bean != null) {
                mIcon.setImageResource(bean.getRes());
                sha1 = bean.getSha1();
                return bean;
            }
        }
        return null;
    }

    /**
     * Builds one bean per bundled icon, e.g. index 0 pairs icon_one with the first sha1 string.
     */
    private List<MorenIconBean> getData() {
        List<MorenIconBean> list = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            MorenIconBean bean = new MorenIconBean();
            bean.setRes(icons[i]);
            bean.setSha1(sha1s[i]);
            list.add(bean);
        }
        return list;
    }

    //选择游戏
    public void selectorGame(View v) {
        mGamePopupwindow.startDialog();
    }

    //选择邀请的好友
    public void selectorFriends(View v) {
        // The extra asks the friend picker to allow more than one selection.
        startActivityForResult(new Intent(this, SelectorFriendsActivity.class).putExtra("is_selector_more", true), Friends_requestCode);
    }

    /**
     * Comma-separated ids of the invited friends, built in createZhanDui.
     */
    private String touid;

    public void createZhanDui(View v) {
        final String title = mTitle.getText().toString();
        // The helper is told what to show when the name is empty, and the method stops there.
        if (EmptyUtils.isEmpty_String(this, title, "请输入战队名称"))
            return;

        // A game is always required; a region is required only when the chosen game has services.
        if (selector_GameBean == null) {
            WindowsUtils.showToast(this, "请选择游戏");
            return;
        } else if (selector_GameBean.hasService() && selector_RegionBean == null) {
            WindowsUtils.showToast(this, "请选择游戏大区");
            return;
        }

        //拼接好友id
        if (selector_friends_list != null) {
            // Ids are joined with a trailing comma that is then cut off, e.g. ids 3 and 7 give
            // "3,7," and then "3,7"; an empty list leaves "", so the trim is skipped.
            touid = "";
            for (FriendsBean bean : selector_friends_list) {
                touid += bean.getId() + ",";
            }
            if (!TextUtils.isEmpty(touid)) {
                touid = touid.substring(0, touid.length() - 1);
            }
        }

        final String game_id = selector_GameBean.getId();

        // game_service_id is the chosen region's id, or null (not sent) when no region is chosen.
        game_service_id = selector_RegionBean != null ? selector_RegionBean.getId() : null;

        // Coordinates are read from Common once, at submit time.
        final double lng = Common.lng;
        final double lat = Common.lat;

        // The upload callback's own sha1 parameter, not the field, is passed on, so an uploaded
        // photo replaces the default icon as the head.
        if (!TextUtil.isEmpty(selector_photo_path)) {
            PostImageUtils.post(this,selector_photo_path,new PostImageUtils.CallBack() {
                @Override
                public void success(PostBean bean, String sha1, int code, ResponseInfo<String> responseInfo) {
                    post(title, game_id, game_service_id,lng, lat, touid, sha1);
                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });

        }else {
            post(title, game_id, game_service_id,lng, lat, touid, sha1);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo result is checked before the resultCode test; CommonUtils gets
        // Photo_requestCode to match the result, and only the first photo is used.
        List<PhotoModel> photos = CommonUtils.onActivityResult(this, requestCode, resultCode, data, Photo_requestCode);
        if (photos != null && photos.size() > 0) {
            BitmapUtil.getInstance(this).displayImage(mIcon, "file://" + photos.get(0).getOriginalPath());
            selector_photo_path = photos.get(0).getOriginalPath();
        }

        // Region and friend results are used only when the picker finished with RESULT_OK.
        if (resultCode == RESULT_OK) {

            if (requestCode_region == requestCode) {
                SelectorRegionBean bean = SelectorRegionActivity.getResultData(requestCode, resultCode, data);
                if (bean != null) {
                    selector_RegionBean = bean;
                    // The label shows game and region separated by two spaces, e.g. "GameA
                    // RegionB".
                    mGameRegion.setText(selector_GameBean.getTitle() + "  " + selector_RegionBean.getTitle());
                }
            }

            if (Friends_requestCode == requestCode) {
                // The friend picker returns its selection as JSON under "result_key", which is
                // parsed into FriendsBean objects.
                String result = data.getStringExtra("result_key");
                List<FriendsBean> friendsBeen = JsonUtils.getBeans(result, FriendsBean.class);
                selector_friends_list = friendsBeen;

                if (friendsBeen != null) {
                    // Shows how many friends are invited, e.g. "已邀请3人".
                    mPersonNum.setText("已邀请" + friendsBeen.size() + "人");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the create request from the validated values; optional fields are left out of the
     * body when they have no value.
     */
    private void post(final String title, final String game_id, String game_service_id, double lng, double lat, String touid, String sha1) {
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "创建中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("title", title);
        params.addBodyParameter("game_id", game_id);
        // The region id is omitted when it is null or empty, which is the case for games without
        // services.
        if (!TextUtils.isEmpty(game_service_id)) {
            params.addBodyParameter("game_service_id", game_service_id);
        }
        // Both coordinates are sent only when both are non-zero, e.g. lng 0 with lat 30 sends
        // neither.
        if (lng!=0&&lat!=0){
            params.addBodyParameter("lng", String.valueOf(lng));
            params.addBodyParameter("lat", String.valueOf(lat));
        }

        // head is always sent: an uploaded photo's sha1, or the default icon's.
        params.addBodyParameter("head", sha1);

        // touid is omitted when no friends were chosen or the joined string is empty.
        if (!TextUtils.isEmpty(touid)) {
            params.addBodyParameter("touid", touid);
        }
        DeBugUtils.log_i("lng==>"+lng +"   lat=>"+lat);

        DeBugUtils.log_i("touid==>"+touid);
        HTTP.post(this, "api/team/create", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // On success, clearing the click listener stops the button from responding, and
                // the text and background mark the team as created.
                mBtnCreate.setText("创建成功");
                mBtnCreate.setOnClickListener(null);
                mBtnCreate.setBackgroundResource(R.mipmap.bg_btn_black);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
