package com.daldevel.onekey.presenter.ui.fileclear;

import android.app.Activity;

import java.io.File;

/**
 * Lists the large files under external storage, those of 10 MB and more.
 */
public class BigFileActivity extends AbstractFileListActivity {

    public static void start(Activity activity) {
        start(activity, BigFileActivity.class);
    }

    @Override
    protected boolean accept(File file) {
        // 10 × 1024 × 1024 = 10,485,760 bytes; a file of exactly that size is listed.
        return file.length() >= 10L * 1024 * 1024;
    }
}
