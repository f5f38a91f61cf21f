/*
 * Shows the layout_nologin screen, whose injected btn_go_login button starts ZhuActivity when
 * clicked.
 */
package com.seltarel.socialgame.www.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.ui.main.activity.ZhuActivity;

public class NoLoginFragment extends BaseFragment {

    @ViewInject(R.id.btn_go_login)
    private Button mBtn;

    @Override
    protected int getResource() {
        return R.layout.layout_nologin;
    }

    @Override
    protected void init(View view) {

    }

    @Override
    protected void initListener() {
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts ZhuActivity from the hosting activity without finishing it, so this
                // fragment stays underneath and is what the user returns to with back.
                Intent intent = new Intent(getActivity(), ZhuActivity.class);
                startActivity(intent);

            }
        });
    }
}
