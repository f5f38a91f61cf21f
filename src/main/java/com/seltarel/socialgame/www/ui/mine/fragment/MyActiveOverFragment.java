/*
 * Shows the user's own activity list for request type 0 in a pull-to-refresh list, one page at a
 * time. Each load first asks LocationUtils for the current position, then sends a GET request
 * whose query carries the page number, the type and the coordinates. Pulling for a refresh empties
 * the list and restarts at page 1, while pulling for more asks for the current page. The page
 * field is shared between the listener and the response handler, and it moves forward only after a
 * page's items have been appended.
 */
package com.seltarel.socialgame.www.ui.mine.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.YuezhanAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.LocationUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class MyActiveOverFragment extends BaseFragment {
	@ViewInject(R.id.pull_listview)
	private PullListview mListview;
	private YuezhanAdapter adapter;

	ArrayList<YueZhanBean> beans = new ArrayList<>();
	private int page = 1;

	@Override
	protected int getResource() {
		return R.layout.fragment_mine_my_active;
	}

	@Override
	protected void init(View rootView) {
		mListview.autoRefresh();
		adapter = new YuezhanAdapter(getActivity(), beans);
		// Passes true to the adapter's end flag, which the type-1 list in
		// MyActiveProceedingFragment leaves unset.
		adapter.setIsEnd(true);
		mListview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		mListview.setOnRefreshListener(new PullListview.onRefreshListener() {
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

	private void getData(final int p) {
		LocationUtils.getLocation(getActivity(),
				new LocationUtils.onLocationListener() {
					@Override
					public void onLocationChanged(double lat, double lng) {
						String s_lng = "&lng=" + lng;
						String s_lat = "&lat=" + lat;

						HTTP.get(getActivity(),
								"api/users/myactivity?p=" + p + "&type=0" + s_lng + s_lat,
								new GetCallBack_String<YueZhanBean>(getActivity(), mListview,
										YueZhanBean.class) {
									@Override
									public void success(YueZhanBean bean,
														List<YueZhanBean> t, int code,
														ResponseInfo<String> responseInfo) {
										// A page asked for before a refresh (or asked for twice) is dropped.
										if (p != page) return;
										beans.addAll(t);
										adapter.notifyDataSetChanged();
										// After page 1 succeeds the counter becomes 2, so the next
										// pull for more requests p=2.
										page++;
									}

									@Override
									public void failure(HttpException e, String s) {

									}
								});

					}
				});

	}
}
