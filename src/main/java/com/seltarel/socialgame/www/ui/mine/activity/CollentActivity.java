/*
 * Shows the user's collected items in a pull-to-refresh list whose rows can be swiped to reveal a
 * delete button. Paging is driven by the page field: getData requests
 * api/users/collectlists?p=page, appends the returned beans to the list the adapter shares, and
 * advances page. Load-more fetches whatever page is next, while refresh empties the list and
 * starts again from page 1. A swipe delete calls api/users/cancelcollect with the row's id and, on
 * success, refreshes. A row tap opens NewContentDetailsActivity with the bean's content as "url"
 * and its id.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.CollentAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.NewContentListBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.new_.activity.NewContentDetailsActivity;
import com.seltarel.socialgame.www.utils.DipConvertUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import swu.swipemenulistview.SwipeMenu;
import swu.swipemenulistview.SwipeMenuCreator;
import swu.swipemenulistview.SwipeMenuItem;

public class CollentActivity extends BaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener{
    @ViewInject(R.id.PWLV_PullMenuListView)
    private PullToRefreshSwipeMenuListView mListView;
    /**
     * Backing list owned by this activity and shared with the adapter, so adding to or clearing it
     * and then calling notifyDataSetChanged updates the list.
     */
    private List<NewContentListBean> beans;
    private CollentAdapter adapter;
    /**
     * Number of the next page to request; it only advances on a successful load, so a failed
     * load-more asks for the same page again.
     */
    private  int page=1;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_collent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("我的收藏");

        // The assignment inside the argument makes the field and the adapter hold the same list
        // instance.
        adapter=new CollentAdapter(this,beans=new ArrayList<>());
        mListView.setAdapter(adapter);

        // Row spacing of 5 dp, converted to pixels for this device.
        mListView.setDividerHeight(DipConvertUtils.DipToPx(this,5));
        // setup pull-to-refresh support
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);


        // Every row gets the same single-item menu, which is why the click handler only handles
        // index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
                        37)));
                // set item width
                deleteItem.setWidth(DipConvertUtils.DipToPx(CollentActivity.this,90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mListView.setMenuCreator(creator);

        // The first page is requested once the list, adapter and menu are all set up.
        getData(page);
    }

    @Override
    protected void listener() {
        // listener item click event
        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item created in initView; the bean's id is what the server
                // call needs.
                switch (index){
                    case 0:
                        NewContentListBean bean= adapter.getItem(position);
                        Delete(bean.getId());
                        break;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position is reduced by one before the adapter lookup, e.g. a tap
                // reported at position 1 opens the first bean.
                NewContentListBean bean= adapter.getItem(position-1);
                startActivity(new Intent(CollentActivity.this,NewContentDetailsActivity.class).putExtra("url",bean.getContent()).putExtra("id",bean.getId()));
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clearing before the request makes page 1 replace the current rows instead of being
        // appended after them.
        beans.clear();
        adapter.notifyDataSetChanged();
        page=1;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        // No increment here: page already points past the last page loaded successfully.
        getData(page);
    }


    /**获取收藏
     * @param p
     */
    private void getData(int p) {
        // The callback wrapper receives the list view and the bean class; success delivers the
        // parsed page as the list t.
        HTTP.get(this, "api/users/collectlists?p="+p, new GetCallBack_String<NewContentListBean>(this,mListView,NewContentListBean.class) {
            @Override
            public void success(NewContentListBean bean, List<NewContentListBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // Advances only after the rows were appended, e.g. after page 1 loads, the next
                // load-more asks for p=2.
                page++;
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }


    /**删除收藏
     * @param id
     */
    private void Delete(String id) {
        // Skips the request when the bean has no id, passing the message for that case to the
        // helper.
        if (!EmptyUtils.isEmpty_String(this,id,"id为空")){
            LoadingDialog dialog=WindowsUtils.showLoadingDialog(this,"删除数据中");
            // Sent as a GET with the id in the query string. The post-style callback drives the
            // loading dialog.
            HTTP.get(this, "api/users/cancelcollect?id="+id, new PostCallBack_String(this,dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    WindowsUtils.showDialog(CollentActivity.this,"删除成功",null);
                    // Reloads from page 1, so the deleted row disappears and paging restarts.
                    onRefresh();
                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });
        }
    }
}
