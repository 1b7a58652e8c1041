/*
 * Fills grid cells from a list of rdioJsonHeavyRotation objects with a cover, a name, an artist
 * and a song count, inflated from item_rdiogridview. The cover is fetched asynchronously through
 * the Universal Image Loader singleton, using one set of options built in the constructor.
 * Callbacks hide the cover while loading or after a failure and show it once loaded. ImageLoader
 * must have been initialised with a configuration before the first getView, or displayImage
 * throws.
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

public class RdioHeavyGridViewAdapter extends BaseAdapter{
	
	View view;
	private Context context;
	private ArrayList<rdioJsonHeavyRotation> rjhrList;
	DisplayImageOptions options;//图片加载选项
	/**
	 * The options are built once and shared by every cell. They cache to memory and disk, and
	 * RGB_565 decodes at 2 bytes per pixel instead of 4, halving bitmap memory.
	 */
	public RdioHeavyGridViewAdapter(Context context_, ArrayList<rdioJsonHeavyRotation> RjhrList,GridView Gv_rdio) {
		context = context_;
		rjhrList = RjhrList;
		
		// 显示图片的配置
		 options =  new DisplayImageOptions.Builder()
		    	        .cacheInMemory(true)//是否缓存到内存
		    	        .cacheOnDisk(true)//是否缓存到外存
		    	        .considerExifParams(true)
		    	        .bitmapConfig(Bitmap.Config.RGB_565)
		    	        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		    	        .build();
	}

	@Override
	public int getCount() {
		return rjhrList.size();
	}

	@Override
	public Object getItem(int position) {
		return rjhrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder fileholder = null;
		// A new cell keeps its four looked-up views in a holder set as its tag. A recycled cell
		// reads the holder back, and all four views are rebound below.
		if (convertView == null) {
			convertView =  (RelativeLayout)((LayoutInflater) context.getSystemService(
		          Context.LAYOUT_INFLATER_SERVICE)).inflate(
		      			R.layout.item_rdiogridview, null);

			fileholder = new FileViewHolder();
			fileholder.imageView = (ImageView) convertView
					.findViewById(R.id.image_item);
			fileholder.titleView = (TextView) convertView
					.findViewById(R.id.textview_item);
			fileholder.artistView = (TextView) convertView
			 		.findViewById(R.id.textview_item2);
			fileholder.albumsLength = (TextView) convertView
			 		.findViewById(R.id.textview_item3);
			convertView.setTag(fileholder);
		} else {
			fileholder = (FileViewHolder) convertView.getTag();
		}

		// 加载图片
		
		String imageUrl = rjhrList.get(position).getIcon();
		// A final copy lets the anonymous listener reach this cell's holder.
		final FileViewHolder holder = fileholder;
		// The cover stays invisible from the start of loading until success, so a recycled cell
		// does not show its old picture meanwhile; after a failure it stays hidden.
		ImageLoader.getInstance().displayImage(imageUrl, fileholder.imageView, options, new SimpleImageLoadingListener(){
			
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
		},new ImageLoadingProgressListener(){
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});
		
		fileholder.titleView.setText(rjhrList.get(position).getName());
		fileholder.artistView.setText(rjhrList.get(position).getArtist());
		// For example, a length of 12 shows "12 songs".
		fileholder.albumsLength.setText(rjhrList.get(position).getLength()+" songs");
		return convertView;
	}
	
	static class FileViewHolder {
		ImageView imageView;//基本上就是Cover Art
		TextView titleView;//名称
		TextView artistView;//歌手名
		TextView albumsLength;//歌曲数
	}
}
