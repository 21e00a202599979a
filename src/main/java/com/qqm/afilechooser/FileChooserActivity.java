package com.qqm.afilechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortetia.android.util.FileUtil;
import com.nortetia.daoluceliang.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the aFileChooser screen: browses the folders under the storage root that
 * FileUtil.getSd uses, lists the files whose names end with one of the extensions in the
 * "format" extra (split on the "split" extra, e.g. ".txt/.xls"), and returns the tapped file as
 * RESULT_OK with a file:// Uri in the result Intent's data. A tapped folder is opened; the first
 * entry goes up one folder while below the root.
 */
public class FileChooserActivity extends Activity {

    private File root;
    private String[] formats;
    private final List<File> files = new ArrayList<File>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filechooser_activity);
        String format = getIntent().getStringExtra("format");
        String split = getIntent().getStringExtra("split");
        if (format != null) {
            formats = split == null ? new String[]{format} : format.split(Pattern.quote(split));
        }
        root = new File(FileUtil.getSd(this, ""));
        pathView = (TextView) findViewById(R.id.filechooser_path);
        ListView listView = (ListView) findViewById(R.id.filechooser_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    show(file);
                } else {
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    finish();
                }
            }
        });
        show(root);
    }

    private void show(File dir) {
        pathView.setText(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        if (!dir.equals(root) && dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            adapter.add("../ 上一级");
        }
        File[] children = dir.listFiles();
        if (children == null) {
            children = new File[0];
        }
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory()) {
                files.add(f);
                adapter.add(f.getName() + "/");
            }
        }
        for (File f : children) {
            if (f.isFile() && accepts(f.getName())) {
                files.add(f);
                adapter.add(f.getName());
            }
        }
    }

    private boolean accepts(String name) {
        if (formats == null) {
            return true;
        }
        for (String ext : formats) {
            if (name.toLowerCase().endsWith(ext.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
