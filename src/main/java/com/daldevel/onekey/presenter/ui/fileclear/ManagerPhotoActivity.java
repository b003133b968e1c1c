/*
 * Keeps files whose name ends in a photo extension, ignoring case; accept runs on the scanning
 * thread once per file found.
 */
package com.daldevel.onekey.presenter.ui.fileclear;

import android.app.Activity;

import java.io.File;

/**
 * Lists the photos under external storage.
 */
public class ManagerPhotoActivity extends AbstractFileListActivity {

    public static void start(Activity activity) {
        start(activity, ManagerPhotoActivity.class);
    }

    @Override
    protected boolean accept(File file) {
        return hasExtension(file, "jpg", "jpeg", "png", "gif", "webp");
    }
}
