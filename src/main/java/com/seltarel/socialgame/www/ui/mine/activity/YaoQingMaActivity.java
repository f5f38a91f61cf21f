/*
 * Shows the logged-in user's invite code and copies it to the clipboard. initView fills the text
 * view from the stored user bean. The copy handler then reads the code back from that view, not
 * from the bean, and shows a toast instead of copying when it is empty. After one copy, the button
 * changes its label and background and drops its own click listener.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 邀请码
 */
public class YaoQingMaActivity extends BaseActivity {

    @ViewInject(R.id.tv_incode)
    private TextView mIncode;
    @ViewInject(R.id.btn_copy)
    private Button mCopy;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_yaoqingma;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("我的邀请码");
        UserBean userBean = UserDataUtils.getBean(this);
        // When no user bean is stored, the text is left unset, so the copy handler sees whatever
        // the view already holds.
        if (userBean != null)
            mIncode.setText(userBean.getIncode());
    }

    @Override
    protected void listener() {
        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read from the view, so the copied value always matches what is
                // displayed.
                String code = mIncode.getText().toString();
                if (TextUtil.isEmpty(code))
                    WindowsUtils.showToast(YaoQingMaActivity.this, "没有邀请码");
                else {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(YaoQingMaActivity.this.CLIPBOARD_SERVICE);
                    cmb.setText(code);
                    mCopy.setText("已复制");
                    mCopy.setBackgroundResource(R.mipmap.bg_grey_transparent);
                    // With the listener removed, further taps do nothing until the activity is
                    // created again.
                    mCopy.setOnClickListener(null);
                }

            }
        });
    }
}
