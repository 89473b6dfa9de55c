/*
 * Binds a list of uploaded recordings to rows and plays them one at a time. Each row shows a
 * title, a description joined from five fields, the duration as HH:mm:ss, a create time, a delete
 * button and a panel that expands to show a play button, an elapsed-time label and a seek bar.
 * Playback goes through RecorderPlayer's static methods. While playing, a background thread adds
 * 0.1 s to mTime every 100 ms and posts a tick, and the handler writes that time into the current
 * row's label and bar. Row views and per-row widgets are cached by position. Deleting calls the
 * server, flags matching local records, removes the row and resets every row through closeAll.
 */
package com.zenvabex.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvabex.bean.CurrentBean;
import com.zenvabex.bean.RecorderBean;
import com.zenvabex.bean.ResultBean;
import com.zenvabex.bean.UploadItemBean;
import com.zenvabex.bean.UploadList;
import com.zenvabex.dao.MyDb;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.RecorderPlayer;
import com.zenvabex.view.UploadDeleteDialog;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

public class UploadRecorderAdapter extends BaseAdapter{

	private List<Object> list;
	/**
	 * 播放条真是赋值给这个
	 */
	private SeekBar currentProgressBar;
	/**
	 * Elapsed-time label of the row that receives ticks. The handler picks it on the first message
	 * after a play press.
	 */
	private TextView currentTime;
	private boolean isPlaying=false;//播放状态
	/**
	 * Position of the row whose play button was pressed last. The seek listener compares it to
	 * decide whether a paused time belongs to the dragged row.
	 */
	private int mPosition = 7777777;
	/**
	 * Elapsed playback in seconds. It goes up by 0.1 per tick, is set to the seek target and goes
	 * back to 0 on completion or clearMedia.
	 */
	private float mTime;
	private static final int MSG_AUDIO_PREPARED = 1;
	/**
	 * True when the next play press must call playSound from the start rather than resume. It goes
	 * false on start and back to true on completion, on a missing URL and in clearMedia.
	 */
	private boolean isStart = true;
	private boolean isclicked;
	private boolean isNotResumed=false;
	private String token;
	/**
	 * Per position, that row's elapsed-time label and seek bar, read by the handler, the seek
	 * listener and the completion callback.
	 */
	private HashMap<Integer,CurrentBean> map = new HashMap<>();
	/**
	 * One inflated view per position, reused in place of convertView, so each position keeps its
	 * own widgets.
	 */
	private HashMap<Integer,View> mViews = new HashMap<>();
	/**
	 * Per position, the row's expandable panel and whether it is expanded.
	 */
	private HashMap<Integer,UploadItemBean> itemMap = new HashMap<>();
	/**
	 * Play buttons gathered on every bind, so that stopHandler and startHandler can reset all of
	 * their icons.
	 */
	private List<ImageView> mPlays = new ArrayList<>();
	private int clickPosition = 7777778;
	private List<LinearLayout> mll_list = new ArrayList<>();

	private int currentProgress=0;
	/**
	 * True after a play press paused playback, and false again after the next press starts or
	 * resumes it.
	 */
	private boolean isPause=false;

	/**
	 * Backing list, created lazily by getUploadRecorderAdapterData for the caller to fill.
	 */
	List<UploadList> myuploads;
	
	/**
	 * 绑定数据
	 */
	public List<UploadList>getUploadRecorderAdapterData(){
		// Returns the same list each time for the caller to fill. The caches are cleared so that
		// getView inflates fresh views and rebuilds per-row state, because positions may now hold
		// different items.
		if(myuploads==null){
			myuploads = new ArrayList<>();
		}
		mViews.clear();
		mPlays.clear();
		mll_list.clear();
		map.clear();
		itemMap.clear();
		return myuploads;
	}
	

	@Override
	public int getCount() {
		// A list that has not been created counts as empty.
		return myuploads==null?0:myuploads.size();
	}

	@Override
	public Object getItem(int position) {
		return myuploads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		final View view;
		// Views are looked up by position, not taken from convertView, so a position always gets
		// back the view it was first given.
		if(mViews.get(position)==null){
			holder = new ViewHolder();
			view = View.inflate(parent.getContext(), R.layout.item_upload_recorder, null);
			holder.item_upload_recorder_title = (TextView) view.findViewById(R.id.item_upload_recorder_title);
			holder.item_upload_recorder_desc = (TextView) view.findViewById(R.id.item_upload_recorder_desc);
			holder.item_upload_recorderTime = (TextView) view.findViewById(R.id.item_upload_recorderTime);
			holder.item_upload_modify_totalTime = (TextView) view.findViewById(R.id.item_upload_modify_totalTime);
			holder.item_upload_recorder_modefydate = (TextView) view.findViewById(R.id.item_upload_recorder_modefydate);
			holder.item_upload_recorder_delete = (TextView) view.findViewById(R.id.item_upload_recorder_delete);
			holder.item_upload_recorder_all = (LinearLayout) view.findViewById(R.id.item_upload_recorder_all);
			holder.item_upload_modify_ll = (LinearLayout) view.findViewById(R.id.item_upload_modify_ll);
			holder.item_upload_modify_play = (ImageView) view.findViewById(R.id.item_upload_modify_play);
			holder.item_upload_modify_currentTime = (TextView) view.findViewById(R.id.item_upload_modify_currentTime);
			holder.item_upload_modify_progressBar = (SeekBar) view.findViewById(R.id.item_upload_modify_progressBar);
			view.setTag(holder);
			mViews.put(position, view);
		}else{
			view = mViews.get(position);
			holder = (ViewHolder) view.getTag();
		}
		if(myuploads!=null){
			// Read on every bind; the delete request sends it.
			token = PreferenceUtil.getString(parent.getContext(), "token", "");
			final UploadList uploadList = myuploads.get(position);
			holder.item_upload_recorder_title.setText(uploadList.getTitle());
			holder.item_upload_recorder_desc.setText(uploadList.getRegion()+"-"+uploadList.getDeputy()+"-"+
					uploadList.getHospital()+"-"+uploadList.getDoctor()+"-"+uploadList.getNumber());
			String timeLength = uploadList.getTimeLength();
			int duration = 0;
			// A value with a dot is read as seconds and turned into milliseconds, and a whole
			// number is used as milliseconds. For example, "12.5" gives 12500 and "90000" gives
			// 90000, shown as 00:01:30.
			if(timeLength.contains(".")){
				float fduration = Float.valueOf(timeLength);
				duration = (int)(fduration*1000);
			}else{
				duration = Integer.parseInt(timeLength);
			}
			// Formatting a Date in GMT turns the millisecond count into HH:mm:ss with no time-zone
			// shift: 12500 gives 00:00:12.
			Date date = new Date(duration);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String showTime = format.format(date);
			holder.item_upload_recorderTime.setText(showTime);
			holder.item_upload_recorder_modefydate.setText(uploadList.getCreateTime());
			holder.item_upload_modify_totalTime.setText(showTime);
			// The bar counts whole seconds (12500 / 1000 = 12), the same unit as mTime.
			holder.item_upload_modify_progressBar.setMax(duration/1000);
			holder.item_upload_modify_progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
					// map holds this row's own bar, which is the same widget as seekBar because
					// both come from this holder.
					CurrentBean currentBean = map.get(position);
					TextView currentTime = currentBean.getCurrentTime();
					SeekBar currentProgressBar = currentBean.getCurrentProgressBar();
					int progress = currentProgressBar.getProgress();
					boolean isPlaying = RecorderPlayer.getIsPlaying();
					// While playing, the player jumps to the dragged second and mTime is set to
					// match, so the ticks carry on from there. Otherwise the bar snaps back to the
					// paused time of the paused row, or to 0.
					if(isPlaying){
						// seekTo takes milliseconds and the bar holds seconds, so second 7 becomes
						// 7000.
						RecorderPlayer.seekTo(progress*1000);
						mTime = progress;
					}else{
						Toast.makeText(parent.getContext(), "请先播放", 0).show();
						if(!isPause){
							mTime = 0;
						}
						// Example: if row 2 was paused at mTime 4.6, a drag on row 2 snaps back to
						// 5, and a drag on any other row snaps to 0.
						currentProgressBar.setProgress(isPause&&position==mPosition?Math.round(mTime):0);
					}
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					
				}
			});
			
			// The bound position is read back from the tag at click time and names the row to
			// remove.
			holder.item_upload_recorder_delete.setTag(position);
			holder.item_upload_recorder_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final int mposition = (int) v.getTag();
					UploadDeleteDialog dialog=new UploadDeleteDialog(parent.getContext(), R.style.Dialog);
					dialog.setOnUploadDeleteDialogTouchListener(new UploadDeleteDialog.OnUploadDeleteDialogTouchListener() {
	
						@Override
						public void onConfirm() {
							
							// The id and title come from the item bound in this getView call.
							int aid = uploadList.getAid();
							final String title = uploadList.getTitle();
							OkGo.<ResultBean>post("https://api.example/app/recoding/deleteById")
							.params("id", aid)
							.params("token", token)
							.execute(new JsonCallback<ResultBean>() {

								@Override
								public void onSuccess(ResultBean resultBean, Call call,
										Response response) {
									if(resultBean!=null){
										// A result of 0 is treated as success; any other result
										// shows the server's message.
										if(resultBean.getResult()==0){
											// Every local record with the same title is flagged
											// deleted with 1. Records are matched by title, not by
											// the server id.
											MyDb db = new MyDb(parent.getContext());
											List<RecorderBean> query = db.query();
											for (int i = 0; i < query.size(); i++) {
												if(query!=null&&query.size()>0){
													RecorderBean recorderBean = query.get(i);
													if(recorderBean.getTitle().equals(title)){
														db.modifyIsDelete(recorderBean.getId(),1);
													}
												}
											}
											isclicked = false;
											if(myuploads!=null&&myuploads.size()>0){
												// Removes the row at the tagged position and
												// refreshes the list. closeAll(true) then collapses
												// every cached panel, resets icons, times and bars,
												// and releases the player.
												myuploads.remove(mposition);
												notifyDataSetChanged();
												
												Toast.makeText(parent.getContext(), "删除成功", 0).show();
												mPosition = 7777777;
												closeAll(true);
											}
										}else{
											Toast.makeText(parent.getContext(), resultBean.getMsg(), 0).show();
										}
									}
								}
							});
						}
						
						@Override
						public void onCancle() {
							
						}
					});
					dialog.show();
				}
			});
			
			mll_list.add(holder.item_upload_modify_ll);

			holder.item_upload_recorder_all.setTag(position);
			holder.item_upload_recorder_all.setOnClickListener(new View.OnClickListener() {
				
				private LinearLayout showll;

				@Override
				public void onClick(View v) {
					
					final int mposition = (int) v.getTag();
					// The clicked row's panel is toggled and every other row in map is collapsed.
					// Each collapse calls closeAll(false), which resets every row's icon, time and
					// bar and releases the player, so opening one row stops any playback when
					// other rows are cached.
					for (final Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
						Integer in = (Integer) iterator.next();
						if(in.intValue()==mposition){
							UploadItemBean itemBean = itemMap.get(mposition);
							showll = itemBean.getmLL();
							boolean isclicked = itemBean.getIsclicked();
							if(isclicked){
								// A new bean keeps the same panel with the flag flipped.
								UploadItemBean bean = new UploadItemBean();
								bean.setIsclicked(false);
								bean.setmLL(showll);
								itemMap.put(mposition, bean);
								showll.setVisibility(View.GONE);
							}else{
								UploadItemBean bean = new UploadItemBean();
								bean.setIsclicked(true);
								bean.setmLL(showll);
								itemMap.put(mposition, bean);
								showll.setVisibility(View.VISIBLE);
							}
						}else{
							UploadItemBean itemBean = itemMap.get(in);
							showll = itemBean.getmLL();
							itemBean.setIsclicked(false);
							showll.setVisibility(View.GONE);
							closeAll(false);
						}
					}
				}

			});
			
			// Filled only the first time a position is bound. Since views are cached by position,
			// the stored widgets belong to the view this method returns.
			if(!map.keySet().contains(position)){
				CurrentBean bean = new CurrentBean();
				bean.setCurrentProgressBar(holder.item_upload_modify_progressBar);
				bean.setCurrentTime(holder.item_upload_modify_currentTime);
				map.put(position, bean);
			}
			
			if(!itemMap.keySet().contains(position)){
				UploadItemBean itemBean = new UploadItemBean();
				itemBean.setIsclicked(false);
				itemBean.setmLL(holder.item_upload_modify_ll);
				itemMap.put(position, itemBean);
			}
			
			mPlays.add(holder.item_upload_modify_play);
			
			holder.item_upload_modify_play.setTag(position);
			holder.item_upload_modify_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final ImageView play = (ImageView) v;
					final int position = (int) play.getTag();
					if(mPosition!=position){
						mPosition = position;
					}
					// The button stays off until playback has started or resumed. With no mp3 URL
					// nothing plays and the button is reset.
					play.setEnabled(false);//防止快速点击，在播放的时候禁用button
					play.setClickable(false);
					// Pausing sets isPlaying false, which ends the tick loop, and drops pending
					// ticks. isPause lets a later drag snap back to the paused time.
					if(isPlaying){
						isPause=true;
						play.setEnabled(true);
						play.setClickable(true);
						isPlaying = false;
						play.setImageResource(R.drawable.bofangjian);
						RecorderPlayer.pause();
						handler.removeCallbacksAndMessages(null);
					}else{
						isPause=false;
						isPlaying = true;
						// isSend makes the handler treat the message sent next, which carries this
						// position, as choosing this row's label and bar rather than as a tick. It
						// is sent before any tick thread starts, so the target is set first.
						isSend = true;
						isNotResumed = true;
						Message msg = new Message();
						msg.what = MSG_AUDIO_PREPARED;
						msg.obj = position;
						handler.sendMessage(msg);
						play.setImageResource(R.drawable.zanting);
						// A fresh start plays the row's mp3 URL; otherwise the paused player
						// resumes and mTime carries on from its paused value.
						if(isStart){
							isStart = false;
							final UploadList muploadList = myuploads.get(position);
							String filePath = muploadList.getMp3Url();
							if(filePath!=null){
	 							RecorderPlayer.playSound(parent.getContext(), filePath, new MediaPlayer.OnCompletionListener() {
	
	 								@Override
	 								public void onCompletion(MediaPlayer mp) {
	 									// On completion the label shows the full duration, parsed
	 									// as in getView. The state is reset so that the next press
	 									// starts from the beginning, and the player is stopped and
	 									// reset.
	 									String timeLength = muploadList.getTimeLength();
	 									int mduration = 0;
	 									if(timeLength.contains(".")){
	 										float fduration = Float.valueOf(timeLength);
	 										mduration = (int)(fduration*1000);
	 									}else{
	 										mduration = Integer.parseInt(timeLength);
	 									}
	 									CurrentBean currentBean = map.get(position);
	 									TextView time = currentBean.getCurrentTime();
	 									
	 									Date curdate = new Date(Math.round(mduration));
	 									SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
	 									curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
	 									String curshowTime = curformat.format(curdate);
	 									time.setText(curshowTime);
	 									isPlaying = false;
	 									isStart= true;
	 									isNotResumed = false;
	 									mTime = 0;
	 									play.setImageResource(R.drawable.bofangjian);
	 									mp.stop();
	 									mp.reset();
	 								}
	 							});
	 							// Each start or resume makes a new thread and stores it in
	 							// myThread. Any older thread then sees it is no longer myThread
	 							// and leaves its loop.
	 							myThread = new Thread(voiceLevelRunnable);
								myThread.start();
								play.setEnabled(true);//准备好后可以点了
								play.setClickable(true);
							}else{
								// With no URL the state goes back to stopped. The row was already
								// chosen as the target, but no ticks come because no thread
								// starts.
								isStart = true;
								isPlaying = false;
								isNotResumed = false;
								play.setImageResource(R.drawable.bofangjian);
								play.setEnabled(true);
								play.setClickable(true);
							}
						}else{
							RecorderPlayer.resume();
							myThread = new Thread(voiceLevelRunnable);
							myThread.start();
							play.setEnabled(true);//准备好后可以点了
							play.setClickable(true);
						}
					}					
				}
			});
		}
		return view;
	}
	
	private class ViewHolder {
		private TextView item_upload_recorder_title,item_upload_recorder_desc,
		item_upload_recorderTime,item_upload_modify_totalTime,
		item_upload_recorder_modefydate,item_upload_recorder_delete;
		private ImageView item_upload_modify_play;
		private TextView item_upload_modify_currentTime;
		private SeekBar item_upload_modify_progressBar;
		private LinearLayout item_upload_recorder_all,item_upload_modify_ll;
	}
	
	/**
	 * Stops the ticks by clearing isPlaying and myThread and shows the play icon on every gathered
	 * button. The player is left as it is.
	 */
	public void stopHandler(){
		isPlaying=false;
		handler.removeCallbacksAndMessages(null);
		myThread = null;
		if(mPlays != null){
			for (int i = 0; i < mPlays.size(); i++) {
				mPlays.get(i).setImageResource(R.drawable.bofangjian);
			}
		}
	}
	
	/**
	 * Only resets the icons of every gathered button.
	 */
	public void startHandler(){
		if(mPlays != null){
			for (int i = 0; i < mPlays.size(); i++) {
				mPlays.get(i).setImageResource(R.drawable.bofangjian);
			}
		}
	}

	/**
	 * Clears per-row caches and elapsed time. mPlays and the player are left as they are.
	 */
	public void reset(){
		map.clear();
		mViews.clear();
		mll_list.clear();
		itemMap.clear();
		isNotResumed = false;
		mTime = 0;
	}
	

	/**
	 * Releases the player and resets the flags, so that the next press starts with playSound.
	 */
	private void clearMedia() {
		isPlaying = false;
		isStart = true;
		isNotResumed = false;
		RecorderPlayer.relese();
		mTime = 0;
		stopHandler();
		myThread = null;
	}
	
	/**
	 * 关掉所有的下滑栏，图片更换，时间置零
	 * 
	 * @param isColse 是否关下滑栏 
	 */
	public void closeAll(boolean isColse) {
		// Visits each cached view. itemMap has an entry for each of them because getView fills
		// both for every bound position. With isColse false the panels stay as they are.
		if (mViews != null) {
			for (Iterator iterator = mViews.keySet().iterator(); iterator.hasNext();) {
				Integer in = (Integer) iterator.next();
				if (isColse) {
					UploadItemBean itemBean = itemMap.get(in);
					itemBean.getmLL().setVisibility(View.GONE);
				}
				View view = mViews.get(in);
				ImageView mPlayButton = (ImageView) view.findViewById(R.id.item_upload_modify_play);
				mPlayButton.setImageResource(R.drawable.bofangjian);

				TextView time = (TextView) view.findViewById(R.id.item_upload_modify_currentTime);
				SeekBar mSeekBar = (SeekBar) view.findViewById(R.id.item_upload_modify_progressBar);

				// Time 0 formats as 00:00:00.
				Date curdate = new Date(0);
				SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
				curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
				String curshowTime = curformat.format(curdate);
				time.setText(curshowTime);
				mSeekBar.setProgress(0);
			}
		}
		clearMedia();
	}

	private Runnable voiceLevelRunnable = new Runnable() {
		public void run() {
			// Adds 0.1 s to mTime every 100 ms and posts a tick for as long as isPlaying stays
			// true and this thread is still myThread. Pausing, completing or clearing sets it
			// false, and starting a newer thread replaces myThread; either ends the loop.
			while (isPlaying && Thread.currentThread() == myThread) {
				try {
					Thread.sleep(00 + 100);
					mTime = mTime + 0.1f;
					handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Volatile so that the tick thread sees when the main code replaces this field or sets it to
	 * null.
	 */
	volatile Thread myThread = new Thread(voiceLevelRunnable);
	private boolean isSend = false;
	/**
	 * A Handler built without a Looper uses the looper of the thread that creates the adapter.
	 * Ticks from the background thread therefore update widgets on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				// Only the play-press message carries a position; tick messages carry none.
				if (isSend) {
					isSend = false;
					if (msg.obj != null) {
						int currentPosition = (int) msg.obj;
						if (map != null) {
							CurrentBean currentBean = map.get(currentPosition);
							currentProgressBar = currentBean.getCurrentProgressBar();
							currentTime = currentBean.getCurrentTime();
						}
					}
				} else {
					// Example: mTime 4.6 becomes 4600 ms, shown as 00:00:04, and sets the bar to
					// round(4.6) = 5.
					Date curdate = new Date(Math.round(mTime * 1000));
					SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
					curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
					String curshowTime = curformat.format(curdate);
					// Before any row has been chosen, the ticks change nothing.
					if(currentTime != null && currentProgressBar != null){
						currentTime.setText(curshowTime);
						currentProgressBar.setProgress(Math.round(mTime));
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
