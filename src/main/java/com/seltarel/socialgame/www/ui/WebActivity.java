/*
 * Hosts a WebFragment in fl_FrameLayout. The fragment loads the url and shows the title passed in
 * the Intent extras under URL and TITLE, with its back button visible.
 */
package com.seltarel.socialgame.www.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;

public class WebActivity extends BaseActivity {


    public static final String URL = "url";

    public static final String TITLE = "title";


    private FragmentTransaction transaction;
    private String url;

    private String title;


    @Override
    protected int getlayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);

        // The setters run before the transaction commits, because the fragment's init reads title,
        // back visibility and url only once.
        WebFragment ft = new WebFragment();
        ft.setTitle(title);
        ft.setUrl(url);
        ft.isVisibleBack(true);

        transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.fl_FrameLayout,ft);

        transaction.commit();

    }

    @Override
    protected void listener() {

    }
}
