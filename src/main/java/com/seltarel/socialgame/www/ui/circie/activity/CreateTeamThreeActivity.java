/*
 * Collects the team's location as the third step of a team-creation flow. It receives a
 * CreateTeamNativeBean from the previous screen and opens SetTaskMapActivity for a result when the
 * address view or next is tapped. It keeps the returned place name and coordinates in fields. next
 * moves on only once a place has been accepted: it writes address, lat and lng into the bean,
 * hands the bean to CreateTeamFourActivity and finishes.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.native_bean.CreateTeamNativeBean;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class CreateTeamThreeActivity extends BaseActivity {


    /**
     * Extra key that CreateTeamTwoActivity uses to send the bean here and that next uses to send
     * it on.
     */
    public static final String CREATE_TEAM_NATIVE_BEAN = "CreateTeamNativeBean";
    private CreateTeamNativeBean nativeBean;
    @ViewInject(R.id.tv_address)
    private TextView mAddress;
    private String address;
    private final int requestCode_address = 12;

    /**
     * Zero means no coordinate has been chosen; onActivityResult stores a coordinate only when it
     * is non-zero.
     */
    private double lng = 0;
    private double lat = 0;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_create_team_three;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("选择小组地点");
        nativeBean = (CreateTeamNativeBean) getIntent().getSerializableExtra(CREATE_TEAM_NATIVE_BEAN);
    }

    @Override
    protected void listener() {
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CreateTeamThreeActivity.this,SetTaskMapActivity.class),requestCode_address);
            }
        });
    }

    public void next(View v) {
        // An empty address means no map result has been accepted yet, so the picker is reopened
        // instead of showing an error.
        if (TextUtils.isEmpty(address)) {//经纬度未确定
            startActivityForResult(new Intent(CreateTeamThreeActivity.this,SetTaskMapActivity.class),requestCode_address);
        }else if(lat == 0 || lng == 0){
            WindowsUtils.showToast(this,"地址选择错误");
        } else {
            nativeBean.setLat(String.valueOf(lat));
            nativeBean.setLng(String.valueOf(lng));
            nativeBean.setAddress(address);
            startActivity(new Intent(CreateTeamThreeActivity.this, CreateTeamFourActivity.class)
                    .putExtra(CREATE_TEAM_NATIVE_BEAN, nativeBean));
            finish();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the map picker launched with requestCode_address are handled.
        if(resultCode == RESULT_OK && requestCode == this.requestCode_address){
            String title = data.getStringExtra("back_key");
            double lng = data.getDoubleExtra("lng",0);
            double lat = data.getDoubleExtra("lat",0);
            // A result missing the title or either coordinate is ignored, and any earlier choice
            // stays; getDoubleExtra falls back to 0 when a coordinate is absent. For example, lat
            // 30.5 with lng 0 changes nothing.
            if(!TextUtils.isEmpty(title) && lng != 0 && lat != 0){
                address = title;
                this.lat = lat;
                this.lng = lng;
                mAddress.setText(address);
            }
        }
    }
}
