/*
 * Binds a list of rdioJsonNewReleases objects to grid cells from item_rdiogridview, each showing a
 * cover, a name, an artist and a song count. Covers load asynchronously through the ImageLoader
 * singleton, using display options prepared once in the constructor. The loading listener keeps
 * each cover invisible until its bitmap has arrived and leaves it hidden if loading fails. Text
 * fields are filled synchronously after the load is requested.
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
import com.gk.airsmart.rdio.json.rdioJsonNewReleases;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class RdioReleasesGridViewAdapter extends BaseAdapter {

	View view;
	private Context context;
	private ArrayList<rdioJsonNewReleases> rjnrList;
	DisplayImageOptions options;// 图片加载选项

	/**
	 * considerExifParams makes the loader honour the image's EXIF orientation. EXACTLY_STRETCHED
	 * scales the decoded bitmap to exactly the target view's size, up or down.
	 */
	public RdioReleasesGridViewAdapter(Context context_,
			ArrayList<rdioJsonNewReleases> RjnrList, GridView Gv_rdio) {
		context = context_;
		rjnrList = RjnrList;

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
		return rjnrList.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the rdioJsonNewReleases object itself, typed as Object, so callers must
		// cast it.
		return rjnrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder fileholder = null;
		// The holder is created and tagged only for a freshly inflated cell; a recycled cell gets
		// it back through getTag and has every field rebound.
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
		String imageUrl = rjnrList.get(position).getIcon();
		// The listener below reads the cover view through this final copy of the holder.
		final FileViewHolder holder = fileholder;
		// Hiding the view on start keeps a reused cell from showing the previous release's cover.
		// onLoadingComplete is the only callback that shows it.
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

		fileholder.titleView.setText(rjnrList.get(position).getName());
		fileholder.artistView.setText(rjnrList.get(position).getArtist());
		// For example, a length of 8 becomes "8 songs".
		fileholder.albumsLength.setText(rjnrList.get(position).getLength()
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
