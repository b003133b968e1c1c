/*
 * Robolectric tests of the scan screen for action types passed as the ACTION_TYPE extra, and of
 * the notification permission check. Type 4 lists files under tencent/MicroMsg, type 2 lists the
 * listener service's notifications, and type 1 is checked with nothing to clean. The file tests
 * wait through TestSupport.idleUntil until the list or summary is filled before asserting. The
 * notification monitor is reset before each test.
 */
package com.daldevel.onekey.presenter.ui.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevel.clean.NotificationCleanService;
import com.daldevel.clean.NotificationMonitor;
import com.quamevo.transfer.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.core.common.base.R;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Before
    public void resetMonitor() throws ReflectiveOperationException {
        TestSupport.resetNotificationMonitor();
    }

    private static ScanActivity scan(int type) {
        return Robolectric.buildActivity(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScanActivity.class).putExtra("ACTION_TYPE", type)).setup().get();
    }

    private static String summary(ScanActivity activity) {
        return ((TextView) activity.findViewById(R.id.file_list_summary)).getText().toString();
    }

    private static List<String> rows(ScanActivity activity) {
        return TestSupport.rows(((ListView) activity.findViewById(R.id.file_list)).getAdapter());
    }

    @Test
    public void listsWechatJunkWithItsTotalAndCleansIt() throws Exception {
        // One file sits in the image subfolder and one in its parent, so the scan must cover the
        // tree below tencent/MicroMsg, not a single directory.
        File folder = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/image");
        folder.mkdirs();
        File a = new File(folder, "a.dat");
        File b = new File(folder.getParentFile(), "b.dat");
        Files.write(a.toPath(), new byte[1000]);
        Files.write(b.toPath(), new byte[500]);

        ScanActivity activity = scan(4);
        TestSupport.idleUntil(() -> rows(activity).size() == 2);

        assertEquals(activity.getString(R.string.fm_toolboxes_common_tool_clean_wechat), activity.getTitle());
        // Rows are compared as a set since their order is not fixed; sizes use decimal units, 1000
        // bytes showing as 1.00 kB and 500 as 500 B.
        assertEquals(new HashSet<>(Arrays.asList("a.dat  1.00 kB", "b.dat  500 B")), new HashSet<>(rows(activity)));
        // The total is 1000 + 500 = 1500 bytes, shown as 1.50 kB beside the count of 2 files.
        assertEquals(activity.getString(R.string.file_list_total, 2, "1.50 kB"), summary(activity));

        // Cleaning must delete both files, empty the list and report what was removed with the
        // same count and total.
        activity.findViewById(R.id.file_list_action).performClick();
        assertFalse(a.exists() || b.exists());
        assertTrue(rows(activity).isEmpty());
        assertEquals(activity.getString(R.string.scan_cleaned, 2, "1.50 kB"), summary(activity));
    }

    @Test
    public void listsTheListenersNotificationsAndCancelsThem() {
        NotificationCleanService listener = Robolectric.setupService(NotificationCleanService.class);
        listener.onListenerConnected();
        // The row text is the posting package and the notification title, joined by a colon and a
        // space.
        Notification notification = new Notification.Builder(listener, "chat").setContentTitle("Hello").build();
        shadowOf(listener).addActiveNotification("com.example.chat", 1, notification);

        ScanActivity activity = scan(2);
        // Asserted straight after setup with no wait, so the notifications must be listed while
        // the screen is set up.
        assertEquals(Arrays.asList("com.example.chat: Hello"), rows(activity));

        activity.findViewById(R.id.file_list_action).performClick();
        assertEquals(0, listener.getActiveNotifications().length);
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void saysWhenThereIsNothingToClean() throws Exception {
        ScanActivity activity = scan(1);
        // With no files created, the test waits for any summary text, then expects the
        // nothing-to-clean message and a disabled action button.
        TestSupport.idleUntil(() -> !summary(activity).isEmpty());
        assertEquals(activity.getString(R.string.scan_nothing), summary(activity));
        assertFalse(activity.findViewById(R.id.file_list_action).isEnabled());
    }

    @Test
    public void permissionFollowsTheEnabledListenersSetting() {
        // Permission is read from the secure enabled_notification_listeners setting: denied while
        // it is empty, granted once the service's component is listed, with the same monitor
        // instance.
        NotificationMonitor monitor = NotificationMonitor.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(monitor.isPermissionGranted());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners",
                "com.quamevo.transfer/com.daldevel.clean.NotificationCleanService");
        assertTrue(monitor.isPermissionGranted());
    }
}
