/*
 * Shows a pull-to-refresh list of the user's teams, fetched page by page from the mygroups
 * endpoint, and appends each page to one shared list that backs the adapter. A pull resets to page
 * 1 and reloads, a load-more fetches the current page, and a team-change broadcast triggers the
 * same refresh. Each team that arrives is also saved locally through TeamsDataUtils. Tapping a row
 * opens the team details screen.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.TeamAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.NearTeamBean;
import com.seltarel.socialgame.www.bean.TeamBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.circie.activity.TeamDetailsActivity;
import com.seltarel.socialgame.www.utils.ReceiverHelper;
import com.seltarel.socialgame.www.utils.TeamsDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近战队
 */
public class NearTeamFragment extends BaseFragment {

    @ViewInject(R.id.pull_listview)
    private PullListview mListview;
    private TeamAdapter adapter;
    private List<TeamBean> beans;
    /**
     * Next page to request; a refresh resets it to 1, and it advances after each successful
     * response.
     */
    private int page = 1;
    /**
     * Set from outside through setGame_id and passed along by both refresh paths.
     */
    private String game_id;

    private ReceiverHelper receiverHelper;

    @Override
    protected int getResource() {
        return R.layout.fragment_nearteam;
    }

    @Override
    protected void init(View rootView) {
        mListview.autoRefresh();
        beans = new ArrayList<>();
        adapter = new TeamAdapter(getActivity(), beans);
        mListview.setAdapter(adapter);
        receiverHelper = new ReceiverHelper(getActivity(), "action_My_team", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mListview.autoRefresh();
            }
        });
    }

    @Override
    public void onDestroy() {
        receiverHelper.unregisterReceiver();
        super.onDestroy();
    }

    @Override
    protected void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as the adapter index, and the team id goes to
                // the details screen under the "groupid" extra.
                NearTeamBean bean = adapter.getItem(position);
                startActivity(new Intent(getActivity(), TeamDetailsActivity.class).putExtra("groupid", bean.getId()));
            }
        });
        mListview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Clearing before the request keeps old rows from mixing with page 1. For example,
                // after two pages the counter is 3; this resets it so the request asks for p=1,
                // and afterwards the counter becomes 2.
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, game_id);
            }

            @Override
            public void Down() {
                getData(page, game_id);
            }
        });
    }

    private void getData(int p, String game) {
        // type=1 is fixed in the query; only p varies between calls.
        HTTP.get(getActivity(), "api/users/mygroups?p=" + p + "&type=1", new GetCallBack_String<TeamBean>(getActivity(), mListview, TeamBean.class) {
            @Override
            public void success(TeamBean bean, List<TeamBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // Advanced on every successful response, empty ones included.
                page++;
                for (TeamBean teamBean : t) {
                    TeamsDataUtils.save(getActivity(), teamBean);
                }
                // An empty page tells the user there is nothing more to load.
                if (t == null || t.size() == 0)
                    WindowsUtils.showToast(getActivity(), "没有更多数据");
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }
}
