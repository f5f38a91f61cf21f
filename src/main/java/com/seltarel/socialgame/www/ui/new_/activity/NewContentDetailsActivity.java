/*
 * Shows one news article in a WebFragment loaded from the url extra and adds like, comment,
 * favourite and share actions around it. The article's details come from api/item/article with the
 * id extra and are requested whenever the WebFragment reports a refresh. The result is kept in
 * mBean and drives the counters, the two icon states and the share dialog. Commenting and sharing
 * need mBean and show a message until it is loaded. isPraise and isCollent mirror the icons:
 * CheckPraise and CheckCollent set both the icon and the flag, and the like, favourite and
 * unfavourite requests call them on success.
 */
package com.seltarel.socialgame.www.ui.new_.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.NewContentDetailsBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.ShareDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.WebFragment;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.List;

/**
 * 新闻详情界面
 */
public class NewContentDetailsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.layout_01)
    private LinearLayout layout_01;
    @ViewInject(R.id.layout_02)
    private LinearLayout layout_02;
    @ViewInject(R.id.layout_03)
    private LinearLayout layout_03;

    @ViewInject(R.id.tv_praise)
    private TextView Praise;
    @ViewInject(R.id.tv_comment)
    private TextView Comment;
    @ViewInject(R.id.tv_collent)
    private TextView Collent;

    public static final String URL = "url";
    public static final String ID = "id";
    /**
     * url feeds the WebFragment, and id keys the detail, like and favourite requests.
     */
    private String url, id;
    /**
     * Both start false and are replaced by the server's values once details load, or after a
     * successful action.
     */
    private boolean isPraise = false;
    private boolean isCollent = false;
    private NewContentDetailsBean mBean;

    private ShareDialog shareDialog;

    @Override
    protected int getlayoutResID() {

        return R.layout.activity_new_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(URL);
        id = getIntent().getStringExtra(ID);

        WebFragment fragment = new WebFragment();
        fragment.setTitle("新闻资讯");
        fragment.isVisibleBack(true);
        fragment.setUrl(url);

        fragment.setAction("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share dialog is filled from mBean when tapped, so the title, description,
                // cover link and the content value used as the share url come from the latest
                // detail load.
                if (mBean == null) {
                    WindowsUtils.showDialog(NewContentDetailsActivity.this, "未获取到数据，不能分享", null);
                } else {

                    shareDialog.showDialog();
                    shareDialog.setTitle(mBean.getTitle());
                    shareDialog.setText(mBean.getDescription());
                    shareDialog.setUrl(mBean.getContent());
                    shareDialog.setImageUrl(mBean.getCover_link());
                }
            }
        });

        fragment.setOnRefreshListener(new WebFragment.OnRefreshListener() {
            @Override
            public void Refresh() {

                getData(id);
            }
        });

        // Created after the share action is registered but before the fragment is added; the click
        // handler reads this field only when tapped.
        shareDialog = new ShareDialog(this, ShareDialog.Type.NEWS);

        getSupportFragmentManager().beginTransaction().add(R.id.fl_FrameLayout, fragment).commit();

        // Draws the unpressed icons until details arrive, since both flags are still false here.
        CheckPraise(isPraise);
        CheckCollent(isCollent);
    }

    @Override
    protected void listener() {
        layout_01.setOnClickListener(this);
        layout_02.setOnClickListener(this);
        layout_03.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_01://点赞
                // Liking is one-way: once isPraise is true, either from the server's ispraise
                // value or from a prior success, taps only show a toast.
                if (!isPraise) {
                    praise(id);
                } else {
                    WindowsUtils.showToast(this, "你已经赞过了");
                }
                break;

            case R.id.layout_02://评论
                if (mBean == null) {
                    WindowsUtils.showToast(this, "未获取到数据");
                    return;
                }
                // Passes the id from the loaded details, not the id extra, as the comments
                // screen's pid.
                startActivity(new Intent(this, CommentActivity.class).putExtra(CommentActivity.PID, mBean.getId()));
                break;

            case R.id.layout_03://收藏
                // Favourite toggles: the current flag picks between the collect and cancel
                // requests, and only a successful response flips it.
                if (isCollent) {
                    cancel_collect(id);
                } else {
                    collect(id);
                }
                break;
        }
    }

    private void CheckPraise(boolean isPraise) {

        if (isPraise) {
            drawTextViewLeft(Praise, R.mipmap.icon_praise_press);
        } else {
            drawTextViewLeft(Praise, R.mipmap.icon_praise);
        }

        this.isPraise = isPraise;
    }

    private void CheckCollent(boolean isCollent) {
        if (isCollent) {
            drawTextViewLeft(Collent, R.mipmap.icon_collect_press);
        } else {
            drawTextViewLeft(Collent, R.mipmap.icon_collect);
        }

        this.isCollent = isCollent;
    }

    private void drawTextViewLeft(TextView view, int res) {

        Drawable drawable = ContextCompat.getDrawable(this, res);
        // setCompoundDrawables draws a drawable at its own bounds, so they are set here to its
        // minimum size; without bounds it would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(drawable, null, null, null);
    }

    private void getData(String id) {
        if (EmptyUtils.isEmpty_String(this, id, "id不能为空")) {
            return;
        }

        HTTP.get(this, "api/item/article?id=" + id, new GetCallBack_String<NewContentDetailsBean>(this, NewContentDetailsBean.class) {
            @Override
            public void success(NewContentDetailsBean bean, List<NewContentDetailsBean> t, int code, ResponseInfo<String> responseInfo) {

                initData(bean);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    private void initData(NewContentDetailsBean bean) {
        mBean = bean;

        Praise.setText(bean.getPraise());
        Comment.setText(bean.getComments());

        // Only the exact string 1 counts as liked or favourited; null or any other value resets
        // the icon to unpressed.
        if ("1".equals(bean.getIspraise())) {
            CheckPraise(true);
        } else {
            CheckPraise(false);
        }

        if ("1".equals(bean.getIscollect())) {
            CheckCollent(true);
        } else {
            CheckCollent(false);
        }
    }

    /**
     * 点赞
     */
    private void praise(String id) {
        // Sent as a GET, with the response handled by PostCallBack_String like the other actions
        // here.
        HTTP.get(this, "api/item/praise?id=" + id, new PostCallBack_String(this) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // The icon is set even if the count below cannot be parsed; for a shown count of
                // 12 the label becomes 13, while a non-number is left as it is.
                CheckPraise(true);
                try {
                    String num = Praise.getText().toString();
                    Praise.setText(String.valueOf(Integer.parseInt(num) + 1));
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * 收藏
     */
    private void collect(String id) {
        HTTP.get(this, "api/item/collect?id=" + id, new PostCallBack_String(this) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                CheckCollent(true);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * 取消 收藏
     */
    private void cancel_collect(String id) {
        HTTP.get(this, "api/users/cancelcollect?id=" + id, new PostCallBack_String(this) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // Only the icon and the flag change, because no count is shown for favourites.
                CheckCollent(false);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
