package app.lib.mvp.presenter.impl.setting;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.daldevel.clean.NotificationMonitor;

import app.core.common.base.R;
import app.lib.mvp.ui.impl.setting.AbstractAppSettingActivity;

/**
 * Shows the app's version and whether notification access is granted; a tap on the access row
 * asks for it, and the row is brought up to date when the screen resumes.
 */
public class AppSettingPresenter {

    private final AbstractAppSettingActivity view;

    public AppSettingPresenter(AbstractAppSettingActivity view) {
        this.view = view;
        // Attached before anything else, so the activity's own onResume calls reach this
        // presenter.
        view.attachPresenter(this);
        String versionName;
        try {
            versionName = view.getPackageManager().getPackageInfo(view.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // This looks up the app's own package, so a miss is not handled here and ends the
            // screen.
            throw new IllegalStateException(e);
        }
        ((TextView) view.findViewById(R.id.app_setting_version_tv))
                .setText(view.getString(R.string.app_setting_version, versionName));
        view.findViewById(R.id.app_setting_notify_row)
                .setOnClickListener(v -> NotificationMonitor.getInstance(view).requestPermission());
        // Fills the access row at once; the activity's onResume refreshes it again, e.g. after
        // returning from the listener settings.
        onResume();
    }

    public void onResume() {
        ((TextView) view.findViewById(R.id.app_setting_notify_state_tv)).setText(
                NotificationMonitor.getInstance(view).isPermissionGranted()
                        ? R.string.app_setting_notify_on : R.string.app_setting_notify_off);
    }
}
