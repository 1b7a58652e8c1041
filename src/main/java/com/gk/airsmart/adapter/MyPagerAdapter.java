/*
 * Feeds a ViewPager from a fixed list of page views and returns each view itself as the page key,
 * so isViewFromObject can compare by identity. When the pager asks for page 0, 1 or 2,
 * instantiateItem first looks up that page's widgets by id, tags them and stores them in static
 * fields, then adds the view to the container. destroyItem only removes it again. The static
 * fields belong to the class rather than to one adapter, stay null until their page has been
 * instantiated, and are overwritten by each later instantiation.
 */
package com.gk.airsmart.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gk.airsmart.main.R;
import com.gk.airsmart.widget.DragListView;

import java.util.List;

/*
 * PagerAdapter是与ViewPager等一起使用的，page已有的初始化与否、是否显示、生命周期的控制并不是由ViewPager自己管理的，
 * 而是通过ViewPager加载的PagerAdapter管理的，在Adapter中重写相应的函数，从而对page进行生命周期的管理
 */
public class MyPagerAdapter extends PagerAdapter {

	/**
	 * Order matters: instantiateItem looks up playlist ids at index 0, now-playing ids at index 1
	 * and the lyric id at index 2. A view at the wrong index makes findViewById return null, and
	 * the following setTag then throws.
	 */
	public List<View> mListViews;//存储三个显示页面：播放列表、播放信息和歌词
	static DragListView myPlayList;//播放列表
	static TextView mPlayList_null;//空播放列表时的提示信息
	static TextView mLyric_null;//空歌词列表时的提示信息
	static ImageView albumart;//专辑图片
	static SeekBar pSeek;//播放进度条
	static SeekBar vSeek;//播放音量条
	static TextView songtitle;//歌名
	static TextView artistname;//歌手名
	static TextView nowtime;//已经播放时间
	static TextView sumTime;//歌曲总时间
	
	/**
	 * The list is kept by reference, so getCount follows its current size.
	 */
	public MyPagerAdapter(List<View> mListViews){
		this.mListViews = mListViews;
	}
	
	@Override
	public int getCount() {
		return mListViews.size();//返回页数
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {//判断视图是否就是instantiateItem返回的对象
		return (view == object);
	}
	
	/**
	 * Create the page for the given position. 
	 */
	@Override
	public Object instantiateItem(View container, int whichPage){//每次滑入当前视图时调用（当前或者下一个）
		System.out.println("XXXXXXXinstantiateItem-->"+whichPage);
		// Any index above 2 skips the lookups and only adds and returns the view.
		if(whichPage == 0){
			System.out.println("初始化第一页");
			myPlayList = (DragListView) mListViews.get(whichPage).findViewById(R.id.drag_playlist);
			myPlayList.setTag("PlayList01P");
			mPlayList_null = (TextView) mListViews.get(whichPage).findViewById(R.id.playlist_null);
			mPlayList_null.setTag("PlayListNULL");
		}
		else if(whichPage == 1){
			System.out.println("初始化第二页");
			albumart = (ImageView) mListViews.get(whichPage).findViewById(R.id.default_cover);
			albumart.setTag("Albumart02p");
			songtitle = (TextView) mListViews.get(whichPage).findViewById(R.id.songTitle);
			songtitle.setTag("SongTitle02P");
			artistname = (TextView) mListViews.get(whichPage).findViewById(R.id.artistName);
			artistname.setTag("ArtistName02p");
			nowtime = (TextView) mListViews.get(whichPage).findViewById(R.id.nowTime);
			nowtime.setTag("NowTime02p");
			sumTime = (TextView) mListViews.get(whichPage).findViewById(R.id.sumTime);
			sumTime.setTag("SumTime02p");
			pSeek = (SeekBar) mListViews.get(whichPage).findViewById(R.id.playing_seekbar); 
			pSeek.setTag("PBar02p");
			vSeek = (SeekBar) mListViews.get(whichPage).findViewById(R.id.volume_seekbar); 
			vSeek.setTag("VBar02p");
		}
		else if(whichPage == 2){
			System.out.println("初始化第三页");
			mLyric_null = (TextView) mListViews.get(whichPage).findViewById(R.id.lyric_null);
			mLyric_null.setTag("LyricNULL");
		}
		((ViewPager)container).addView(mListViews.get(whichPage), 0);//将视图mListViews添加到容器里
		return mListViews.get(whichPage);//返回刚刚添加的视图
	}
	
	/**
     * Remove a page for the given position. 
     */
	@Override
	public void destroyItem(View container, int position, Object object){
		((ViewPager)container).removeView(mListViews.get(position));
	}

	/**
	 * No batching is needed, because instantiateItem and destroyItem change the container at once.
	 */
	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no state, so recreated pages come only from mListViews.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	} 
}
