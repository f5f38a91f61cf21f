/*
 * Step that collects a group's name and avatar. Tapping the round icon opens a single-choice photo
 * picker, and the chosen file path is kept and shown. next checks that the name is not empty, is
 * at most 20 characters and that a photo was chosen. It then uploads the image through
 * PostImageUtils. On success it puts the name and the returned SHA1 into the bean and forwards it
 * to CreateTeamFiveActivity.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.native_bean.CreateTeamNativeBean;
import com.seltarel.socialgame.www.http.utils.PostImageUtils;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

public class CreateTeamFourActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.riv_icon)
    private RoundImageView mIcon;

    /**
     * Same key text as CreateTeamFiveActivity's constant; this screen reads its own and starts the
     * next step with that screen's constant.
     */
    public static final String CREATE_TEAM_NATIVE_BEAN="CreateTeamNativeBean";
    @ViewInject(R.id.et_name)
    private EditText mName;

    /**
     * Local path of the chosen image; it stays null until a photo is picked, which next checks
     * before uploading.
     */
    private String path;

    private CreateTeamNativeBean nativeBean;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_create_team_four;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("输入小组资料");

        nativeBean = (CreateTeamNativeBean) getIntent().getSerializableExtra(CREATE_TEAM_NATIVE_BEAN);
    }



    @Override
    protected void listener() {
        mIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.riv_icon:
                CommonUtils.launchActivityForResultBySingleSelection(CreateTeamFourActivity.this, PhotoSelectorActivity.class,requestCode_photo);
                break;
        }
    }
    /**
     * Request code that CommonUtils.onActivityResult matches, so that only this picker's result is
     * handled.
     */
    private static final int requestCode_photo = 0x07;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<PhotoModel> list = CommonUtils.onActivityResult(this, requestCode, resultCode, data, requestCode_photo);
        // Only a non-empty list is used; otherwise path and the icon keep their earlier values,
        // and the first photo is taken when there are several.
        if (list != null&&list.size()>0){
            path = list.get(0).getOriginalPath();
            BitmapUtil.getInstance(CreateTeamFourActivity.this).displayImage(mIcon,"file://"+path);
        }
    }

    //点击下一步
    public void next(View v){

        final String name = mName.getText().toString();
        if (EmptyUtils.isEmpty_String(this,name,"请输入名称")){
            return;
        }
        // The check is on character count: 20 characters pass, 21 show a toast and stop.
        if (name.length()>20){
            WindowsUtils.showToast(this,"名称不能超过二十个字");
            return;
        }
        if (EmptyUtils.isEmpty_String(this,path,"请选择头像")){
            return;
        }
        //上传图片，获取图片的SHA1
        PostImageUtils.post(this, path, new PostImageUtils.CallBack() {
            @Override
            public void success(PostBean bean, String sha1, int code, ResponseInfo<String> responseInfo) {
                // name is final so the callback can use it; the same SHA1 fills both head and
                // imgpiclist.
                nativeBean.setTitle(name);
                nativeBean.setHead(sha1);
                nativeBean.setImgpiclist(sha1);
                startActivity(new Intent(CreateTeamFourActivity.this,CreateTeamFiveActivity.class).putExtra(CreateTeamFiveActivity.CREATE_TEAM_NATIVE_BEAN,nativeBean));
                // Finishes after starting step five so back from there skips this screen.
                finish();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
