/*
 * Fills one list either with active notifications, read at once from NotificationMonitor, or with
 * files found on a background thread under the folders named in a string array resource. The files
 * and notifications lists both feed show, which rebuilds the adapter from them. Only one of the
 * two is filled, and which one it is also decides whether sizes are shown. Clean empties both
 * lists after acting on them and leaves its result in the summary.
 */
package com.daldevel.onekey.presenter.ui.clean;

import android.app.Notification;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.service.notification.StatusBarNotification;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldevel.clean.NotificationMonitor;
import com.daldevel.onekey.presenter.ui.fileclear.AbstractFileListActivity;
import com.daldevel.onekey.ui.entities.clearfile.BIgFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.common.base.R;

/**
 * Scans for what one clean tool removes, chosen by the int extra ACTION_TYPE: 1 short-video junk,
 * 2 notifications, 4 WeChat junk. Clean removes all that is listed.
 */
public class ScanActivity extends AppCompatActivity {

    /**
     * ACTION_TYPE values; a missing extra or any value other than 2 or 4 scans the video folders.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_NOTIFY = 2;
    private static final int TYPE_WECHAT = 4;

    private final List<BIgFileBean> files = new ArrayList<>();
    private final List<StatusBarNotification> notifications = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.file_list)).setAdapter(adapter);
        Button clean = findViewById(R.id.file_list_action);
        clean.setText(R.string.scan_clean);
        clean.setOnClickListener(v -> clean());

        int type = getIntent().getIntExtra("ACTION_TYPE", TYPE_VIDEO);
        if (type == TYPE_NOTIFY) {
            setTitle(R.string.fm_toolboxes_common_tool_clean_notify);
            // With no connected listener the array is empty, which leads show to the
            // nothing-to-clean text.
            notifications.addAll(Arrays.asList(NotificationMonitor.getInstance(this).getNotifications()));
            show();
            return;
        }
        setTitle(type == TYPE_WECHAT ? R.string.fm_toolboxes_common_tool_clean_wechat
                : R.string.fm_toolboxes_common_tool_clean_video);
        String[] folders = getResources().getStringArray(
                type == TYPE_WECHAT ? R.array.scan_folders_wechat : R.array.scan_folders_video);
        // The file walk fills a local list off the main thread; only the main thread touches files
        // and the adapter.
        new Thread(() -> {
            List<BIgFileBean> found = new ArrayList<>();
            for (String folder : folders) {
                for (File file : AbstractFileListActivity.listFiles(
                        new File(Environment.getExternalStorageDirectory(), folder))) {
                    found.add(AbstractFileListActivity.toBean(file));
                }
            }
            runOnUiThread(() -> {
                files.addAll(found);
                show();
            });
        }).start();
    }

    /**
     * The total size of the listed files; notifications have none.
     */
    private String size() {
        long total = 0;
        for (BIgFileBean file : files) {
            total += file.getFileSize();
        }
        // A non-empty notifications list marks notification mode, where the size slot of
        // file_list_total is left blank.
        return notifications.isEmpty() ? Formatter.formatFileSize(this, total) : "";
    }

    /**
     * Deletes the files, or cancels the notifications, and says how many went and what was freed.
     */
    private void clean() {
        // Notifications count as removed without checking the cancel; a file counts only when
        // delete returns true, and only those files add to freed. Example: three files of 2 MB
        // with one failing delete give count 2 and 4 MB freed.
        int count = notifications.size();
        long freed = 0;
        for (BIgFileBean file : files) {
            if (new File(file.getFilePath()).delete()) {
                count++;
                freed += file.getFileSize();
            }
        }
        for (StatusBarNotification notification : notifications) {
            NotificationMonitor.getInstance(this).cancel(notification);
        }
        String cleaned = getString(R.string.scan_cleaned, count,
                notifications.isEmpty() ? Formatter.formatFileSize(this, freed) : "");
        files.clear();
        notifications.clear();
        // show writes its own summary, so the cleaned text is set after it to stay on screen.
        show();
        ((TextView) findViewById(R.id.file_list_summary)).setText(cleaned);
    }

    /**
     * Lists the files with their sizes, or the notifications by app and title, under their count
     * and total; with nothing listed the screen says there is nothing to clean.
     */
    private void show() {
        adapter.clear();
        for (BIgFileBean file : files) {
            adapter.add(file.getFileName() + "  " + Formatter.formatFileSize(this, file.getFileSize()));
        }
        for (StatusBarNotification notification : notifications) {
            adapter.add(appName(notification.getPackageName()) + ": "
                    + notification.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
        }
        // An empty list also disables the clean button until something is listed again.
        boolean empty = adapter.isEmpty();
        ((TextView) findViewById(R.id.file_list_summary)).setText(empty
                ? getString(R.string.scan_nothing)
                : getString(R.string.file_list_total, adapter.getCount(), size()));
        findViewById(R.id.file_list_action).setEnabled(!empty);
    }

    private String appName(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // Falls back to the raw package name when that app cannot be found by the package
            // manager.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
