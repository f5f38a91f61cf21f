/*
 * Holds a game tab bar and shows one EventListFragment per game, switching between them as tabs
 * are checked. When the tab bar reports its loaded games, the child list is rebuilt in the same
 * order, so a tab's position also indexes its fragment. loadData starts that tab load. The sort
 * methods forward to the list of the checked tab.
 */
package com.seltarel.socialgame.www.ui.active.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.utils.FragmentUtils;
import com.seltarel.socialgame.www.view.PullListview;
import com.seltarel.socialgame.www.view.YueZhanTab;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends BaseFragment {

    @ViewInject(R.id.ac_title_two)
    private YueZhanTab mTitleTwo;
    @ViewInject(R.id.pull_listview)
    private PullListview mPullListview;

    @ViewInject(R.id.v_when)
    private View mWhen;

    /**
     * Rebuilt on each successful tab load. Position i holds the list for the i-th game, and
     * FragmentUtils.ShowFragment picks from it by tab position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Position of the last checked tab. The sort methods use it to find the visible list.
     */
    private int now_game_page = 0;

    @Override
    protected int getResource() {
        return R.layout.fragment_mine_event;
    }

    @Override
    protected void init(View rootView) {

    }

    @Override
    protected void initListener() {

        mTitleTwo.setOnLoadDataListener(new YueZhanTab.OnLoadDataListener() {
            @Override
            public void OnLoadDataSuccess(List<GameListBean> beans) {

                // A null result leaves the previous fragments in place.
                if (beans != null) {

                    fragments.clear();
                    for (int i = 0; i < beans.size(); i++) {

                        GameListBean bean = beans.get(i);
                        EventListFragment eventListFragment = new EventListFragment();
                        eventListFragment.setGame_id(bean.getId());
                        fragments.add(eventListFragment);

                    }

                }

            }
        });

        mTitleTwo.setOnItemCheckedChangeListener(new YueZhanTab.OnItemCheckedChangeListener() {
            @Override
            public void OnItemCheckedChange(GameListBean bean, int position, String title, RadioButton view,
                                            boolean isChecked) {
                // Uncheck events are ignored, so each switch shows a page once, for the newly
                // checked tab.
                if (isChecked) {
                    now_game_page = position;
                    FragmentUtils.ShowFragment(getChildFragmentManager(), R.id.fl_FrameLayout, fragments, position);
                }
            }
        });

    }

    public void loadData() {
        mTitleTwo.loadData();
    }


    /**
     * 降序排序
     */
    public void Sort_Desc() {

        try {

            // If no games have loaded yet, get throws, the catch swallows it, and nothing is
            // sorted.
            EventListFragment eventListFragment = (EventListFragment) fragments.get(now_game_page);
            eventListFragment.Sort_Desc();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * 升序排序
     */
    public void Sort_Asc() {

        try {

            EventListFragment eventListFragment = (EventListFragment) fragments.get(now_game_page);
            eventListFragment.Sort_Asc();

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

}
