// Stand-in for aFileChooser's FileChooserActivity (not served here): lists the folders and files
// of external storage; a folder opens, a file is returned as the result's data Uri.
package com.ipaulpro.afilechooser;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooserActivity extends ListActivity {
    private File dir;
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File folder) {
        dir = folder;
        files.clear();
        File[] list = folder.listFiles();
        if (list != null) {
            // The listing includes hidden entries whose names start with a dot, whereas
            // aFileChooser leaves them out.
            Arrays.sort(list);
            files.addAll(Arrays.asList(list));
        }
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = files.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        File parent = dir.getParentFile();
        if (dir.equals(Environment.getExternalStorageDirectory()) || parent == null) {
            super.onBackPressed();
        } else {
            show(parent);
        }
    }
}
