// Stand-in for com.obsez.android.lib.filechooser.ChooserDialog (android-file-chooser): a dialog listing the folders
// and the files with the given extensions under the start folder; a tap on a file hands its path and file to the listener.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Context context;
    private boolean dirOnly;
    private boolean allowHidden;
    private List<String> suffixes = new ArrayList<>();
    private File folder = Environment.getExternalStorageDirectory();
    private int titleRes;
    private int okRes;
    private int cancelRes;
    private Result result;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /** dirOnly lists folders alone and chooses the open folder with the ok button. */
    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.suffixes = Arrays.asList(suffixes);
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        if (startFile != null) {
            File file = new File(startFile);
            folder = file.isDirectory() ? file : file.getParentFile();
        }
        return this;
    }

    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onEntryClick(entries.get(position)));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(list);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        if (dirOnly) {
            builder.setPositiveButton(okRes != 0 ? okRes : android.R.string.ok, (d, which) -> choose(folder));
        }
        builder.setNegativeButton(cancelRes != 0 ? cancelRes : android.R.string.cancel, null);
        dialog = builder.create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
        return this;
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            folder = file;
            refresh();
        } else {
            dialog.dismiss();
            choose(file);
        }
    }

    private void choose(File file) {
        if (result != null) {
            result.onChoosePath(file.getAbsolutePath(), file);
        }
    }

    /** Lists ".." (when there is a parent), then the folders, then the matching files, each by name. */
    private void refresh() {
        entries.clear();
        adapter.clear();
        File parent = folder == null ? null : folder.getParentFile();
        if (parent != null) {
            entries.add(parent);
            adapter.add("..");
        }
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (boolean directories : new boolean[]{true, false}) {
                for (File file : files) {
                    if (file.isDirectory() == directories && (allowHidden || !file.isHidden())
                            && (directories || (!dirOnly && matches(file.getName())))) {
                        entries.add(file);
                        adapter.add(directories ? file.getName() + "/" : file.getName());
                    }
                }
            }
        }
    }

    private boolean matches(String name) {
        if (suffixes.isEmpty()) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && suffixes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
