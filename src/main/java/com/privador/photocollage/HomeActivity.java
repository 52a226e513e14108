/*
 * Lets the user pick photos from the device and turn them into a collage or a framed image. A
 * background task loads every photo into a four-column grid, and each selection appends that
 * photo's path to selectedPaths, up to the adapter's maximum of 9. Collage with two or more photos
 * fills the horizontal strip with PuzzleLayoutHelper's layouts for that count. Frame, or Collage
 * with one photo, fills it with the one-frame MyAdapter. Both show the progress row llTop. Tapping
 * a layout sends the paths, theme id and piece count to FrameProcessPage. Returning to this screen
 * clears the whole selection.
 */
package com.privador.photocollage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privador.photocollage.adapter.PhotoAdapterReplaceImage;
import com.privador.photocollage.adapter.PuzzleAdapter;
import com.privador.photocollage.common.MyAdapter;
import com.privador.photocollage.common.MyFrameProcessPage;
import com.privador.photocollage.view.PuzzleLayout;
import com.privador.photocollage.view.layout.PuzzleLayoutHelper;
import com.xiaopo.flying.poiphoto.GetAllPhotoTask;
import com.xiaopo.flying.poiphoto.PhotoManager;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import net.yazeed44.imagepicker.model.ImageEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the device's photos in a grid, each tap picks one (up to 9); "Collage" and "Frame" fill
 * the strip below with layouts or frames for the picked photos, and a tap there opens an editor.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private PhotoAdapterReplaceImage mPhotoAdapter;
    /**
     * Paths in tap order; showFrames uses only the first one, and showLayouts passes all of them
     * in this order.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private RecyclerView recyclerStrip;
    private View viewOne;
    private View viewTwo;
    private LinearLayout llTop;
    private TextView txtProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        recyclerStrip = findViewById(R.id.recycler_strip);
        recyclerStrip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        viewOne = findViewById(R.id.view_one);
        viewTwo = findViewById(R.id.view_two);
        llTop = findViewById(R.id.ll_top);
        txtProcess = findViewById(R.id.txt_process);
        findViewById(R.id.btn_collage).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_view_creations).setOnClickListener(this);
        findViewById(R.id.btn_edit_creations).setOnClickListener(this);
        // MyAdapter saves the tapped index and MyFrameProcessPage looks it up in this list, so both
        // use MyFrameProcessPage's one-frame list.
        MyFrameProcessPage.frame_list.clear();
        MyFrameProcessPage.frame_list.add(R.drawable.arrow_bottom);
        loadPhotos();
    }

    /** Back from another screen: picking starts afresh. */
    @Override
    protected void onRestart() {
        super.onRestart();
        selectedPaths.clear();
        // onPhotoSelected overwrote the title with a count, so the app's own label is put back.
        setTitle(getApplicationInfo().loadLabel(getPackageManager()));
        // With no adapter the strip is empty, so layouts built from the old paths can no longer be
        // tapped.
        recyclerStrip.setAdapter(null);
        llTop.setVisibility(View.GONE);
    }

    private void loadPhotos() {
        RecyclerView recyclerPhotos = findViewById(R.id.recycler_photos);
        mPhotoAdapter = new PhotoAdapterReplaceImage();
        // The selection listener compares against getMaxCount, so this one value sets the cap.
        mPhotoAdapter.setMaxCount(9);
        recyclerPhotos.setAdapter(mPhotoAdapter);
        recyclerPhotos.setLayoutManager(new GridLayoutManager(this, 4));

        PhotoManager photoManager = new PhotoManager(recyclerPhotos.getContext());

        // The grid stays empty until the task's onPostExecute hands over the photo list.
        new GetAllPhotoTask() {
            @Override
            protected void onPostExecute(List<Photo> photos) {
                super.onPostExecute(photos);

                mPhotoAdapter.refreshData(photos);
            }

        }.execute(photoManager);

        // Past the cap, a tap adds nothing, but the title is still rewritten, e.g. a tenth tap
        // leaves "9 selected".
        mPhotoAdapter.setOnPhotoSelectedListener(new PhotoAdapterReplaceImage.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Photo photo, int position) {
                if (selectedPaths.size() < mPhotoAdapter.getMaxCount()) {
                    selectedPaths.add(photo.getPath());
                }
                setTitle(selectedPaths.size() + " selected");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collage:
            case R.id.btn_frame:
                // Traced cases: no photos gives a toast; Collage with 3 gives showLayouts; Collage
                // with 1 gives showFrames(true); Frame with any count gives showFrames(false).
                if (selectedPaths.isEmpty()) {
                    Toast.makeText(this, "Select a photo first", Toast.LENGTH_SHORT).show();
                } else if (v.getId() == R.id.btn_collage && selectedPaths.size() >= 2) {
                    showLayouts();
                } else {
                    // Collage mode with one photo builds MyAdapter with isFrom true, so its tap
                    // only asks for a second photo.
                    showFrames(v.getId() == R.id.btn_collage);
                }
                break;
            case R.id.btn_view_creations:
                openCreations("VIEW");
                break;
            case R.id.btn_edit_creations:
                openCreations("EDIT");
                break;
        }
    }

    private void showFrames(boolean isFrom) {
        llTop.setVisibility(View.VISIBLE);
        // The frame strip gets only the first picked path, even when several are selected.
        recyclerStrip.setAdapter(new MyAdapter(this, MyFrameProcessPage.frame_list, selectedPaths.get(0),
                viewOne, viewTwo, llTop, txtProcess, isFrom));
    }

    private void showLayouts() {
        llTop.setVisibility(View.VISIBLE);
        // A copied array, so the click listener below keeps these paths even after onRestart
        // clears selectedPaths.
        final String[] paths = selectedPaths.toArray(new String[0]);
        PuzzleAdapter puzzleAdapter = new PuzzleAdapter(this, paths, viewOne, viewTwo, llTop, txtProcess);
        puzzleAdapter.setNeedDrawBorder(true);
        puzzleAdapter.setNeedDrawOuterBorder(true);
        recyclerStrip.setAdapter(puzzleAdapter);
        // Asks for layouts with as many pieces as photos; the bitmaps are null, so the thumbnails
        // are drawn without pictures.
        puzzleAdapter.refreshData(PuzzleLayoutHelper.getAllThemeLayout(paths.length), null);
        puzzleAdapter.setOnItemClickListener(new PuzzleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PuzzleLayout puzzleLayout, int themeId) {
                ArrayList<ImageEntry> images = new ArrayList<>();
                for (String path : paths) {
                    // Each path is wrapped as an ImageEntry, since the editor receives the list
                    // under "arrayImage".
                    images.add(new ImageEntry(path));
                }
                Intent intent = new Intent(HomeActivity.this, FrameProcessPage.class);
                intent.putExtra("where", "home");
                intent.putExtra("arrayImage", images);
                // themeId is the layout's position in the strip, matching the index
                // PuzzleUtil.getPuzzleLayout looks up.
                intent.putExtra("theme_id", themeId);
                // getBorderSize returns the layout's number of pieces.
                intent.putExtra("piece_size", puzzleLayout.getBorderSize());
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    private void openCreations(String mode) {
        Intent intent = new Intent(this, EditViewCreationActivity.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }
}
