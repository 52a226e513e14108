/*
 * Binds a list of drawable resource ids to rows whose stickers image is loaded by Picasso at 480
 * by 480. A tap on that image is handed to the stickerInterface registered through setItemLisner,
 * with the whole list and the tapped position, so the listener chooses what to do with the
 * sticker. The row's own click listener does nothing.
 */
package com.privador.photocollage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privador.photocollage.R;
import com.privador.photocollage.view.PuzzleView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.MyViewHolder>{

	private final PuzzleView mpuzzleView;
	private View itemView;
	private final List<Integer> array;
	private final Activity context;
	/**
	 * Stays null until setItemLisner is called.
	 */
	stickerInterface mStickerInterface;
	
	public StickersAdapter(List<Integer> array, Activity context , PuzzleView puzzleView) {
		this.array = array;
	    this.context = context;
		this.mpuzzleView = puzzleView;
	}
	
	@Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_stickers_data, parent, false);

        return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		
		Picasso.with(context).load(array.get(position)).resize(480, 480).into(holder.imgStickers);
		holder.itemView.setTag(position);
		// An empty listener still makes the row clickable, so taps outside the image are consumed
		// without any action.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}

	@Override
	public int getItemCount() {
		return array.size();
	}
	
	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView imgStickers;
		
		public MyViewHolder(View view){
		super(view);
		imgStickers = view.findViewById(R.id.stickers);
		// The listener is attached once per holder, not on each bind, so it reads the position at
		// tap time instead of capturing it.
		imgStickers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// setItemLisner must be called before the first tap. getAdapterPosition() returns
				// the current position, or NO_POSITION while it is pending, and then the tap is
				// ignored.
				if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
				mStickerInterface.stickerItemLisner(array, getAdapterPosition());
			}
		});

		}
	}

	/**
	 * Replaces any listener set earlier. Only one receives taps.
	 */
	public void setItemLisner(stickerInterface stickerInterface) {
		this.mStickerInterface = stickerInterface;
	}

	public interface stickerInterface{

		public void stickerItemLisner(List<Integer> array, int pos);

	}
}
