/*
 * Robolectric tests of file-list screens that filter external storage: the large-file screen keeps
 * files by size and the photo screen by extension. Files are made with setLength, so they reach
 * the wanted size without writing data, and each test waits until the list has rows.
 */
package com.daldevel.onekey.presenter.ui.fileclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import com.quamevo.transfer.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import app.core.common.base.R;

@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {

    private static File file(String path, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    private static ListView list(AbstractFileListActivity activity) throws Exception {
        ListView list = activity.findViewById(R.id.file_list);
        TestSupport.idleUntil(() -> !list.getAdapter().isEmpty());
        return list;
    }

    @Test
    public void listsLargeFilesAndDeletesTheSelectedOne() throws Exception {
        // A 10 MiB file and a 1 KiB file: only the larger must be listed, so the size limit lies
        // somewhere between 1024 and 10485760 bytes.
        File large = file("Download/movie.bin", 10L * 1024 * 1024);
        file("Download/note.txt", 1024);

        ListView list = list(Robolectric.setupActivity(BigFileActivity.class));
        List<String> rows = TestSupport.rows(list.getAdapter());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("movie.bin"));

        // Clicking row 0 selects it; the action button, found on the list's activity, then deletes
        // the selected file and its row goes.
        list.performItemClick(null, 0, 0);
        ((AbstractFileListActivity) list.getContext()).findViewById(R.id.file_list_action).performClick();
        assertFalse(large.exists());
        assertTrue(list.getAdapter().isEmpty());
    }

    @Test
    public void photosAreChosenByExtension() throws Exception {
        // Both files are 10 bytes, so only the extension can set them apart.
        file("DCIM/photo.jpg", 10);
        file("Music/song.mp3", 10);

        List<String> rows = TestSupport.rows(list(Robolectric.setupActivity(ManagerPhotoActivity.class)).getAdapter());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).startsWith("photo.jpg"));
    }
}
