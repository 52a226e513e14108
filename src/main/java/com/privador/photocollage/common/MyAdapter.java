/*
 * Fills a RecyclerView with one row per frame drawable in frame_list, each overlaying that frame
 * on the same picked image, which Picasso loads from a file path. Every bind also starts a
 * two-step status sequence on optional views: it sets colours and "Processing Images..." at once,
 * shows "Preparing Templates..." after one second, and hides the top layout one second later.
 * Tapping a frame shows a toast when isFrom is true. Otherwise it stores the tapped position in
 * the static selected_frame. It then either swaps the frame on MyFrameProcessPage in place, when
 * txtProcess is null, or starts that activity with the image and frame as extras.
 */
package com.privador.photocollage.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privador.photocollage.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    /**
     * Static, so every instance shares it; it stays null until the first accepted tap and then
     * holds an index into frame_list.
     */
    public static Integer selected_frame;
    private final Activity context;
    private final ArrayList<Integer> frame_list;
    private final String mSelectedImage;
    private final View viewOne;
    private final LinearLayout llTopViewFrame;
    private final View viewTwo;
    private final TextView txtProcess;
    private boolean isFrom;
    /**
     * Read from the screen width in onCreateViewHolder, which runs before any bind of that holder,
     * so it is set before the Picasso resize uses it.
     */
    private int mDeviceWidth;


    public MyAdapter(Activity context, ArrayList<Integer> frame_list, String selectImages, View viewOne, View viewTwo, LinearLayout linearLayoutOne, TextView txtProcess, boolean isFrom) {
        this.context = context;
        this.frame_list = frame_list;
        this.mSelectedImage = selectImages;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.llTopViewFrame = linearLayoutOne;
        this.txtProcess = txtProcess;
        this.isFrom = isFrom;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.frame_child, parent, false);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        mDeviceWidth = displayMetrics.widthPixels;
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (viewOne != null) {
            viewOne.setBackgroundResource(R.color.blue);
        }
        if (viewTwo != null) {
            viewTwo.setBackgroundResource(R.color.white);
        }
        if (txtProcess != null) {
            txtProcess.setText("Processing Images...");
        }
        // Each bind posts its own timer chain, so scrolling queues several chains; each applies
        // the same end state, so repeats only redo it.
        timer1();

        // The bitmap is resized to a device-width square, for example 1080 x 1080 on a
        // 1080-px-wide screen, with centerInside keeping the aspect ratio; RGB_565 uses 2 bytes
        // per pixel instead of 4.
        Picasso.with(context).load("file:///" + mSelectedImage).centerInside().resize(mDeviceWidth, mDeviceWidth).config(Bitmap.Config.RGB_565).into(holder.src_image);
        holder.frame_image.setImageResource(frame_list.get(position));

        holder.frame_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isFrom) {
                    Toast.makeText(context, "Minimum 2 image select for create photo collage", Toast.LENGTH_SHORT).show();
                } else {
                    // position is the final value captured at bind time, so it is the index this
                    // row was bound with.
                    selected_frame = position;
                    // A null txtProcess means the adapter runs inside the frame page, so the
                    // static frameView is updated directly and no new activity is opened.
                    if(txtProcess == null){
                        MyFrameProcessPage.frameView.setImageResource(frame_list.get(position));
                    }else {
                        Intent intent = new Intent(context, MyFrameProcessPage.class);
                        intent.putExtra("where","myAdapter");
                        intent.putExtra("arrayImage", mSelectedImage);
                        intent.putExtra("selectedFrame", frame_list.get(position));
                        context.startActivity(intent);
                        context.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    }

                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return frame_list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView src_image;
        private final ImageView frame_image;


        public MyViewHolder(View itemView) {
            super(itemView);
            src_image = itemView.findViewById(R.id.src_image);
            frame_image = itemView.findViewById(R.id.frame_image);

        }
    }


    /**
     * new Handler() attaches to the calling thread's looper, the main thread during binding, so
     * both delayed steps run on the UI thread: the first at 1000 ms and the second 1000 ms after
     * that.
     */
    private void timer1() {
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (viewOne != null) {
                    viewOne.setBackgroundResource(R.color.blue);
                }
                if (viewTwo != null) {
                    viewTwo.setBackgroundResource(R.color.blue);
                }
                if (txtProcess != null) {
                    txtProcess.setText("Preparing Templates...");
                }
                timer2();
            }

        }, 1000);
    }

    private void timer2() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (llTopViewFrame != null) {
                    llTopViewFrame.setVisibility(View.GONE);
                }

            }
        }, 1000);
    }


}
