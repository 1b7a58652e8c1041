/*
 * Binds a list of heavy-rotation records to grid cells that show an icon, a name, an artist and a
 * song count. getView inflates a cell once, keeps its views in a FileViewHolder tag for reuse, and
 * then fills it from the record at that position. Icons are loaded asynchronously through
 * Universal Image Loader using the display options built in the constructor. Each icon stays
 * hidden while it loads or if loading fails, and becomes visible only when the bitmap arrives.
 */
package com.gk.airsmart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gk.airsmart.main.R;
import com.gk.airsmart.rdio.json.rdioJsonHeavyRotation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class RdioTopGridViewAdapter extends BaseAdapter{
	
	private ArrayList<rdioJsonHeavyRotation> rjhrList;
	View view;
	
	private Context context;
	
	/**
	 * Built once in the constructor and reused for every cell. Images are cached in memory and on
	 * disk, decoded as RGB_565 and stretched to the exact size of the target view.
	 */
	DisplayImageOptions options;
	
	static class FileViewHolder
	{
		ImageView imageView;
		TextView titleView;
		TextView artistView;
		TextView albumsLength;
	}
	
	/**
	 * The adapter keeps the caller's list by reference, so changes made to it later show up after
	 * notifyDataSetChanged.
	 */
	public RdioTopGridViewAdapter(Context context_,ArrayList<rdioJsonHeavyRotation> RjhrList, GridView Gv_rdio)
	{
		this.context = context_;
		this.rjhrList = RjhrList;
		
			options = new DisplayImageOptions.Builder()	    
	
		.cacheInMemory(true)
	
		.cacheOnDisk(true)
	
		.considerExifParams(true)
	
		.bitmapConfig(Bitmap.Config.RGB_565)
	
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	
		.build();	
		
		
	}
	
	public int getCount()
	{
		
			// A null list throws here, so the caller must pass a non-null list, even if it is
			// empty.
			return rjhrList.size();
	}
	
	public Object getItem(int  mPosition)
	{
		return rjhrList.get(mPosition);
	}
	/**
	 * Every item reports id 0, so the ids cannot tell positions apart.
	 */
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2)
	{
		
		// Declared final so that the image-loading listener below can capture it.
		final FileViewHolder holder;
		
		// A recycled cell already carries its holder as a tag, so its views are not looked up
		// again.
		if(convertView == null)
		{
			convertView = (RelativeLayout) ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_rdiogridview, null);
			
			holder = new FileViewHolder();
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
			holder.titleView = (TextView) convertView.findViewById(R.id.textview_item);
			holder.artistView = (TextView) convertView.findViewById(R.id.textview_item2);
            
			holder.albumsLength = (TextView) convertView.findViewById(R.id.textview_item3);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (FileViewHolder) convertView.getTag();
		}
		
		// Loading starts anew on every bind. Because the library targets the ImageView, a recycled
		// cell receives the new row's icon.
		String imageUrl = rjhrList.get(position).getIcon();
		ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				holder.imageView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.imageView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.imageView.setVisibility(View.VISIBLE);
			}
		}, new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});
		
		
		
		holder.titleView.setText(rjhrList.get(position).getName());
		
		holder.artistView.setText(rjhrList.get(position).getArtist());
		
		// The length is appended as is, so a length of 12 shows as "12 songs".
		holder.albumsLength.setText(rjhrList.get(position).getLength()+" songs");
		
		return convertView;
	
	}
	
	
	
}
