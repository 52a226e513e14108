package com.privador.photocollage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.privador.photocollage.adapter.GalleryImagesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved creations (the JPEGs in external storage's CollegeFrame/) in a grid, in the "VIEW" or
 * "EDIT" mode of the "mode" extra.
 */
public class EditViewCreationActivity extends AppCompatActivity {

    /**
     * This screen, so GalleryImagesAdapter can finish it when it opens an editor.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_view_creation);
        activity = this;
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "CollegeFrame").listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().toLowerCase().endsWith(".jpg")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_creations);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GalleryImagesAdapter(this, paths, getIntent().getStringExtra("mode")));
    }
}
