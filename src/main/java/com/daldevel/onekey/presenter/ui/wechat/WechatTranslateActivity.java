/*
 * Concrete subclass of the abstract translate activity whose createPresenter override builds no
 * presenter.
 */
package com.daldevel.onekey.presenter.ui.wechat;

import app.lib.mvp.ui.impl.wechat.AbstractWechatTranslateActivity;

public class WechatTranslateActivity extends AbstractWechatTranslateActivity {

    @Override
    public void createPresenter() {
    }
}
