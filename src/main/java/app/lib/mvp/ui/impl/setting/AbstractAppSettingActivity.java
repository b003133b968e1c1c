/*
 * Hosts the settings layout and forwards each resume to the presenter that the subclass's
 * createPresenter attaches through attachPresenter.
 */
package app.lib.mvp.ui.impl.setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.base.R;
import app.lib.mvp.presenter.impl.setting.AppSettingPresenter;

/**
 * The settings screen; its presenter attaches itself and fills it.
 */
public abstract class AbstractAppSettingActivity extends AppCompatActivity {

    private AppSettingPresenter presenter;

    public abstract void createPresenter();

    public void attachPresenter(AppSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        createPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null when createPresenter attached nothing; the presenter also refreshes once on its
        // own, so the first resume reads the row again.
        if (presenter != null) {
            presenter.onResume();
        }
    }
}
