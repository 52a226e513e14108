package com.privador.photocollage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows the image just saved, whose File comes as the "Path" extra.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        File file = (File) getIntent().getSerializableExtra("Path");
        Picasso.with(this).load(file).into((ImageView) findViewById(R.id.img_saved));
    }
}
