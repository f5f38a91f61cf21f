/*
 * Binds an address list to the fragment's ListView through SelectorAddressAdapter when the
 * fragment initialises. No row clicks are handled.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.SelectorAddressAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.SelectorAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab page of SelectorAddressActivity: the address list. Its rows come from no source yet, so
 * the list stays empty.
 */
public class SelectorAddressFragment extends BaseFragment {

    @ViewInject(R.id.lv_address)
    private ListView mListView;

    /**
     * Created with the field so the adapter is given the very list it shows. Rows added here later
     * would need notifyDataSetChanged.
     */
    private List<SelectorAddressBean> beans = new ArrayList<>();
    private SelectorAddressAdapter adapter;

    @Override
    protected int getResource() {
        return R.layout.fragment_selector_address;
    }

    @Override
    protected void init(View rootView) {
        // The host activity serves as the adapter's context.
        adapter = new SelectorAddressAdapter(getActivity(), beans);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }
}
