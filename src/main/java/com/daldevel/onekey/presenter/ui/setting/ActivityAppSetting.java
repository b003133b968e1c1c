/*
 * Opens the app settings screen: start launches this activity from any context, and
 * createPresenter builds the settings presenter by handing this activity to its constructor
 * without keeping a reference.
 */
package com.daldevel.onekey.presenter.ui.setting;

import app.lib.mvp.ui.impl.setting.AbstractAppSettingActivity;

import android.content.Context;
import android.content.Intent;

public class ActivityAppSetting extends AbstractAppSettingActivity {

    public static void start(Context context) {
        Intent i = new Intent(context, ActivityAppSetting.class);
        context.startActivity(i);
    }

    @Override
    public void createPresenter() {
        new app.lib.mvp.presenter.impl.setting.AppSettingPresenter(this);
    }
}
