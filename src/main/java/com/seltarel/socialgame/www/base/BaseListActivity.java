/*
 * Gives list screens a shared layout with a PullListview. initView looks up listview before it
 * calls init_, so subclasses can use it there, and listener only forwards to listener_.
 */
package com.seltarel.socialgame.www.base;

import android.os.Bundle;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.view.PullListview;

public abstract class BaseListActivity extends BaseActivity {
	protected int page = 1;

	protected PullListview listview;

	protected abstract void init_(Bundle savedInstanceState);

	protected abstract void listener_();

	@Override
	protected int getlayoutResID() {
		return R.layout.activity_base_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		listview = (PullListview) findViewById(R.id.pull_listview);
		init_(savedInstanceState);
	}

	@Override
	protected void listener() {
		listener_();
	}
}
