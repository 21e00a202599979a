package com.nortetia.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nortetia.common.FaiApi;
import com.nortetia.common.utils.MenuUtil;
import com.nortetia.common.utils.TitleBarUtil;

/**
 * Base of the tool screens: onCreate sets the layout of setContentViewResId(), then runs
 * initView() and initData(). The screen's menu (the title bar's menu button, or the menu key)
 * shows the account items and the items given to setmOnMenuCallback.
 */
public abstract class BaseActivity extends Activity {
    private String[] menuItems;
    private FaiApi.OnMenuCallback mOnMenuCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewResId());
        initView();
        initData();
    }

    protected abstract int setContentViewResId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The screen's own menu items; a tap calls back with the item's 1-based index.
     */
    public void setmOnMenuCallback(String[] items, FaiApi.OnMenuCallback callback) {
        menuItems = items;
        mOnMenuCallback = callback;
    }

    public void showMenu() {
        MenuUtil.showMenu(this, menuItems, mOnMenuCallback);
    }

    public void setFaiTitleBar(String title) {
        TitleBarUtil.setFaiTitleBar(this, title, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
