/*
 * Lets the user edit their profile: nickname, QQ, sex, birthday and a gallery of up to eight
 * uploaded images, one of which is the avatar. A pull-to-refresh fills the form and the gallery
 * from the cached UserBean. It also records the loaded values as the baseline that PostData
 * compares against, so unchanged submissions are refused. Newly picked photos are uploaded one by
 * one, and the full comma-joined hash list is posted once every image has a hash. Each successful
 * post reloads the user from the network, broadcasts "action_mine" and refreshes the page again.
 * When opened from registration, a picture and a nickname are required, Back does nothing, and
 * incomplete user data is cleared on destroy.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.able.OnPostListener;
import com.seltarel.socialgame.www.adapter.HeaderAdapter;
import com.seltarel.socialgame.www.adapter.ImageAdapter;
import com.seltarel.socialgame.www.base.ActivtyManager;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.ImageBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.dialog.ItemDialog;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.PostImageUtils;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.main.activity.RegeditActivity;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.ParamsUtils;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.NoScollGridView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/***
 * 修改个人用户资料
 *
 */
public class ModifyDataActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {


    //修改个人资料来源字段
    public static final String FROM = "from";

    //下拉刷新
    @ViewInject(R.id.rotate_header_web_view_frame)
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Checked by the refresh handler, so a pull only starts while this scroll view is at its top.
     */
    @ViewInject(R.id.rotate_header_scroll_view)
    private ScrollView mScrollView;

    //性别选择
    @ViewInject(R.id.rg_sex)
    private RadioGroup mRgSex;
    //昵称
    @ViewInject(R.id.et_name)
    private EditText mEditName;
    //QQ
    @ViewInject(R.id.et_qq)
    private EditText mQQ;
    //年龄
    @ViewInject(R.id.tv_age)
    private TextView mTextAge;
    /**
     * Row that opens the birthday date picker; the chosen age is shown in mTextAge.
     */
    @ViewInject(R.id.layout_age)
    private LinearLayout mLayoutAge;
    //男,女
    @ViewInject((R.id.button_one))
    private RadioButton mRbtn_man;
    /**
     * Sex is derived only from mRbtn_man, so any state other than man checked is sent as "1".
     */
    @ViewInject((R.id.button_two))
    private RadioButton mRbtn_woman;

    //多张照片上传
    @ViewInject(R.id.nscoll_NoScollGridView)
    private NoScollGridView mNoScollGridView_image;
    /**
     * Draws image_beans, plus an add tile when edit mode is on; setSelector_id marks which
     * position is the avatar.
     */
    private HeaderAdapter adapter_image;

    //请求返回
    private static final int photo_requestCode = 11;

    /***当前年**/
    private int mCurrentYear;
    /**
     * Format used for the birthday baseline, so it matches the birthday that PostData sends.
     */
    private final String pattern = "yyyy-MM-dd HH:mm:ss";
    /*****出生年月*/
    private String mBirthday;
    /**
     * Opened on today's date; the picked date comes back through onDateSet.
     */
    private DatePickerDialog mCalendarDialog;
    /**
     * name, sex and QQ are read from the form only when enter is called.
     */
    private String name;
    private String sex;
    private String QQ;
    /**
     * One list dialog is reused for every image tap; its listener is replaced each time it is
     * shown.
     */
    private ItemDialog dialog;
    /**
     * Non-null while an upload batch is running, so later images in the same batch reuse it.
     */
    private LoadingDialog loadingDialog;


    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_modify_data;
    }

    /**
     * Value of the FROM extra; when it equals RegeditActivity's simple name, the page is in the
     * registration flow.
     */
    private String from;
    /**
     * Gallery order matters: head_index is a position in this list. Entries marked new still wait
     * for upload, and sha1 is filled once a server hash is known.
     */
    private List<ImageBean> image_beans;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read before the first refresh, because onRefresh uses it to change the title and hide
        // Back.
        from = getIntent().getStringExtra(FROM);

        titleBar.initTitle("编辑资料");
        titleBar.setRedStyle();

        //下拉刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // The header must be pulled 1.2 times its height, against resistance 1.7, to trigger a
        // refresh. With pull-to-refresh off, it fires on release rather than as soon as that point
        // is reached.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Delayed so the layout exists before autoRefresh runs onRefresh and fills the form.
        mPtrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

        //初始化选择出生的日期
        final Calendar calendar = Calendar.getInstance();
        /***当前的年***/
        mCurrentYear = calendar.get(Calendar.YEAR);
        // This activity is the listener, so the picked date lands in onDateSet.
        mCalendarDialog = DatePickerDialog.newInstance(ModifyDataActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));


        dialog = new ItemDialog(this);

        image_beans=new ArrayList<>();
        // The adapter shares image_beans, so list changes show after notifyDataSetChanged.
        adapter_image=new HeaderAdapter(this,image_beans);
        adapter_image.setEndImg(R.mipmap.icon_add_icon);
        adapter_image.setEditMode(true);
        mNoScollGridView_image.setAdapter(adapter_image);
    }

    @Override
    protected void listener() {
        mLayoutAge.setOnClickListener(this);
        //下拉刷新监听
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull begin only when the scroll view cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });

        // Any image tap opens the two-choice dialog for that position.
        adapter_image.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageBean imageBean, final int position) {
                    showItemDialog(position);
            }
        });
    }

    //-----------------------------------------功能区--------------------------------------------//
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_portrait:
                // Opens the photo picker for a single picture under photo_requestCode.
                CommonUtils.launchActivityForResultBySingleSelection(this, PhotoSelectorActivity.class, photo_requestCode);
                break;
            case R.id.layout_age:
                // Shows the birthday picker as a fragment dialog.
                mCalendarDialog.show(getFragmentManager(), "CalendarDialog");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null list of picked photos is handled; otherwise nothing changes.
        List<PhotoModel> models = CommonUtils.onActivityResult(this, requestCode, resultCode, data,ImageAdapter.PHOTO_REQUEST_CODE);
        if (models != null) {
            // The cap counts images already listed, for example 6 listed plus 3 picked is 9, over
            // 8: a toast is shown and none are added.
            if(models.size()+image_beans.size()>max_image){
                WindowsUtils.showToast(this,"图片不能超过"+max_image+"张");
            }else{
                for(PhotoModel model:models){
                    ImageBean bean=new ImageBean();
                    // The new flag is what makes postImg upload this entry.
                    bean.setIsNew(true);
                    bean.setPath(model.getOriginalPath());
                    image_beans.add(bean);
                }
                adapter_image.notifyDataSetChanged();
                // Uploads every entry still flagged new, not only those just added.
                postImg();
            }
        }
    }

    /**
     * Starts one upload per new image; each callback checks whether the whole list now has hashes.
     */
    private void postImg() {
        if(image_beans!=null){
            for(int i=0;i<image_beans.size();i++){
                // Captured as final so the callback writes the hash to the entry it uploaded.
                final int index=i;
                ImageBean imageBean=image_beans.get(i);
                if(imageBean.isNew()){
                    if(loadingDialog==null){
                        // One loading dialog covers the whole batch. It is dismissed by the
                        // callback that finds every image uploaded, or by a failed upload.
                        loadingDialog=WindowsUtils.showLoadingDialog(this,"上传图片中");
                    }
                    PostImageUtils.post(ModifyDataActivity.this, imageBean.getPath(), new PostImageUtils.CallBack() {
                        @Override
                        public void success(PostBean postBean, String sha1, int code, ResponseInfo<String> responseInfo) {

                            // Records the server hash for this entry; completion is judged only by
                            // hashes being present.
                            image_beans.get(index).setSha1(sha1);

                            // An entry without a hash means an upload is still outstanding, so
                            // nothing is posted yet.
                            boolean isComplete=true;
                            String head_list="";
                            for(int i=0;i<image_beans.size();i++){
                                ImageBean b=image_beans.get(i);
                                if(TextUtil.isEmpty(b.getSha1())){
                                    isComplete=false;
                                }else{
                                    // Hashes are joined in list order, for example a, b, c gives
                                    // "a,b,c," and the trailing comma is cut below.
                                    head_list+=b.getSha1()+",";
                                }
                            }

                            if(isComplete){
                                if(loadingDialog!=null) loadingDialog.dismiss();
                                loadingDialog=null;
                                if(!TextUtil.isEmpty(head_list)) head_list=head_list.substring(0,head_list.length()-1);
                                // Sends the new list with the avatar position unchanged; all other
                                // fields are null.
                                PostData(null,null,null,null,null,head_list,old_head_index,null,null);
                            }

                        }

                        @Override
                        public void failure(HttpException exception, String msg) {
                            // The request's own dialog tells the user. The batch cannot complete, so
                            // its loading dialog closes; the next pick sends the new images again.
                            if(loadingDialog!=null) loadingDialog.dismiss();
                            loadingDialog=null;
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Age is the current year minus the birth year, ignoring month and day.
        mTextAge.setText((mCurrentYear - year) + "");//计算年龄
        // monthOfYear 从 0 开始
        mBirthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 00:00:00";

    }

    /****提交修改的数据****/
    public void enter(View view) {
        /*** * 用户昵称**/
        name = mEditName.getText().toString();
        // QQ is sent as typed; an empty value counts as unchanged in ischage.
        QQ = mQQ.getText().toString();
        /*** * 性别**/
        if (mRbtn_man.isChecked()) {
            // "2" means man; onRefresh maps "2" back to button_one the same way.
            sex = "2";
        } else {
            sex = "1";
        }

        DeBugUtils.log_i("birthday==" + mBirthday);

        // Registration requires a picture and a nickname; an adapter count of one or less is taken
        // as no picture chosen.
        if (!TextUtils.isEmpty(from) && from.equals(RegeditActivity.class.getSimpleName())) {//注册帐号
            if (adapter_image.getCount() <=1) {
                WindowsUtils.showToast(this, "请选择一张图片作为头像");
            } else if (EmptyUtils.isEmpty_String(this, name, "请输入昵称")) {
            } else {
                // After a successful save, every activity is finished and MainActivity starts
                // fresh.
                PostData(mBirthday, sex, name,null,null, null,null, QQ, new OnPostListener() {
                    @Override
                    public void onSuccess() {
                        ActivtyManager.getInstance().finishAll();
                        startActivity(new Intent(ModifyDataActivity.this, MainActivity.class));
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

        } else {
            // Outside registration no field is validated; PostData itself refuses a submission
            // with no change.
            PostData(mBirthday, sex, name,null,null, null,null, QQ, null);
        }
    }

    /**
     * Cap used when adding photos and to switch the add tile off.
     */
    private int max_image=8;
    /**
     * Order matters: item 0 sets the avatar and item 1 deletes, matching the switch below.
     */
    private String[] dialog_titles={"设置为头像","删除该图片"};
    //显示选择对框
    private void showItemDialog(final int position){
        dialog.setData(dialog_titles);
        dialog.show();
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
                switch (item){
                    case 0:
                        // Sends only the tapped position as the avatar; tapping the current avatar
                        // is refused as no change.
                        PostData(null,null,null,null,null,null,position+"",null,null);
                        break;
                    case 1:
                        ImageBean imagebean=image_beans.get(position);
                        // An image not yet uploaded exists only locally, so it is simply dropped.
                        if(imagebean.isNew()){
                            image_beans.remove(position);
                            adapter_image.notifyDataSetChanged();
                        }else{
                            List<String> sha1s=new ArrayList<>();
                            for(int i=0;i<image_beans.size();i++) sha1s.add(image_beans.get(i).getSha1());
                            // Removes the tapped position so the list sent to the server lacks
                            // that hash.
                            sha1s.remove(position);
                            String head_list="";
                            for(String sha1:sha1s){
                                head_list+=sha1+",";
                            }

                            // The avatar keeps its picture: it moves up one when an image before it
                            // goes, and the first image takes its place when it goes itself.
                            int head=Integer.parseInt(old_head_index);
                            // Example with the avatar at 3: deleting 1 gives 2, deleting 3 gives
                            // 0, and deleting 5 keeps 3.
                            String head_index=""+(position<head?head-1:position==head?0:head);

                            // An empty list means the last image was chosen, which is refused with
                            // a prompt.
                            if(!TextUtil.isEmpty(head_list)){
                                head_list=head_list.substring(0,head_list.length()-1);
                                PostData(null,null,null,null,null,head_list,head_index,null,new OnPostListener(){
                                    @Override
                                    public void onSuccess() {
                                        // The local entry goes only after the server accepts; the
                                        // refresh that follows rebuilds the list anyway.
                                        image_beans.remove(position);
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }else{
                                WindowsUtils.showDialog(ModifyDataActivity.this,"必须要有一张图片哦",null);
                            }
                        }
                        break;
                }
                // Runs for either choice, including the refused delete.
                dialog.dismiss();
            }
        });
    }

    /******下拉刷新******/
    private void onRefresh() {
        // During registration the user cannot go back and the title asks them to complete their
        // profile.
        if (!TextUtils.isEmpty(from) && from.equals(RegeditActivity.class.getSimpleName())) {
            titleBar.isVisibleBack(false);
            titleBar.initTitle("完善资料");
        }

        // Without a cached user, the refresh stops and the form is left as it was.
        UserBean bean = UserDataUtils.getBean(this);
        if (bean != null) {
            mEditName.setText(bean.getNickname());
            if ("2".equals(bean.getSex())) {
                mRgSex.check(R.id.button_one);
            } else {
                mRgSex.check(R.id.button_two);
            }
        } else {
            mPtrFrame.refreshComplete();
            return;
        }
        mTextAge.setText(bean.getAge() + "");
        mQQ.setText(bean.getQq());

        // Cleared first so that repeated refreshes do not duplicate images.
        image_beans.clear();
        //设置用户图片信息
        String[] sha1s=null;
        String head_list=bean.getHead_list();
        if(!TextUtil.isEmpty(head_list)){
            try{
                // On a split error the whole string is kept as a single hash.
                sha1s=head_list.split(",");
            }catch(Exception e){
                e.printStackTrace();
                sha1s=new String[]{head_list};
            }
        }
        // Links and hashes are paired by index; the avatar is the entry whose index string equals
        // head_index.
        for (int i=0;i<bean.getHead_list_link().length;i++) {
            String path=bean.getHead_list_link()[i];
            ImageBean imageBean=new ImageBean();
            imageBean.setPath(path);

            if((""+i).equals(bean.getHead_index())){
                adapter_image.setSelector_id(i);
                imageBean.setIsHeader(true);
            }
            imageBean.setSha1(sha1s[i]);
            image_beans.add(imageBean);

            // At eight or more images, edit mode goes off and the add tile is hidden.
            if(image_beans.size()>=max_image){
                adapter_image.setEditMode(false);
            }else{
                adapter_image.setEditMode(true);
            }
        }
        adapter_image.notifyDataSetChanged();


        // Drops any birthday picked but not saved, so the stored one is used.
        mBirthday = null;

        // Saves the loaded values as the baseline that isChage compares against.
        init_old_str(TimeUtils.FormatTime(this,bean.getBirthday(),pattern),bean.getSex(),bean.getNickname(),bean.getQq(),bean.getHead_list(),bean.getHead_index());

        mPtrFrame.refreshComplete();
    }

    /*****修改用户信息*****/
    private void PostData(String birthday, String sex, String nickname, String city,String remark,String head_list,String head_index, String qq, final OnPostListener listener) {

        // Fields passed as null or empty never count as changed.
        if(!isChage(birthday,sex,nickname,qq,head_list,head_index)){
            WindowsUtils.showDialog(this,"您没有修改任何东西",null);
            return;
        }

        //没有出生日期则使用以前的出生日期
        if (TextUtil.isEmpty(birthday)) {
            // The birthday is always sent: the stored one if known, otherwise the current time.
            UserBean userBean = UserDataUtils.getBean(this);
            if (userBean != null&& !TextUtil.isEmpty(userBean.getBirthday()))
                birthday = TimeUtils.FormatTime(this, userBean.getBirthday(), "yyyy-MM-dd HH:mm:ss");
            else birthday= TimeUtils.getNowTime("yyyy-MM-dd HH:mm:ss");
        }

        DeBugUtils.log_i("head_list==>"+head_list);
        DeBugUtils.log_i("head_index==>"+head_index);
        DeBugUtils.log_i("birthday==>"+birthday+"  old_birthday==>"+old_birthday);

        // Handed to PostCallBack_String along with the request.
        final LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "更新资料中");
        RequestParams params = new RequestParams();
        // Each field goes through ParamsUtils.NoEmpty, so the null fields from the image and
        // avatar calls are passed the same way.
        ParamsUtils.NoEmpty(params, "birthday", birthday);
        ParamsUtils.NoEmpty(params, "sex", sex);
        ParamsUtils.NoEmpty(params, "nickname", nickname);
        ParamsUtils.NoEmpty(params, "city", city);
        ParamsUtils.NoEmpty(params, "remark", remark);
        ParamsUtils.NoEmpty(params, "head_list", head_list);
        ParamsUtils.NoEmpty(params, "head_index", head_index);
        ParamsUtils.NoEmpty(params, "qq", qq);

        HTTP.post(ModifyDataActivity.this, "api/users/editinfo", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean result, int code, ResponseInfo<String> responseInfo) {
                // The saved birthday is now stored server-side, so the pending pick is cleared.
                mBirthday=null;
                // Re-reads the user from the server before reporting success, so the cached
                // UserBean is current for the refresh.
                UserDataUtils.updateByNet(ModifyDataActivity.this, new UserDataUtils.OnUpdateUserDataListener() {
                    @Override
                    public void onSuccess(UserBean bean, int code, ResponseInfo<String> responseInfo) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        // Tells listeners of "action_mine" that the profile changed.
                        Intent intent = new Intent("action_mine");
                        sendBroadcast(intent);
                        WindowsUtils.showDialog(ModifyDataActivity.this, "修改成功", null);
                        // Refreshing reloads the form and resets the baseline to the saved values.
                        mPtrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPtrFrame.autoRefresh();
                            }
                        }, 100);

                        // Edit mode follows the server's image count, so the add tile reappears
                        // once below eight.
                        if(bean!=null){
                            String[] head_list=bean.getHead_list_link();
                            if(head_list!=null){
                                if(head_list.length>=max_image){
                                    adapter_image.setEditMode(false);
                                    adapter_image.notifyDataSetChanged();
                                }else{
                                    adapter_image.setEditMode(true);
                                    adapter_image.notifyDataSetChanged();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed reload counts as failure for the caller, though the edit itself
                        // was accepted.
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
            }

            @Override
            public void failure(HttpException error, String msg) {
                // The request failed; the callback class owns the loading dialog passed to it.
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    //-----------------------用户数据是否发生变化---------------------------
    private String old_birthday;
    /**
     * The old_* fields hold the values from the last refresh and are written only by init_old_str.
     */
    private String old_sex;
    private String old_nickname;
    private String old_qq;
    private String old_head_list;
    private String old_head_index;

    /**
     * True as soon as any one field differs from its baseline.
     */
    private boolean isChage(String birthday, String sex, String nickname, String qq,String head_list,String head_index) {
        return  ischage(old_birthday, birthday)||
                ischage(old_sex, sex)||
                ischage(old_nickname, nickname)||
                ischage(old_qq, qq)||
                ischage(old_head_list,head_list)||
                ischage(old_head_index,head_index);
    }

    /**
     * An empty new value is never a change. A non-empty one is a change when the old value is
     * empty or different, so old "1" against new "1" gives false.
     */
    private boolean ischage(String old_str,String str){
        if(!TextUtil.isEmpty(str)){
            if(TextUtil.isEmpty(old_str)||!str.equals(old_str)) return true;
            else return false;
        }else return false;
    }

    /**
     * With no birthday given, it uses the stored one or the current time, the same as PostData.
     */
    private void  init_old_str(String birthday, String sex, String nickname, String qq,String head_list,String head_index) {
        if(TextUtil.isEmpty(birthday)){
            UserBean userBean=UserDataUtils.getBean(this);
            if(userBean!=null&&!TextUtil.isEmpty(userBean.getBirthday())){
                DeBugUtils.log_i("userBean.getBirthday()==》"+userBean.getBirthday());
                birthday= TimeUtils.FormatTime(this,userBean.getBirthday(),"yyyy-MM-dd HH:mm:ss");
            } else birthday=TimeUtils.getNowTime("yyyy-MM-dd HH:mm:ss");
        }

        this.old_birthday=birthday;
        this.old_sex=sex;
        this.old_nickname=nickname;
        this.old_qq=qq;
        this.old_head_list=head_list;
        this.old_head_index=head_index;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page except during registration, where it is swallowed so the profile
        // must be finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(from) || !from.equals(RegeditActivity.class.getSimpleName())) {
                finish();
            }
        }
        // Back is reported as handled; other keys, such as volume, get their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Leaving registration with an incomplete profile wipes the stored user data.
        if (!TextUtils.isEmpty(from) && from.equals(RegeditActivity.class.getSimpleName())) {
            //没有完成
            if (!UserDataUtils.isComplete(this)) {
                UserDataUtils.clear(this);
            }

        }
        // Called after the cleanup so that the base class tears down last.
        super.onDestroy();
    }
}
