package com.seltarel.socialgame.www.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lidroid.xutils.ViewUtils;
import com.seltarel.socialgame.www.able.TitleBar;
import com.seltarel.socialgame.www.dialog.NoLoginDialog;
import com.seltarel.socialgame.www.impl.TitleBarImpl;
import com.seltarel.socialgame.www.utils.UserDataUtils;

/**
 * Sets the layout, injects the views, builds the title bar and registers the screen in
 * ActivtyManager, then runs initView and listener. A screen that needs a login and has none gets
 * only its title bar, the OnNoLoginListener callback and the NoLoginDialog.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected TitleBar titleBar;

    private boolean isNeedLogin = false;
    private OnNoLoginListener onNoLoginListener;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getlayoutResID());
        ViewUtils.inject(this);
        titleBar = new TitleBarImpl(this);
        key = getClass().getName() + "@" + hashCode();
        ActivtyManager.getInstance().put(key, this);
        if (isNeedLogin && !UserDataUtils.isLogin(this)) {
            onNoLoginListener.onNoLogin();
            new NoLoginDialog(this).show();
            return;
        }
        initView(savedInstanceState);
        listener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            ActivtyManager.getInstance().finish(key);
        }
    }

    /**
     * Must be called before super.onCreate.
     */
    protected void setIsNeedLogin(boolean isNeedLogin, OnNoLoginListener listener) {
        this.isNeedLogin = isNeedLogin;
        this.onNoLoginListener = listener;
    }

    protected abstract int getlayoutResID();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void listener();

    public interface OnNoLoginListener {
        void onNoLogin();
    }
}
