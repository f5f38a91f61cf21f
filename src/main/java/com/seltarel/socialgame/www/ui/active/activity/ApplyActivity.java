/*
 * Signs the user up for one event. The event bean from the intent supplies the event id, and it
 * supplies the type when no explicit type extra was passed. The type decides whether the team row
 * is shown and which picks Apply requires. Tapping the rows opens a net bar picker and a team
 * picker, and onActivityResult keeps the chosen titles and ids. Apply checks those ids and then
 * SignUp posts them with the event id, turning the button grey once the server reports success.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.EventAddressBean;
import com.seltarel.socialgame.www.bean.NetBar_ID;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.SelectorWangBaBean;
import com.seltarel.socialgame.www.bean.SelectorZhanDuiBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.List;

/**
 * 比赛报名
 */
public class ApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the event type; a non-empty value here takes priority over the type
     * stored in the event bean.
     */
    public static final String TYPE = "type";
    private String type;

    @ViewInject(R.id.item_01)
    private RelativeLayout mItem_01;
    @ViewInject(R.id.item_02)
    private RelativeLayout mItem_02;
    @ViewInject(R.id.tv_netbar_name)
    private TextView mNetBar_Name;
    @ViewInject(R.id.tv_Zhandui_name)
    private TextView mZhanDui_Name;
    @ViewInject(R.id.btn_Apply)
    private Button mApply;

    /**
     * Request codes that let onActivityResult tell the net bar picker's result from the team
     * picker's.
     */
    private int requestCode_selet_netbar = 3;
    private int requestCode_selet_zhandui = 4;
    /**
     * Starts true, so if the type is neither "1" nor "2" (for example null with no bean), the team
     * row stays visible.
     */
    private boolean isTeam = true;
    public static final String EVENT_ADDRESS_BEAN = "EventAddressBean";
    /**
     * Event bean from the intent; when it is null, id stays null and the net bar picker receives
     * an empty json extra.
     */
    private EventAddressBean last_bean;
    /**
     * Filled only when a picker returns a non-null bean; otherwise null, which Apply treats as not
     * chosen.
     */
    private String netbar_id;
    private String team_id;
    private String id;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("比赛报名");
        titleBar.setRedStyle();
        type = getIntent().getStringExtra(TYPE);
        last_bean = (EventAddressBean) getIntent().getSerializableExtra(EVENT_ADDRESS_BEAN);
        // The explicit extra is read first, so the bean's type is only a fallback for an empty
        // extra.
        if (last_bean != null && TextUtils.isEmpty(type)) {
            type = last_bean.getType();
        }
        if (last_bean != null) {
            id = last_bean.getId();
        }
        // "1": team event, "2": individual event
        if ("1".equals(type)) {
            isTeam = true;
        } else if ("2".equals(type)) {
            isTeam = false;
        }
        if (isTeam) {
            mItem_02.setVisibility(View.VISIBLE);
        } else {
            mItem_02.setVisibility(View.GONE);
        }

    }

    @Override
    protected void listener() {
        mItem_01.setOnClickListener(this);
        mItem_02.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_01:
                // The net bar picker gets the event's allowed net bars as JSON, or an empty string
                // when there is no bean or no list.
                List<NetBar_ID> netBarIds = null;
                String json = "";
                if (last_bean != null) {
                    netBarIds = last_bean.getNetbar_id();
                }
                if (netBarIds != null) {
                    json = JsonUtils.toJSONString(netBarIds);
                }
                startActivityForResult(new Intent(ApplyActivity.this, SelectWangBaActivity.class)
                        .putExtra("json", json), requestCode_selet_netbar);
                break;
            case R.id.item_02:
                startActivityForResult(new Intent(ApplyActivity.this, SelectZhanDuiActivity.class), requestCode_selet_zhandui);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker parses its own result through its static getResultData; a null result, such
        // as a cancelled pick, leaves the previous selection and label as they were.
        if (requestCode == requestCode_selet_netbar) {
            SelectorWangBaBean bean = SelectWangBaActivity.getResultData(requestCode, resultCode, data);
            if (bean != null) {
                mNetBar_Name.setText(bean.getTitle());
                netbar_id = bean.getId();
            }
        }
        if (requestCode == requestCode_selet_zhandui) {
            SelectorZhanDuiBean zhanDuiBean = SelectZhanDuiActivity.getResultData(requestCode, resultCode, data);
            if (zhanDuiBean != null) {
                mZhanDui_Name.setText(zhanDuiBean.getTitle());
                team_id = zhanDuiBean.getId();
            }
        }
    }


    /**
     * Type "1" needs both a net bar and a team, and type "2" needs only a net bar. Any other type
     * skips the checks and signs up with whatever ids are set. Each check returns early when it
     * reports the id empty, and the matching prompt text is passed to it.
     */
    public void Apply(View v) {
        if ("1".equals(type)) {
            if (EmptyUtils.isEmpty_String(this, netbar_id, "请选择网吧")) {
                return;
            }
            if (EmptyUtils.isEmpty_String(this, team_id, "请选择战队")) {
                return;
            }

        } else if ("2".equals(type)) {
            if (EmptyUtils.isEmpty_String(this, netbar_id, "请选择网吧")) {
                return;
            }
        }
        SignUp(id, netbar_id, team_id);
    }

    private void SignUp(String id, String netbar_id, String team_id) {
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "正在为您报名");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        // Empty optional ids are left out of the request body rather than sent as empty strings.
        if (!TextUtils.isEmpty(netbar_id))
            params.addBodyParameter("netbar_id", netbar_id);
        if (!TextUtils.isEmpty(team_id))
            params.addBodyParameter("team_id", team_id);

        DeBugUtils.log_i("id==>" + id + "  netbar_id==>" + netbar_id + "  team_id==>" + team_id);

        HTTP.post(this, "api/play/signup", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // After success the click listener is removed and the button shows the grey
                // background and the done text.
                mApply.setOnClickListener(null);
                mApply.setBackgroundResource(R.mipmap.bg_grey_dark);
                mApply.setText("报名成功");
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });

    }
}
