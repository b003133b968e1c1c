package com.quamevo.transfer;

import android.provider.Settings;
import android.widget.ListAdapter;

import com.daldevel.clean.NotificationMonitor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.SimpleFileServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper until background work has handed its result over, for up to 10 s.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit; on timeout it returns quietly, and the caller's
        // asserts then fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Robolectric keeps static fields between tests, while each test has its own application; the
     * enabled listeners are cached too, and an empty setting refreshes them.
     */
    public static void resetNotificationMonitor() throws ReflectiveOperationException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners", "");
        // The name must match the field declared in NotificationMonitor, or getDeclaredField
        // throws NoSuchFieldException.
        Field instance = NotificationMonitor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Serves dir's files on this machine at the port of the string libs_api_base_url.
     */
    public static HttpServer serve(Path dir) {
        // The file server takes only an absolute root, and binding fails while another server
        // still holds port 8765.
        HttpServer server = SimpleFileServer.createFileServer(new InetSocketAddress("localhost", 8765),
                dir.toAbsolutePath(), SimpleFileServer.OutputLevel.NONE);
        server.start();
        return server;
    }

    public static List<String> rows(ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null item into "null" rather than throwing.
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }
}
