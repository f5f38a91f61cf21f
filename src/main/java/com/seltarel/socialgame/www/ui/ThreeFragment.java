/*
 * Sizes the fragment_three image to the full screen width, with a height that keeps a 640 by 1138
 * width-to-height proportion.
 */
package com.seltarel.socialgame.www.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.utils.WindowManager;

public class ThreeFragment extends BaseFragment {

    @ViewInject(R.id.iv_image)
    private ImageView imageView;

    @Override
    protected int getResource() {
        return R.layout.fragment_three;
    }

    @Override
    protected void init(View view) {
        int Width = WindowManager.getScreenWidth(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = Width;
        // Multiplying before dividing keeps the ratio from truncating to 1 in integer math; for a
        // 1080 pixel wide screen, 1080 * 1138 / 640 = 1920 after dropping the remainder.
        params.height = (Width * 1138) / 640;
        imageView.setLayoutParams(params);
    }

    @Override
    protected void initListener() {

    }
}
