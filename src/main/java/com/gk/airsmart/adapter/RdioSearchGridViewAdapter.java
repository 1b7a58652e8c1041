/*
 * Displays search results in a grid, one rdioJsonSearch per cell, with the cell built from
 * item_rdiogridview. Each call to getView reuses or creates a holder, starts an asynchronous cover
 * load through the ImageLoader singleton, and fills in name, artist and song count. The image
 * options, with memory and disk caching, RGB_565 decoding and exact stretching, are built once per
 * adapter. The cover view is invisible until a load completes and stays invisible after a failure.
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
import com.gk.airsmart.rdio.json.rdioJsonSearch;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class RdioSearchGridViewAdapter extends BaseAdapter {

	View view;
	private Context context;
	private ArrayList<rdioJsonSearch> rdioJsonSearchlist;
	DisplayImageOptions options;// 图片加载选项

	/**
	 * RGB_565 decodes at 2 bytes per pixel rather than 4, so a 300 by 300 cover takes 180,000
	 * bytes instead of 360,000. Caching in memory and on disk avoids refetching when cells scroll
	 * back into view.
	 */
	public RdioSearchGridViewAdapter(Context context_,
			ArrayList<rdioJsonSearch> RjsearchList, GridView Gv_rdio) {
		context = context_;
		rdioJsonSearchlist = RjsearchList;
		


		// 显示图片的配置
		options = new DisplayImageOptions.Builder().cacheInMemory(true)// 是否缓存到内存
				.cacheOnDisk(true)// 是否缓存到外存
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// The list is held by reference from the constructor, so the count follows its current
		// size.
		return rdioJsonSearchlist.size();
	}

	@Override
	public Object getItem(int position) {
		return rdioJsonSearchlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 显示搜索结果列表中的一项：封面、名称、歌手名和歌曲数。
	 * 
	 * @param position
	 *            当前搜索结果列表中的位置
	 * @param convertView
	 * @param parent
	 * @return
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder fileholder = null;
		// Only a freshly inflated cell gets a new holder attached as its tag. A recycled cell
		// takes its holder from the tag, and the views are then rebound for the new position.
		if (convertView == null) {
			convertView = (RelativeLayout) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_rdiogridview, null);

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
		String imageUrl = rdioJsonSearchlist.get(position).getIcon();
		// This final copy is what the anonymous listener captures.
		final FileViewHolder holder = fileholder;
		// The callbacks control only visibility. The cover is hidden on start and on failure and
		// shown only on completion, so a reused cell never shows the previous result's image
		// meanwhile.
		ImageLoader.getInstance().displayImage(imageUrl,
				fileholder.imageView, options,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.imageView.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.imageView.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder.imageView.setVisibility(View.VISIBLE);
					}

				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});

		fileholder.titleView.setText(rdioJsonSearchlist.get(position).getName());
		fileholder.artistView.setText(rdioJsonSearchlist.get(position).getArtist());
		// For example, a length of 20 is shown as "20 songs".
		fileholder.albumsLength.setText(rdioJsonSearchlist.get(position).getLength()
				+ " songs");
		return convertView;

	}

	static class FileViewHolder {
		ImageView imageView;// 基本上就是Cover Art
		TextView titleView;// 名称
		TextView artistView;// 歌手名
		TextView albumsLength;// 歌曲数
	}
}
