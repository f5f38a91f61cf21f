/*
 * Shows the user's matches in a paged pull-to-refresh list and chooses ended or not-ended matches
 * through a flag that is read each time a page is requested. A refresh clears the list and
 * restarts at page 1. Pulling for more requests the current page, and each success appends its
 * items and advances the page.
 */
package com.seltarel.socialgame.www.ui.mine.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.EventAdapter;
import com.seltarel.socialgame.www.bean.EventBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.view.ListFragment;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的赛事
 */
public class MyEventFragment extends ListFragment {

	private EventAdapter adapter;

	/**
	 * Read at request time, so setIsEnd should be called before the first refresh sends its
	 * request; true selects type=0, and false (the default) selects type=1.
	 */
	private boolean isEnd = false;
	private List<EventBean> beans = new ArrayList<>();
	private int page = 1;

	@Override
	public void Init(View rootView) {

		adapter = new EventAdapter(getActivity(), beans);
		mPullListview.setAdapter(adapter);
		mPullListview.autoRefresh();
	}

	@Override
	public void InitListener() {

		mPullListview.setOnRefreshListener(new PullListview.onRefreshListener() {
			@Override
			public void Up() {
				beans.clear();
				adapter.notifyDataSetChanged();
				page = 1;

				getData(page);
			}

			@Override
			public void Down() {

				getData(page);
			}
		});
	}

	// 是否是已结束的赛事

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	private void getData(int p) {
		String type;
		if (isEnd) {
			type = "&type=0";
		} else {
			type = "&type=1";
		}

		HTTP.get(getActivity(), "api/users/getusermatch?p=" + p + type, new GetCallBack_String<EventBean>(getActivity(), mPullListview, EventBean.class) {
			@Override
			public void success(EventBean bean, List<EventBean> t, int code, ResponseInfo<String> responseInfo) {
				// Responses are appended without checking which page they answered.
				beans.addAll(t);
				adapter.notifyDataSetChanged();
				page++;
			}

			@Override
			public void failure(HttpException e, String s) {

			}
		});
	}
}
