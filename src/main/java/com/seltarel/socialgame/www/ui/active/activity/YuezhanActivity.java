/*
 * First step of creating a challenge. It requires a login, then lets the user pick a game from a
 * popup list and a start time from a time dialog. The choices are stored in game_id and
 * start_time. next() checks both and starts YueZhanTwoActivity for a result, passing them as
 * extras. onActivityResult closes this screen only when that step reports RESULT_OK.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.GameInfo;
import com.seltarel.socialgame.www.dialog.TimeDialog;
import com.seltarel.socialgame.www.popupwindows.GamePopupwindow;
import com.seltarel.socialgame.www.utils.EmptyUtils;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * 发起约战, step 1: the game and the start time. Step 2 (YueZhanTwoActivity) is started for a
 * result; when it has published, this step closes too.
 */
public class YuezhanActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.item_game)
    private RelativeLayout mItemGame;
    @ViewInject(R.id.tv_game)
    private TextView mGame;
    @ViewInject(R.id.item_time)
    private RelativeLayout mItemTime;
    @ViewInject(R.id.tv_time)
    private TextView mTime;

    /**
     * Created on the first tap of the game row and reused afterwards.
     */
    private GamePopupwindow gamePopupwindow;

    /**
     * Set from the popup's chosen item and null until then, which next() rejects.
     */
    private String game_id;
    /**
     * "yyyy-MM-dd HH:mm", as the time dialog returns it.
     */
    private String start_time;

    private int requestCode_two = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Publishing needs a user. Without a login only the title is set.
        setIsNeedLogin(true, new OnNoLoginListener() {
            @Override
            public void onNoLogin() {
                initTitle();
            }
        });
        super.onCreate(savedInstanceState);
    }

    /**
     * Shared by initView and the no-login path, so the title bar looks the same either way.
     */
    private void initTitle() {
        titleBar.initTitle("发起约战");
        titleBar.setRedStyle();
    }

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_yuezhan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
    }

    @Override
    protected void listener() {
        mItemGame.setOnClickListener(this);
        mItemTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_game:
                if (gamePopupwindow == null) {
                    gamePopupwindow = new GamePopupwindow(this);
                }
                gamePopupwindow.startDialog();
                // The listener is set again on every tap. Each one replaces the last with the same
                // behaviour.
                gamePopupwindow.setOnItemClickListener(new GamePopupwindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(GameInfo bean, AdapterView<?> parent, View view, int position, long id) {
                        game_id = bean.getId();
                        mGame.setText(bean.getTitle());
                        // The popup closes right after a choice, so one tap picks one game.
                        gamePopupwindow.closeDialog();
                    }
                });
                break;
            case R.id.item_time:
                // A new dialog each time, so the earliest choice is the current minute.
                new TimeDialog(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The string is stored as the dialog returns it and passed on unchanged to
                        // step 2.
                        start_time = time;
                        mTime.setText(time);
                    }
                }).show();
                break;
        }
    }

    /**
     * 下一步 (android:onClick in the layout)
     */
    public void next(View v) {
        // The game is checked before the time, and the || stops at the first empty value.
        if (EmptyUtils.isEmpty_String(this, game_id, "请选择游戏")
                || EmptyUtils.isEmpty_String(this, start_time, "请选择约战时间"))
            return;
        // Started for a result so that onActivityResult can close this step once step 2 has
        // published.
        startActivityForResult(new Intent(this, YueZhanTwoActivity.class)
                .putExtra(YueZhanTwoActivity.GAME_ID, game_id)
                .putExtra(YueZhanTwoActivity.START_TIME, start_time), requestCode_two);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step 2 returns RESULT_OK only after the challenge was published.
        if (requestCode == requestCode_two && resultCode == RESULT_OK) {
            finish();
        }
    }
}
