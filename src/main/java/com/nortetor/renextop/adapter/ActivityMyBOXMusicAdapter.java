/*
 * Lists music tracks and lets each row either download its file into /sdcard/renextop or play it
 * from there. getView marks a track as existing when a file in that directory matches the track
 * link's cache name, then picks the row icon from the existing flag, playingPosition and the
 * player state. A click plays or pauses an existing track through the one shared MediaPlayer, or
 * starts a DownloadThread. The thread posts its result to handler, which marks the row as
 * downloaded and clears downloadingPostion.
 */
package com.nortetor.renextop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.ab.util.AbFileUtil;
import com.nortetor.renextop.R;
import com.nortetor.renextop.entity.Music;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityMyBOXMusicAdapter extends BaseAdapter {

	/**
	 * One MediaPlayer serves every row, so only one track plays at a time, and playingPosition
	 * tells which row it belongs to.
	 */
	public MediaPlayer mp = new MediaPlayer();
	private Context context;
	private ArrayList<Music> mlist;
	private List<ImageView> images = new ArrayList<ImageView>();
	private int playingPosition = -1;// -1没播放，其它正在播放对应的position
	private int downloadingPostion = -1;// -1没下载，其它正在下载对应的position
	
	// 图片缓存
	private AbImageLoader mAbImageLoader = null;

	public ActivityMyBOXMusicAdapter(Context context, ArrayList<Music> list) {
		this.context = context;
		mlist = list;
		// 初始化图片下载类
		mAbImageLoader = AbImageLoader.getInstance(context);
		// When a track ends, the player is reset for reuse, the playing index is cleared and the
		// rows are redrawn so the icon returns to the downloaded state.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放器继续复用，只重置不释放
				mp.reset();
				playingPosition = -1;
				refreshUI();
			}
		});
		// Gives thread a starting value; this instance is never started.
		thread = new DownloadThread();
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@SuppressLint("SdCardPath")
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			convertView = View.inflate(context, R.layout.item_mybox_downlist, null);
			holder = new ViewHolder();
			holder.textView_number = (TextView) convertView
					.findViewById(R.id.textView_number);
			holder.textView_music_name = (TextView) convertView
					.findViewById(R.id.textView_music_name);
			holder.textView_author = (TextView) convertView
					.findViewById(R.id.textView_author);
			holder.textView_time = (TextView) convertView
					.findViewById(R.id.textView_time);
			holder.imageView_state = (ImageView) convertView
					.findViewById(R.id.imageView_state);
			holder.imageView_paying = (ImageView) convertView
					.findViewById(R.id.imageView_paying);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each distinct state ImageView is added once; recycled rows reuse views already in the
		// list.
		if (!images.contains(holder.imageView_state)) {
			images.add(holder.imageView_state);
		}
		
		final Music music= mlist.get(i);
		
		// A cached file matches when its name with everything from the last dot removed equals
		// this key, or, for a name without a dot after its first character, when the whole name
		// equals it.
		String fileNameNoMIME = AbFileUtil.getCacheFileNameFromUrl(music.getLink());
		File cacheDir = new File("/sdcard/renextop");
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		// listFiles gives null when the directory cannot be read; the scan is then skipped and the
		// track keeps its earlier existed flag.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (int s = 0; s < files.length; s++) {
				String fileName = files[s].getName();
				
				if (fileName.indexOf(".") > 0) {
					String name = fileName
							.substring(0, fileName.lastIndexOf("."));
					if (name.equals(fileNameNoMIME)) {
						music.setExisted(true); 
						music.setLocalUrl(files[s].getAbsolutePath());
						break;
					}
				} else {
					if (fileName.equals(fileNameNoMIME)) {
						music.setExisted(true); 
						music.setLocalUrl(files[s].getAbsolutePath());
						break;
					}
				}
			}
		}
		
		if (music.isExisted()) {
			holder.imageView_state.setBackgroundResource(R.mipmap.music_downloaded_btn2x);
			holder.imageView_paying.setVisibility(View.GONE);
			// The pause icon and the playing marker appear only when this row owns the player and
			// it is actually playing; when paused, the row looks like any downloaded track.
			if (playingPosition == i) {// 正在播放

				holder.imageView_state.setBackgroundResource(R.mipmap.music_pause_btn2x);

				if (!mp.isPlaying()) {// 不播放，暂停时，view的背景变为下载状态
					holder.imageView_state.setBackgroundResource(R.mipmap.music_downloaded_btn2x);
					holder.imageView_paying.setVisibility(View.GONE);
				} else {// 播放时，paying可见
					holder.imageView_paying.setVisibility(View.VISIBLE);
				}
			} else {
				holder.imageView_state.setBackgroundResource(R.mipmap.music_downloaded_btn2x);
			}
		} else {
			holder.imageView_state.setBackgroundResource(R.mipmap.musici_tobedownload_btn2x);
			holder.imageView_paying.setVisibility(View.GONE);
		}

		holder.imageView_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (music.isExisted()) {
					try {
						play(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					// A download starts when none is tracked or the previous thread has finished;
					// otherwise a toast asks the user to wait. downloadingPostion records which
					// row to mark when the thread reports success.
					if (downloadingPostion == -1) {
						
						thread = new DownloadThread();
						thread.setLink(mlist.get(i).getLink());
						thread.start();
						
						downloadingPostion = i;
					} else if (thread.isAlive()) {
						Toast.makeText(context, "请等待当前音乐完成后，再下载",
								Toast.LENGTH_SHORT).show();
					} else {
						thread = new DownloadThread();
						thread.setLink(mlist.get(i).getLink());
						thread.start();
						
						downloadingPostion = i;
					}
				}
			}
		});
		
		holder.textView_music_name.setText(music.getTitle());
		holder.textView_author.setText(music.getNickname());

		// The number shown is the zero-based position.
		holder.textView_number.setText(String.valueOf(i));
		return convertView;
	}

	/**
	 * Toggles pause and resume for the row already in the player; for any other row it stops the
	 * player, loads that track's local file and starts it, then redraws the rows.
	 */
	public void play(int position) throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {

		if (playingPosition == position) {
			if (mp.isPlaying()) {
				mp.pause();
			} else {
				mp.start();
			}
			playingPosition = position;
		} else {
			if (mp.isPlaying()) {
				mp.stop();
			}
			// prepare runs on the calling thread and returns only once the file is ready to play.
			mp.reset();
			mp.setDataSource(mlist.get(position).getLocalUrl());
			mp.prepare();
			mp.start();
			playingPosition = position;
		}
		refreshUI();
	}

	static class ViewHolder {
		TextView textView_number;
		TextView textView_music_name;
		TextView textView_author;
		TextView textView_time;
		ImageView imageView_state;
		ImageView imageView_paying;
	}

	public void refreshUI(){
		notifyDataSetChanged();
	}
	
	private class DownloadThread extends Thread {

		private String link;

		public String getLink() {
			return link;
		}

		public void setLink(String link) {
			this.link = link;
		}

		@Override
		public void run() {
			// A null result is reported as failure (-1), "0" as no storage card (-2) and any other
			// value as success (0).
			String pathString = AbFileUtil
					.downloadFile(link, "/sdcard/renextop");
			if (pathString == null) {
				handler.sendEmptyMessage(-1);
			} else if ("0".equals(pathString)) {
				handler.sendEmptyMessage(-2);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	}
	/**
	 * Created without a Looper argument, this Handler runs on the thread that constructs the
	 * adapter, so toasts and list changes posted from DownloadThread happen there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT)
						.show();
				break;
			case -2:
				Toast.makeText(context, "没有存储卡", Toast.LENGTH_SHORT).show();
				break;
			// Only success clears downloadingPostion; after -1 or -2 it keeps the old index, and
			// the next click starts a new download once thread.isAlive() is false.
			case 0:
				refreshUI();
				mlist.get(downloadingPostion).setExisted(true); //完成下载了，修改相应positon的状态
				downloadingPostion = -1;// 下载线程完成，回归-1状态
				break;
			}
			handler.removeCallbacks(thread);
		}
	};
	private DownloadThread thread;

}
