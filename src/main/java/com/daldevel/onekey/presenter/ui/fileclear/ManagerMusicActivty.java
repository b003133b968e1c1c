/*
 * Keeps files whose name ends in a music extension, ignoring case; accept runs on the scanning
 * thread once per file found.
 */
package com.daldevel.onekey.presenter.ui.fileclear;

import android.app.Activity;

import java.io.File;

/**
 * Lists the music under external storage.
 */
public class ManagerMusicActivty extends AbstractFileListActivity {

    public static void start(Activity activity) {
        start(activity, ManagerMusicActivty.class);
    }

    @Override
    protected boolean accept(File file) {
        return hasExtension(file, "mp3", "wav", "aac", "flac", "m4a", "ogg");
    }
}
