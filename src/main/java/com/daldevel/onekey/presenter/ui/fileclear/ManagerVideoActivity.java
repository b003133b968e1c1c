/*
 * Keeps files whose name ends in a video extension, ignoring case; accept runs on the scanning
 * thread once per file found.
 */
package com.daldevel.onekey.presenter.ui.fileclear;

import android.app.Activity;

import java.io.File;

/**
 * Lists the videos under external storage.
 */
public class ManagerVideoActivity extends AbstractFileListActivity {

    public static void start(Activity activity) {
        start(activity, ManagerVideoActivity.class);
    }

    @Override
    protected boolean accept(File file) {
        return hasExtension(file, "mp4", "3gp", "mkv", "avi", "mov");
    }
}
