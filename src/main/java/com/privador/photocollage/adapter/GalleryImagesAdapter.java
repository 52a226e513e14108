/*
 * Lists saved images from file paths and, on a tap, opens a screen chosen by the mode string
 * passed to the constructor. In EDIT mode it looks the path up through MyDatabaseHelper. It opens
 * MyFrameProcessPage when the stored value is "one" and FrameProcessPage otherwise, finishing any
 * open EditViewCreationActivity first. Any exception in that path, including one from a path with
 * no row, ends in a toast. In VIEW mode it opens CreationViewActivity with the tapped index and
 * the whole path list, and any other mode ignores taps.
 */
package com.privador.photocollage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.privador.photocollage.CreationViewActivity;
import com.privador.photocollage.EditViewCreationActivity;
import com.privador.photocollage.FrameProcessPage;
import com.privador.photocollage.R;
import com.privador.photocollage.common.MyDatabaseHelper;
import com.privador.photocollage.common.MyFrameProcessPage;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryImagesAdapter extends RecyclerView.Adapter<GalleryImagesAdapter.MyViewHolder> {

    private Activity context;
    private ArrayList<String> array;
    private View itemView;
    /**
     * Reset to null on each EDIT tap and then filled from the database, so it never carries a
     * value from an earlier tap.
     */
    private String check;
    private InterstitialAd mInterstitialAd;
    /**
     * Compared case-insensitively, so "edit" and "EDIT" choose the same branch.
     */
    private String isFrom;

    public GalleryImagesAdapter(Activity context, ArrayList<String> arrayList, String fromCreation) {
        this.context = context;
        this.array = arrayList;
        this.isFrom = fromCreation;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_images_data, parent, false);
        return (new MyViewHolder(itemView));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("ImagesGallery", array.get(position));
        Picasso.with(context).load("file://" + array.get(position)).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom.equalsIgnoreCase("EDIT")) {
                    try {
                        MyDatabaseHelper db = new MyDatabaseHelper(context);
                        // The third column (index 2) of the first matching row decides which
                        // editing screen opens.
                        Cursor r = db.getCheck(array.get(position));
                        check = null;
                        if (r.moveToNext()) {
                            // If no row matches, check stays null, and equals throws into the
                            // catch below.
                            check = r.getString(2);
                        }
                        // The cursor and helper are closed before any activity starts.
                        r.close();
                        db.close();
                        if (check.equals("one")) {
                            // EditViewCreationActivity exposes a static reference; finishing it
                            // before the editor starts removes that screen from the back stack.
                            if (EditViewCreationActivity.activity != null) {
                                EditViewCreationActivity.activity.finish();
                            }
                            // Both branches send the same extras, where = "gallery" and the photo
                            // path; only the target class differs.
                            Intent t = new Intent(context, MyFrameProcessPage.class);
                            t.putExtra("where", "gallery");
                            t.putExtra("photo", array.get(position));
                            context.startActivity(t);
                            // Called right after startActivity so the slide animation applies to
                            // this transition.
                            context.overridePendingTransition(R.anim.anim_slide_in_left,
                                    R.anim.anim_slide_out_left);
                        } else {
                            if (EditViewCreationActivity.activity != null) {
                                EditViewCreationActivity.activity.finish();
                            }
                            Intent t = new Intent(context, FrameProcessPage.class);
                            t.putExtra("where", "gallery");
                            t.putExtra("photo", array.get(position));
                            context.startActivity(t);
                            context.overridePendingTransition(R.anim.anim_slide_in_left,
                                    R.anim.anim_slide_out_left);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Selected image is not priority for editing.", Toast.LENGTH_SHORT).show();
                    }
                } else if(isFrom.equalsIgnoreCase("VIEW")){
                    // The index travels as a String, so position 3 becomes "3", and the list
                    // travels as a Serializable ArrayList.
                    Intent intent = new Intent(context, CreationViewActivity.class);
                    intent.putExtra("pos", position + "");
                    intent.putExtra("arrayList", array);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                }
            }
        });
        getItemId(position);
    }

    @Override
    public int getItemCount() {
        return array.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);

        }
    }
}
