/*
 * Walks all of external storage on a background thread, keeps the files the subclass's accept
 * takes, and shows them as multiple-choice rows. beans and the adapter rows share indices, and
 * each bean's select flag is the lasting selection: show clears the ListView's choices and
 * rebuilds rows and checks from beans, so selections survive a delete. Delete removes only files
 * whose delete succeeds; the rest stay listed and selected.
 */
package com.daldevel.onekey.presenter.ui.fileclear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldevel.onekey.ui.entities.clearfile.BIgFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.core.common.base.R;

/**
 * Lists the files under external storage that a subclass accepts; rows can be selected, and
 * Delete removes the selected files and their rows.
 */
public abstract class AbstractFileListActivity extends AppCompatActivity {

    private final List<BIgFileBean> beans = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Called on the scanning thread once per file found, so it must not touch the UI.
     */
    protected abstract boolean accept(File file);

    /**
     * Package-private; each subclass exposes a public start that passes its own class.
     */
    static void start(Activity activity, Class<? extends AbstractFileListActivity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Every file under dir and its subfolders; none when dir is missing.
     */
    public static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<>();
        // Null when dir is missing, not a folder or unreadable, which yields an empty list;
        // subfolders are walked depth first by recursion.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /**
     * Whether the file's name ends in one of the extensions, in any case.
     */
    static boolean hasExtension(File file, String... extensions) {
        // Locale.ROOT keeps the lowercasing the same in every locale; example: "Song.MP3" becomes
        // "song.mp3" and matches "mp3", while a file named just "mp3" does not.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (name.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The file's row: name, path and size, read once, off the main thread.
     */
    public static BIgFileBean toBean(File file) {
        BIgFileBean bean = new BIgFileBean();
        bean.setFileName(file.getName());
        bean.setFilePath(file.getPath());
        // Size is read here once, so show and its total use the stored value rather than the disk.
        bean.setFileSize(file.length());
        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        ListView list = findViewById(R.id.file_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                beans.get(position).setSelect(list.isItemChecked(position)));
        Button delete = findViewById(R.id.file_list_action);
        delete.setText(R.string.file_list_delete);
        delete.setOnClickListener(v -> deleteSelected());

        new Thread(() -> {
            List<BIgFileBean> found = new ArrayList<>();
            for (File file : listFiles(Environment.getExternalStorageDirectory())) {
                if (accept(file)) {
                    found.add(toBean(file));
                }
            }
            runOnUiThread(() -> {
                beans.addAll(found);
                show();
            });
        }).start();
    }

    private void deleteSelected() {
        // The iterator's remove keeps the loop valid while beans shrinks.
        for (Iterator<BIgFileBean> it = beans.iterator(); it.hasNext(); ) {
            BIgFileBean bean = it.next();
            if (bean.isSelect() && new File(bean.getFilePath()).delete()) {
                it.remove();
            }
        }
        show();
    }

    private void show() {
        ListView list = findViewById(R.id.file_list);
        list.clearChoices();
        adapter.clear();
        long total = 0;
        for (BIgFileBean bean : beans) {
            adapter.add(bean.getFileName() + "  " + Formatter.formatFileSize(this, bean.getFileSize())
                    + "\n" + bean.getFilePath());
            // The row just added is the last one, at count minus one; its check is restored from
            // the bean.
            list.setItemChecked(adapter.getCount() - 1, bean.isSelect());
            total += bean.getFileSize();
        }
        ((TextView) findViewById(R.id.file_list_summary)).setText(beans.isEmpty()
                ? getString(R.string.file_list_none)
                : getString(R.string.file_list_total, beans.size(), Formatter.formatFileSize(this, total)));
    }
}
