/*
 * Robolectric tests of MainActivity's toolbox list: the rows it shows, the screens its rows start,
 * and the permission check before notification cleaning. Before each test, the notification
 * monitor's static state is cleared and external storage gets fixed block counts. The activity's
 * RecyclerView is then measured and laid out by hand so its rows exist as child views. The helpers
 * texts and tap find a row by its label, click it, and take the intent the application recorded as
 * started.
 */
package com.quamevo.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldevel.onekey.presenter.ui.clean.ScanActivity;
import com.daldevel.onekey.presenter.ui.fileclear.BigFileActivity;
import com.daldevel.onekey.presenter.ui.fileclear.ManagerMusicActivty;
import com.daldevel.onekey.presenter.ui.fileclear.ManagerPhotoActivity;
import com.daldevel.onekey.presenter.ui.fileclear.ManagerVideoActivity;
import com.daldevel.onekey.presenter.ui.wechat.WechatTranslateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.base.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built fresh in start() for each test.
     */
    private MainActivity activity;
    /**
     * The toolbox list; its laid-out children are the rows the helpers read and click.
     */
    private RecyclerView content;

    @Before
    public void start() throws ReflectiveOperationException {
        // Must run before the activity is built so no listener or monitor instance carries over
        // from an earlier test.
        TestSupport.resetNotificationMonitor();
        // 4096-byte blocks: 1000 in all, 500 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 500);
        // setupActivity drives the activity through create, start and resume before the list is
        // read.
        activity = Robolectric.setupActivity(MainActivity.class);
        content = activity.findViewById(R.id.content);
        // Robolectric does no real layout pass, so without this measure and layout the
        // RecyclerView would have no child views to read or click.
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // A height of 5000 px is tall enough that all 15 rows are laid out as children rather than
        // left off screen.
        content.layout(0, 0, 480, 5000);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            // Assumes every row, spacers included, is a TextView; any other view type would throw
            // ClassCastException.
            texts.add(((TextView) content.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private Intent tap(int title) {
        // indexOf returns -1 for a label that isn't shown, getChildAt(-1) returns null, and the
        // click then throws.
        content.getChildAt(texts().indexOf(activity.getString(title))).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap sees only the intent
        // its own click started.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheToolbox() {
        // The room title expects 2.05 MB free and 4.10 MB total: 500 × 4096 = 2,048,000 bytes and
        // 1000 × 4096 = 4,096,000 bytes, in units of 1,000,000 bytes.
        assertEquals(Arrays.asList(
                activity.getString(R.string.fm_toolboxes_common_tool_title),
                activity.getString(R.string.fm_toolboxes_common_tool_clean_video),
                activity.getString(R.string.fm_toolboxes_common_tool_clean_notify),
                activity.getString(R.string.fm_toolboxes_common_tool_clean_wechat),
                activity.getString(R.string.fm_toolboxes_common_tool_migrate), "", "",
                activity.getString(R.string.fm_toolboxes_surplus_room_title, "2.05 MB", "4.10 MB"),
                activity.getString(R.string.fm_toolboxes_surplus_room_large_files),
                activity.getString(R.string.fm_toolboxes_surplus_room_photos),
                activity.getString(R.string.fm_toolboxes_surplus_room_audios),
                activity.getString(R.string.fm_toolboxes_surplus_room_videos),
                activity.getString(R.string.fm_toolboxes_surplus_room_contacts), "",
                activity.getString(R.string.fm_toolboxes_bottom)), texts());
    }

    @Test
    public void toolsStartTheirScreens() {
        // Video cleaning is told apart from the other cleaners only by ACTION_TYPE 1.
        assertEquals(1, tap(R.string.fm_toolboxes_common_tool_clean_video).getIntExtra("ACTION_TYPE", 0));
        Intent wechat = tap(R.string.fm_toolboxes_common_tool_clean_wechat);
        assertEquals(ScanActivity.class.getName(), wechat.getComponent().getClassName());
        // WeChat cleaning uses the same ScanActivity with ACTION_TYPE 4.
        assertEquals(4, wechat.getIntExtra("ACTION_TYPE", 0));
        assertEquals(WechatTranslateActivity.class.getName(),
                tap(R.string.fm_toolboxes_common_tool_migrate).getComponent().getClassName());
        assertEquals(BigFileActivity.class.getName(),
                tap(R.string.fm_toolboxes_surplus_room_large_files).getComponent().getClassName());
        assertEquals(ManagerPhotoActivity.class.getName(),
                tap(R.string.fm_toolboxes_surplus_room_photos).getComponent().getClassName());
        assertEquals(ManagerMusicActivty.class.getName(),
                tap(R.string.fm_toolboxes_surplus_room_audios).getComponent().getClassName());
        assertEquals(ManagerVideoActivity.class.getName(),
                tap(R.string.fm_toolboxes_surplus_room_videos).getComponent().getClassName());
        // The contacts row opens the system contacts list by data URI instead of naming a screen.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, tap(R.string.fm_toolboxes_surplus_room_contacts).getData());

        // Child 5 is the first empty spacer row; clicking it must start nothing.
        content.getChildAt(5).performClick();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cleaningNotificationsNeedsTheirPermission() {
        // With no listener enabled, tapping notify cleaning sends the user to the listener
        // settings and shows a toast.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                tap(R.string.fm_toolboxes_common_tool_clean_notify).getAction());
        assertEquals(activity.getString(R.string.please_open_notify_permision), ShadowToast.getTextOfLatestToast());

        // Lists this app's NotificationCleanService as an enabled listener, so the same tap now
        // passes the check.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "com.quamevo.transfer/com.daldevel.clean.NotificationCleanService");
        // Once permitted, notify cleaning starts the scan with ACTION_TYPE 2.
        assertEquals(2, tap(R.string.fm_toolboxes_common_tool_clean_notify).getIntExtra("ACTION_TYPE", 0));
    }
}
