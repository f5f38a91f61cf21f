/*
 * Adds or edits one of the user's good-at games, and can delete it. A GoodGame passed under
 * GOOD_GAME_BEAN switches the page to edit mode: its id, region, player name and ladder are copied
 * into the fields, and the title bar gets a delete action. With no extra, the page starts empty in
 * add mode. The game popup and the region picker fill game_id and game_service_id, and the chosen
 * game's flags decide whether the region and division rows are shown and required. A successful
 * save or delete posts to the server and then sends the "action_begoodd_list" broadcast.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.GameInfo;
import com.seltarel.socialgame.www.bean.GoodGame;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.SelectorRegionBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.popupwindows.GamePopupwindow;
import com.seltarel.socialgame.www.ui.active.activity.SelectorRegionActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.ParamsUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 修改 擅长的游戏
 */

public class BeGoodAtGameInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the GoodGame to edit. The list page sets it on item click, and initView
     * reads it back.
     */
    public static final String GOOD_GAME_BEAN = "GoodGame";

    @ViewInject(R.id.btn_ok)
    private Button mBtnOk;

    @ViewInject(R.id.iv_icon)
    private ImageView mImgIcon;
    @ViewInject(R.id.tv_Region)
    private TextView mTextRegion;
    @ViewInject(R.id.et_name)
    private EditText mTextName;
    @ViewInject(R.id.et_Division)
    private EditText mTextDivision;


    @ViewInject(R.id.layout_game)
    private RelativeLayout mLayoutGame;
    @ViewInject(R.id.layout_area)
    private RelativeLayout mLayoutArea;
    @ViewInject(R.id.layout_Division)
    private RelativeLayout mLayoutDivision;

    /**
     * Request code that onActivityResult matches to pick out the region picker's result.
     */
    private final int requestCode_SelectorRegion = 10;
    /**
     * Set once in initView, from whether an extra was passed. It decides whether the delete action
     * appears and what the success dialog does.
     */
    private boolean isEditMode = false;

    private GamePopupwindow mGamePopupwindow;


    private GoodGame last_GoodGame;

    /**
     * Set from the chosen game's data in initUI_ByGame. Together they decide which rows are shown,
     * what enter validates and which parameters are sent.
     */
    private boolean isHaveDivision = false;
    private boolean isHaveService = false;

    private String game_service_id;// 游戏大区id
    private String game_id;// 游戏id
    /**
     * Server id of the existing entry. It is null in add mode and is cleared whenever another game
     * is picked; after that, a submit carries no id and delete refuses to run.
     */
    private String id;// 唯一标示
    private GameInfo selector_GameBean;
    private SelectorRegionBean selector_RegionBean;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_be_good_at_game_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("擅长游戏");
        titleBar.setRedStyle();

        last_GoodGame = (GoodGame) getIntent().getSerializableExtra(GOOD_GAME_BEAN);

        if (last_GoodGame != null) {
            // 进入修改模式
            isEditMode = true;
            id = last_GoodGame.getId();


            // A GoodGame is passed where a GameInfo is expected, so its own flags set the row
            // visibility before its values are copied in.
            initUI_ByGame(last_GoodGame);
            initData(last_GoodGame);


        } else {
            // 进入添加模式
            isEditMode = false;
        }

        // Runs after the mode is known, because the delete action exists only in edit mode.
        initUi(isEditMode);

        mGamePopupwindow = new GamePopupwindow(this);


    }

    private void initData(GoodGame last_GoodGame) {
        game_service_id = last_GoodGame.getGame_service_id();
        mTextRegion.setText(last_GoodGame.getGame_service_name());
        mTextName.setText(last_GoodGame.getGame_player());
        mTextDivision.setText(last_GoodGame.getGame_ladder());
        game_id = last_GoodGame.getGame_id();

        // 游戏图标
        BitmapUtil.getInstance(this).displayImage(mImgIcon, last_GoodGame.getCover_link());
    }

    @Override
    protected void listener() {

        mLayoutArea.setOnClickListener(this);
        mLayoutGame.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mGamePopupwindow.setOnItemClickListener(new GamePopupwindow.OnItemClickListener() {
            @Override
            public void onItemClick(GameInfo gameBean, AdapterView<?> parent, View view, int position, long id) {

                // Picking a game first wipes the previous entry's id, region and texts, so no
                // value from the earlier game stays attached to the new one.
                init_NULL();
                selector_GameBean = gameBean;
                game_id = gameBean.getId();
                // The new game's flags then show or hide the region and division rows.
                initUI_ByGame(gameBean);
                BitmapUtil.getInstance(BeGoodAtGameInfoActivity.this).displayImage(mImgIcon, gameBean.getCover_link());
                mGamePopupwindow.closeDialog();

            }
        });


    }

    /**
     * 防止数据 混淆
     */
    private void init_NULL() {
        id = null;
        selector_GameBean = null;
        selector_RegionBean = null;
        game_service_id = null;
        mTextName.setText("");
        mTextDivision.setText("");
        mTextRegion.setText("");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_game:
                mGamePopupwindow.startDialog();
                break;

            case R.id.layout_area:
                // The region picker receives game_id as its pid extra, so a game must be chosen
                // first. Without one, only a toast is shown.
                if (TextUtil.isEmpty(game_id)) {
                    WindowsUtils.showToast(this, "请先选择游戏");
                    break;
                }
                // 跳转到选择大区页面
                Intent intent = new Intent(this, SelectorRegionActivity.class);
                intent.putExtra("pid", game_id);
                startActivityForResult(intent, requestCode_SelectorRegion);
                break;

            case R.id.btn_ok:
                enter();
                break;
            // Handled for the view with id tv_action. initUi registers this activity as the
            // title-bar action listener only in edit mode.
            case R.id.tv_action:
                Delete();
                break;
        }
    }

    /**
     * 根据模式 初始化标题栏
     */
    private void initUi(boolean isEditMode) {
        if (isEditMode) {
            titleBar.setAction("删除", this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a non-null result from the region picker replaces the region text, game_service_id
        // and selector_RegionBean. Otherwise the previous values stay.
        if (requestCode_SelectorRegion == requestCode) {
            SelectorRegionBean resultData = SelectorRegionActivity.getResultData(requestCode, resultCode, data);
            if (resultData != null) {
                // 游戏大区
                mTextRegion.setText(resultData.getTitle());
                game_service_id = resultData.getId();
                selector_RegionBean = resultData;
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查看该游戏 有无大区,段位
     */
    private void initUI_ByGame(GameInfo gameBean) {

        // 1有，0无
        if ("1".equals(gameBean.getIs_home())) {
            // A value other than "1" or "0" changes neither the flag nor the row, so the state
            // from the previous game stays. For example, is_home "1" shows the division row and
            // makes the ladder required in enter.
            isHaveDivision = true;
            mLayoutDivision.setVisibility(View.VISIBLE);
        } else if ("0".equals(gameBean.getIs_home())) {
            isHaveDivision = false;
            mLayoutDivision.setVisibility(View.GONE);
        }

        // 1有，0无
        if ("1".equals(gameBean.getHas_service())) {
            isHaveService = true;
            mLayoutArea.setVisibility(View.VISIBLE);

        } else if ("0".equals(gameBean.getHas_service())) {
            isHaveService = false;
            mLayoutArea.setVisibility(View.GONE);
        }

    }

    /**
     * 提交
     */
    private void enter() {

        // Both texts are read before validation. The checks run in order (game, region, player
        // name, division), and the first one that fails stops the submit.
        String playerName = mTextName.getText().toString();
        String grade = mTextDivision.getText().toString();

        // 判断游戏
        // 判断大区日
        // 判断游戏昵称
        // 判断段位


        if (TextUtil.isEmpty(game_id)) {
            WindowsUtils.showToast(this, "请先选择游戏");
            return;
        }
        if (isHaveService) {
            // The region is required only when the game has services. EmptyUtils gets the prompt
            // to use for an empty value, and a true result stops the submit.
            if (EmptyUtils.isEmpty_String(this, game_service_id, "请选择游戏大区")) {
                return;
            }
        }

        if (EmptyUtils.isEmpty_String(this, playerName, "请输入玩家名称")) {
            return;
        }
        if (isHaveDivision) {
            if (EmptyUtils.isEmpty_String(this, grade, "请输入您的段位")) {
                return;
            }
        }


        // The loading dialog is handed to PostCallBack_String together with the request.
        final LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "提交数据中");

        RequestParams params = new RequestParams();
        // 唯一绑定标示
        // 添加 时 无id
        ParamsUtils.NoEmpty(params, "id", id);
        // 游戏id
        params.addBodyParameter("game_id", game_id);
        // 游戏昵称
        params.addBodyParameter("game_player", playerName);
        // Optional fields are sent only when their flag is set. For example, a game with
        // has_service "0" and is_home "1" sends game_id, game_player and game_ladder, plus id when
        // one is present.
        if (isHaveService) {
            // 游戏大区
            params.addBodyParameter("game_service_id", game_service_id);
        }
        if (isHaveDivision) {
            // 段位
            params.addBodyParameter("game_ladder", grade);
        }
        HTTP.post(this, "api/users/editgame", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {


                // BeGoodAtGameListActivity listens for this action and reloads its list.
                Intent intent = new Intent("action_begoodd_list");
                sendBroadcast(intent);

                // In edit mode the page stays open after the dialog; in add mode it finishes when
                // the dialog is clicked.
                if (isEditMode) {

                    WindowsUtils.showDialog(BeGoodAtGameInfoActivity.this, "修改成功", null);
                } else {

                    WindowsUtils.showDialog(BeGoodAtGameInfoActivity.this, "添加成功", new WindowsUtils.OnDialogClickListener() {
                        @Override
                        public void OnDialogClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void failure(HttpException error, String msg) {
            }
        });


    }

    /**
     * 删除 信息
     */
    private void Delete() {

        // Deletion needs the server id, so it is refused in add mode or after another game was
        // picked.
        if (EmptyUtils.isEmpty_String(this, id, "未获取到数据")) {
            return;
        }

        // 删除 信息
        final LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "删除中");

        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HTTP.post(this, "api/users/delgame", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {

                // Sends the same list-refresh broadcast as a save, then shows a toast and closes
                // the page.
                Intent intent = new Intent("action_begoodd_list");
                sendBroadcast(intent);

                WindowsUtils.showToast(BeGoodAtGameInfoActivity.this, "删除成功");
                finish();
            }

            @Override
            public void failure(HttpException error, String msg) {
            }
        });

    }


}
