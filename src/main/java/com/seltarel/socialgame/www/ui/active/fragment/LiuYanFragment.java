/*
 * Shows and posts comments for the play that the host details activity displays. Each refresh
 * reads the play bean from the host, keeps its id in play_id, and loads comments page by page into
 * the adapter. Each loaded page also updates the host's comment count. Sending posts the text with
 * the stored play_id, then clears the input and asks the list to refresh. With a host other than
 * YueZhanDetailsActivity, getBean yields null and no list request is made.
 */
package com.seltarel.socialgame.www.ui.active.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.LiuYanAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.LiuYanBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.YueZhanIntroduceBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.active.activity.YueZhanDetailsActivity;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class LiuYanFragment extends BaseFragment {

    @ViewInject(R.id.pull_listview)
    private PullListview listview;

    @ViewInject(R.id.et_content)
    private EditText mContent;
    @ViewInject(R.id.btn_Send)
    private Button mSend;

    private LiuYanAdapter adapter;
    /**
     * Created in init. The adapter is built on this same list, so adding or clearing here,
     * followed by notifyDataSetChanged, updates the rows.
     */
    private List<LiuYanBean> beans;

    private YueZhanIntroduceBean yueZhanIntroduceBean;
    /**
     * Id of the play from the latest refresh or load-more. Comment posts with this value.
     */
    private String play_id;

    /**
     * 页码
     */
    private int page = 1;

    @Override
    protected int getResource() {
        return R.layout.fragment_active_liuyan;
    }

    @Override
    protected void init(View rootView) {

        listview.autoRefresh();

        beans = new ArrayList<>();

        adapter = new LiuYanAdapter(getActivity(), beans);
        listview.setAdapter(adapter);

    }

    @Override
    protected void initListener() {

        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {

                // The bean is read again on every refresh, so the current play in the host is
                // picked up each time.
                yueZhanIntroduceBean = getBean();
                if (yueZhanIntroduceBean != null) {

                    // The list and counter are reset before the request, so page 1 replaces the
                    // old rows instead of being added to them.
                    beans.clear();
                    adapter.notifyDataSetChanged();
                    page = 1;

                    play_id = yueZhanIntroduceBean.getId();
                    getData(play_id, page);

                }

            }

            @Override
            public void Down() {

                // Load-more keeps the page counter, which the previous successful load already
                // advanced.
                yueZhanIntroduceBean = getBean();
                if (yueZhanIntroduceBean != null) {

                    play_id = yueZhanIntroduceBean.getId();
                    getData(play_id, page);

                }

            }
        });

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = mContent.getText().toString();
                // isEmpty_String is given a message for the empty case. Content it judges empty is
                // not sent.
                if (!EmptyUtils.isEmpty_String(getActivity(), content, "请输入评论内容")) {

                    Comment(play_id, content);

                }

            }
        });

    }

    /**
     * 获取约战详情界面的Bean对象
     *
     * @return
     */
    private YueZhanIntroduceBean getBean() {

        // This stays null when the host is not a YueZhanDetailsActivity, because the cast throws
        // and the catch absorbs it.
        YueZhanIntroduceBean bean = null;

        try {
            bean = ((YueZhanDetailsActivity) getActivity()).getBean();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return bean;

    }

    /// ------------------------ 网络
    /**
     * 获取数据
     *
     * @param play_id
     * @param p
     */
    private void getData(String play_id, int p) {

        HTTP.get(getActivity(), "api/play/getcomment?play_id=" + play_id + "&p=" + p, new GetCallBack_String<LiuYanBean>(getActivity(), listview, LiuYanBean.class) {
            @Override
            public void success(LiuYanBean bean, List<LiuYanBean> t, int code, ResponseInfo<String> responseInfo) {

                beans.addAll(t);
                adapter.notifyDataSetChanged();

                // The counter moves only on success, so the next load-more asks for the page after
                // the last one received.
                page++;

                // The count sent is the number of comments loaded so far, not a total from the
                // server. For example, after two pages of 10 it is 20.
                try {
                    ((YueZhanDetailsActivity) getActivity()).setCommentCount(adapter.getCount());
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });

    }

    /**
     * 提交评论
     *
     * @param play_id
     * @param content
     */
    private void Comment(String play_id, String content) {

        LoadingDialog dialog = WindowsUtils.showLoadingDialog(getActivity(), "提交评论中");

        RequestParams params = new RequestParams();
        params.addBodyParameter("play_id", play_id);
        params.addBodyParameter("content", content);

        HTTP.post(getActivity(), "api/play/comment", params, new PostCallBack_String(getActivity(), dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {

                WindowsUtils.showDialog(getActivity(), "评论成功", null);
                // autoRefresh is the same call init uses to start the first load, so the list is
                // fetched again with the new comment.
                listview.autoRefresh();
                // The input is cleared only in the success path, so a failed post keeps the typed
                // text.
                mContent.setText("");

            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });

    }

}
