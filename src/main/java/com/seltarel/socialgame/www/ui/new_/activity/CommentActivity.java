/*
 * Shows the comments for one item, identified by the pid intent extra, and lets the user post a
 * new one. The comment list is paged through pull-to-refresh: a refresh clears it and reloads from
 * page 1, and pulling for more requests the next page. Posting sends pid and content as body
 * parameters behind a loading dialog. On success it shows a confirmation, asks the list to refresh
 * so the new comment can appear, and clears the input.
 */
package com.seltarel.socialgame.www.ui.new_.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.LiuYanAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.LiuYanBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
    @ViewInject(R.id.pull_listview)
    private PullListview listview;
    @ViewInject(R.id.et_content)
    private EditText mContenet;

    /**
     * Intent extra key; NewContentDetailsActivity puts the loaded article's id under it when it
     * opens this screen.
     */
    public static final String PID = "pid";
    private String pid;

    private LiuYanAdapter adapter;
    private List<LiuYanBean> beans;

    private int page = 1;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_new_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        pid = getIntent().getStringExtra(PID);

        titleBar.setRedStyle();
        titleBar.initTitle("评论区");

        listview.autoRefresh();

        beans = new ArrayList<>();
        adapter = new LiuYanAdapter(this, beans);
        listview.setAdapter(adapter);

    }

    @Override
    protected void listener() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, pid);
            }

            @Override
            public void Down() {
                getData(page, pid);
            }
        });
    }

    private void getData(int p, String pid) {
        // Uses the pid argument, which callers take from the field; for p=3 and pid 42 the path is
        // api/item/comment?p=3&pid=42.
        HTTP.get(this, "api/item/comment?p=" + p + "&pid=" + pid, new GetCallBack_String<LiuYanBean>(this, listview, LiuYanBean.class) {
            @Override
            public void success(LiuYanBean bean, List<LiuYanBean> t, int code, ResponseInfo<String> responseInfo) {

                // Each success appends its items and advances the page, with no check of which
                // page the response answered.
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * Takes a View, as click handlers do; empty input stops here, before the pid check and the
     * request.
     */
    public void comment(View v) {

        String content = mContenet.getText().toString();

        if (EmptyUtils.isEmpty_String(this, content, "请输入内容")) {
            return;
        }

        Comment(pid, content);
    }

    private void Comment(String pid, String content) {
        // Guards against a screen that was opened without the pid extra.
        if (EmptyUtils.isEmpty_String(this, pid, "pid为空")) {
            return;
        }
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "提交评论中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("content", content);

        HTTP.post(this, "api/item/comments", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {

                WindowsUtils.showDialog(CommentActivity.this, "评论成功", null);

                listview.autoRefresh();

                // The input is cleared only after success, so a failed post keeps the typed text
                // for another try.
                mContenet.setText("");
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
