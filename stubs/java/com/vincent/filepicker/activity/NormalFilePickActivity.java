/*
 * Stand-in for MultiType FilePicker's file screen (not served by the registries here): lists the
 * files on the device's storage whose suffix is one of the extra "Suffix", lets the user tick up
 * to "MaxNumber" of them and returns them under "ResultPickFILE". The image picker stand-in uses
 * it too, with its own limit message.
 */
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NormalFilePickActivity extends Activity {

    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra("MaxNumber", 1);
        String limitMessage = getIntent().getStringExtra("LimitMessage");
        // This stub finds files by walking the external storage folders itself, in onCreate on the
        // main thread, unlike the library, which loads them through a media store query in the
        // background.
        collect(Environment.getExternalStorageDirectory(), Arrays.asList(getIntent().getStringArrayExtra("Suffix")));

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
                Toast.makeText(this, limitMessage != null ? limitMessage : "You can select up to " + max + " files", Toast.LENGTH_SHORT).show();
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> {
            ArrayList<NormalFile> picked = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                if (list.isItemChecked(i)) {
                    picked.add(new NormalFile(files.get(i).getAbsolutePath(), files.get(i).getName()));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", picked));
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list);
        setContentView(layout);
    }

    private void collect(File folder, List<String> suffixes) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (child.isDirectory()) {
                collect(child, suffixes);
            } else if (suffixes.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US))) {
                files.add(child);
            }
        }
    }
}
