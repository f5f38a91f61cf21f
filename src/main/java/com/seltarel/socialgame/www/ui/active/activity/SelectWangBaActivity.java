/*
 * Lets the user pick an internet bar from a paged list and returns the choice to the caller as a
 * SelectorWangBaBean under RESULT_KEY. Rows come from one of two sources: a JSON string passed in
 * the JSON extra, or pages fetched from api/internetbar/getnetbars with optional coordinates and a
 * search title. Plain results and search results build up in two separate lists, each with its own
 * page counter. After each response, beans (the list the adapter shows) is rebuilt from whichever
 * list is active. The back key leaves search mode by showing the plain list again instead of
 * closing.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.SelectorWangBaAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.SelectorWangBaBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class SelectWangBaActivity extends BaseActivity {
    public static final String FROM = "from";
    public static final String JSON = "json";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String RESULT_KEY = "result_key";
    @ViewInject(R.id.pull_listview)
    private PullListview mPulllistview;
    @ViewInject(R.id.layout_search)
    private  LinearLayout mSearch_layout;
    @ViewInject(R.id.et_search)
    private  EditText mSearchKey;
    /**
     * Next page to request for the plain list and for the search list. Each starts at 1, is reset
     * to 1 on pull-down and goes up by one after each successful response of its kind.
     */
    private int page=1;
    private int page_search=1;
    private String from;
    private double lat;
    private double lng;
    private String json;

    private String s_lat;
    private String s_lng;
    /**
     * Non-empty while a search is active. Up, Down and onKeyDown use it to decide which list and
     * which page counter apply.
     */
    private String search_key;

    /**
     * beans is the list the adapter shows. beans_search and beans_putong collect every page
     * fetched in search mode and in plain mode, so either can be copied back into beans without a
     * new request.
     */
    private List<SelectorWangBaBean> beans;
    private SelectorWangBaAdapter adapter;
    private List<SelectorWangBaBean> beans_search;
    private List<SelectorWangBaBean> beans_putong;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_selector_wangb;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("选择网吧");
        titleBar.setRedStyle();
        json = getIntent().getStringExtra(JSON);
        lat = getIntent().getDoubleExtra(LAT,0);
        lng = getIntent().getDoubleExtra(LNG,0);
        from = getIntent().getStringExtra(FROM);

        beans=new ArrayList<>();
        beans_search=new ArrayList<>();
        beans_putong=new ArrayList<>();

        adapter=new SelectorWangBaAdapter(this,beans);
        mPulllistview.setAdapter(adapter);
        // No request is made directly here; loading starts through the list's autoRefresh rather
        // than a call to getData.
        mPulllistview.autoRefresh();

        // The search bar is shown only when the FROM extra equals YueZhanTwoActivity's simple
        // name; a missing extra hides it.
        if(YueZhanTwoActivity.class.getSimpleName().equals(from)){
            mSearch_layout.setVisibility(View.VISIBLE);
        }else{
            mSearch_layout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void listener() {

        mPulllistview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // A pull-down clears what is shown and restarts the active mode's list from page
                // 1, so the next append starts from an empty list.
                beans.clear();
                adapter.notifyDataSetChanged();
                if(!TextUtil.isEmpty(search_key)){
                    beans_search.clear();
                    page_search=1;
                    getData(page_search, lng, lat,search_key);
                }else{
                    beans_putong.clear();
                    page=1;
                    getData(page, lng, lat,null);
                }
            }

            @Override
            public void Down() {
                // With a JSON extra every row is already present, so loading more just ends the
                // refresh indicator. Otherwise the next page of the active mode is requested with
                // its current counter.
                if(! TextUtils.isEmpty(json)){
                    mPulllistview.onRefreshComplete();
                }else {
                    if(!TextUtil.isEmpty(search_key)){
                        getData(page_search, lng, lat,search_key);
                    }else{
                        getData(page, lng, lat,null);
                    }
                }
            }
        });

        adapter.setOnItemCheckedChangeListener(new SelectorWangBaAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, CompoundButton buttonView, boolean isChecked) {
                select(position);
            }
        });
        mPulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter before select() closes the screen. The
                // checkbox listener above reaches the same select() call.
                adapter.setSelect_id(position);
                adapter.notifyDataSetChanged();
                select(position);
            }
        });
    }

    /**
     * Puts the adapter item at position into the result Intent under RESULT_KEY, sets RESULT_OK
     * and finishes, so the caller reads it through getResultData.
     */
    private void select(int position){
        SelectorWangBaBean bean = adapter.getItem(position);
        Intent intent=new Intent();
        intent.putExtra(RESULT_KEY,bean);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns the bean only for RESULT_OK; any other result code gives null, and requestCode is
     * not consulted.
     */
    public static SelectorWangBaBean getResultData(int requestCode, int resultCode, Intent data){
        SelectorWangBaBean bean=null;
        switch (resultCode) {
            case RESULT_OK:
                bean=(SelectorWangBaBean) data.getSerializableExtra(RESULT_KEY);
                break;
        }
        return bean;
    }

    private void getData(int p,double lng,double lat,String title){

        // JSON mode parses the whole string and appends it. Because Up clears beans first, each
        // refresh shows the parsed rows once.
        if(! TextUtils.isEmpty(json)){
            beans.addAll(JsonUtils.getBeans(json, SelectorWangBaBean.class));
            adapter.notifyDataSetChanged();
            mPulllistview.onRefreshComplete();
        }else{
            // Coordinates are only sent when both are known
            if(lng==0||lat==0){
                s_lng="";
                s_lat="";
            }else{
                // For p=2, lng=116.4, lat=39.9 and no title, the path becomes
                // api/internetbar/getnetbars?p=2&lng=116.4&lat=39.9. A zero in either value, which
                // is also the default when the extra is absent, drops both parameters.
                s_lng = "&lng=" + lng;
                s_lat="&lat="+lat;
            }
            String s_title="";
            if(!TextUtil.isEmpty(title)){
                // The title is encoded with Uri.encode so spaces and non-ASCII characters survive
                // in the query string.
                s_title="&stitle=" + Uri.encode(title);
            }
            // This local copy shadows the field and is non-empty only when a title was passed. The
            // callback therefore files the response under the mode the request was made in, even
            // if the field changes before it returns.
            final String search_key=s_title;
            HTTP.get(this, "api/internetbar/getnetbars?p=" +p+s_lng+s_lat+s_title, new GetCallBack_String<SelectorWangBaBean>(this, mPulllistview, SelectorWangBaBean.class) {
                @Override
                public void success(SelectorWangBaBean bean, List<SelectorWangBaBean> t, int code, ResponseInfo<String> responseInfo) {
                    // The new page is appended to its mode's list, beans is replaced with that
                    // whole list, and only that mode's page counter advances.
                    if(!TextUtil.isEmpty(search_key)){
                        beans_search.addAll(t);
                        beans.clear();
                        beans.addAll(beans_search);
                        adapter.notifyDataSetChanged();
                        page_search++;
                    }else{
                        beans_putong.addAll(t);
                        beans.clear();
                        beans.addAll(beans_putong);
                        adapter.notifyDataSetChanged();
                        page++;
                    }

                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });
        }
    }

    public void search(View v){
        search_key = mSearchKey.getText().toString();
        if(!EmptyUtils.isEmpty_String(this,search_key,"请输入关键字")){
            mPulllistview.autoRefresh();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(! TextUtil.isEmpty(search_key)){
                search_key=null;
                beans.clear();
                beans.addAll(beans_putong);
                adapter.notifyDataSetChanged();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
