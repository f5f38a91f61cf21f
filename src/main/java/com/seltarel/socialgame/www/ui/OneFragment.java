/*
 * Sizes the fragment_one image to the full screen width, with a height that keeps a 640 by 695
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

public class OneFragment extends BaseFragment {

    @ViewInject(R.id.iv_image)
    private ImageView imageView;

    @Override
    protected int getResource() {
        return R.layout.fragment_one;
    }

    @Override
    protected void init(View view) {
        int Width = WindowManager.getScreenWidth(getActivity());

        RelativeLayout.LayoutParams params = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = Width;
        // Multiplying before dividing keeps the ratio from truncating to 1 in integer math; for a
        // 1080 pixel wide screen, 1080 * 695 / 640 = 1172 after truncation.
        params.height = (Width * 695) / 640;
        imageView.setLayoutParams(params);

    }

    @Override
    protected void initListener() {

    }
}
