/*
 * Robolectric tests for the settings screen and the transport-complete screen. Each test calls a
 * screen's static start method from a plain source activity, then builds the screen from the
 * intent that call recorded, so the start method's own intent is what launches the screen. Setup
 * runs TestSupport.resetNotificationMonitor and creates the source activity before every test.
 */
package com.daldevel.onekey.presenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldevel.onekey.presenter.ui.setting.ActivityAppSetting;
import com.daldevel.onekey.presenter.ui.transportcomplete.ActivityTransportComplete;
import com.daldevel.onekey.ui.entities.trans.TransComplete;
import com.quamevo.transfer.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.core.common.base.R;

@RunWith(RobolectricTestRunner.class)
public class PresenterScreensTest {

    private Activity source;

    @Before
    public void start() throws ReflectiveOperationException {
        TestSupport.resetNotificationMonitor();
        source = Robolectric.setupActivity(Activity.class);
    }

    private <T extends Activity> ActivityController<T> started(Class<T> screen) {
        // Takes the intent last started by the source activity, so it must follow the screen's
        // start call; each call consumes one intent, which lets the transport test start two
        // screens in turn.
        return Robolectric.buildActivity(screen, shadowOf(source).getNextStartedActivity()).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheVersionAndNotificationAccess() {
        ActivityAppSetting.start(source);
        ActivityController<ActivityAppSetting> controller = started(ActivityAppSetting.class);
        ActivityAppSetting settings = controller.get();
        // The version label must show version 1.0, and notification access starts off.
        assertEquals(settings.getString(R.string.app_setting_version, "1.0"), text(settings, R.id.app_setting_version_tv));
        assertEquals(settings.getString(R.string.app_setting_notify_off), text(settings, R.id.app_setting_notify_state_tv));

        // Writing the listener service's component into this secure setting marks it as enabled;
        // pausing and resuming makes the screen read it again and show access as on.
        Settings.Secure.putString(settings.getContentResolver(), "enabled_notification_listeners",
                "com.quamevo.transfer/com.daldevel.clean.NotificationCleanService");
        controller.pause().resume();
        assertEquals(settings.getString(R.string.app_setting_notify_on), text(settings, R.id.app_setting_notify_state_tv));

        // Tapping the row must open the system notification-listener settings, checked through the
        // intent the application recorded.
        settings.findViewById(R.id.app_setting_notify_row).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(settings.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Checks a transport-complete screen: its title, then a list of exactly two rows, a head row
     * showing the given text and an item row whose view is the advert view itself.
     */
    private void assertTransportComplete(int title, int head) {
        ActivityTransportComplete screen = started(ActivityTransportComplete.class).get();
        assertEquals(screen.getString(title), screen.getTitle());
        ListAdapter rows = ((ListView) screen.findViewById(R.id.transport_complete_list)).getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals(TransComplete.TYPE_HEAD, ((TransComplete) rows.getItem(0)).type);
        assertEquals(screen.getString(head), ((TextView) rows.getView(0, null, null)).getText().toString());
        TransComplete advert = (TransComplete) rows.getItem(1);
        assertEquals(TransComplete.TYPE_ITEM, advert.type);
        // Reference equality: the adapter must return the entry's advert view as the row, not a
        // wrapper around it.
        assertTrue(advert.AD == rows.getView(1, null, null));
    }

    @Test
    public void transportCompleteSaysWhatCompletedAboveAnAdvert() {
        ActivityTransportComplete.startSend(source);
        assertTransportComplete(R.string.transport_complete_send, R.string.transport_complete_send_head);
        ActivityTransportComplete.startReceive(source);
        assertTransportComplete(R.string.transport_complete_receive, R.string.transport_complete_receive_head);
    }
}
