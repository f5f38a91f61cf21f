/*
 * Shows the user's feedback history one page at a time and posts new feedback. init_ binds the
 * adapter to the shared beans list and starts an automatic refresh. The list's Up callback clears
 * the rows, resets page to 1 and loads. Down loads whatever page holds. Each successful load
 * appends the rows and then increments page, so page always names the next page to fetch. A
 * successful commit clears the input and reloads from page 1.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.FanKuiAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.bean.FanKuiBean;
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

/**
 * 意见反馈: sends new feedback and lists the user's earlier feedback.
 */
public class FanKuiActivity extends BaseListActivity {

    @ViewInject(R.id.et_content)
    private EditText mContent;

    /**
     * Assigned once and changed only in place with clear and addAll, so the adapter built over it
     * keeps seeing the current rows.
     */
    private List<FanKuiBean> beans;
    private FanKuiAdapter adapter;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_fankui;
    }

    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("意见反馈");
        titleBar.setRedStyle();

        beans = new ArrayList<>();
        // The adapter must exist before the refresh below, because each load appends to beans and
        // notifies this adapter.
        adapter = new FanKuiAdapter(this, beans);
        listview.setAdapter(adapter);

        // PullListview posts this refresh to the next loop, where it calls Up() through the
        // listener registered in listener_.
        listview.autoRefresh();
    }

    @Override
    protected void listener_() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Rows are cleared and the adapter notified before the request is sent, so stale
                // rows vanish even if the reload fails.
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page);
            }

            @Override
            public void Down() {
                // No reset here: after page 1 has loaded, page is 2, so a pull-up fetches p=2.
                getData(page);
            }
        });
    }

    /**
     * 提交 (android:onClick in the layout)
     */
    public void commit(View v) {
        String content = mContent.getText().toString();
        // Empty text shows the toast and sends nothing.
        if (EmptyUtils.isEmpty_String(this, content, "请输入反馈内容"))
            return;

        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "提交中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", content);
        HTTP.post(this, "api/users/addfeedback", params, new PostCallBack_String(this, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // The text is cleared only on success, so after a failure it stays for another try.
                mContent.setText("");
                WindowsUtils.showDialog(FanKuiActivity.this, "感谢您的反馈", null);
                // Reloads from page 1 so the new entry appears.
                listview.autoRefresh();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    private void getData(int p) {
        HTTP.get(this, "api/users/feedback?p=" + p, new GetCallBack_String<FanKuiBean>(this, listview, FanKuiBean.class) {
            @Override
            public void success(FanKuiBean bean, List<FanKuiBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // Incremented only on success, so a failed pull-up retries the same page next
                // time.
                page++;
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
