/*
 * Opens a swipeable full-screen pager over the image file paths sent in the intent and starts it
 * at a given page. The pager asks its adapter for a view per page, and the adapter builds an
 * ImageView, has Picasso load the file into it and adds it to the container. When the pager drops
 * a page, the same view is removed again. The view itself is the page's key object.
 */
package com.privador.photocollage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the creation at "pos" (a String) of the "arrayList" paths; swiping moves through the rest.
 */
public class CreationViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_view);
        // Must be the serializable ArrayList put under "arrayList"; the adapter reads it for the
        // count and for each page for as long as the pager lives.
        final ArrayList<String> paths = (ArrayList<String>) getIntent().getSerializableExtra("arrayList");
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's object, so identity
                // is the whole match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(CreationViewActivity.this);
                Picasso.with(CreationViewActivity.this).load(new File(paths.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // "pos" must hold a decimal string, e.g. "3" opens the fourth image; Integer.parseInt
        // throws NumberFormatException on anything else.
        viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("pos")));
    }
}
