/*
 * Backs a list of uploaded recordings. Each row shows the title, hospital-doctor-number, duration
 * and creation time, and a tap on the row expands a hidden panel with a play button, seek bar and
 * elapsed/total time. Row views are built once per position and kept in mViews, and per-position
 * maps hold each row's panel and time/seek widgets so click and timer code can reach any row.
 * Playback goes through the static RecorderPlayer; a worker thread adds 0.1 s to mTime every 100
 * ms and posts to a Handler that draws mTime onto the bound row. Delete asks for confirmation,
 * calls the server, marks matching local database rows as deleted and removes the item.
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
import com.zenvabex.dao.MyDb1;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.RecorderPlayer;
import com.zenvabex.view.UploadDeleteDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 录音上传列表adpater
 */
public class UploadRecorderAdapter1 extends BaseAdapter {
	//通讯的Handler的类型，用于刷新播放计时
	private static final int MSG_AUDIO_PREPARED = 1;
	//数据
	List<UploadList> myuploads;
	//默认false
	private boolean isPlaying = false;
	//默认true
	private boolean isStart = true;
	/**
	 * Index of the row whose play button was last pressed; the seek listener uses it to tell
	 * whether the paused time belongs to the dragged row. It is set back to this same value after
	 * a deletion.
	 */
	private int mPosition = 7777777;
	//默认false
	private boolean isNotResumed = false;
	/**
	 * Per-position time text and seek bar, registered once per position in getView; the Handler,
	 * the completion listener and the row click listener look rows up here.
	 */
	private HashMap<Integer, CurrentBean> map = new HashMap<>();
	/**
	 * Row views cached by position; getView returns the cached view instead of the recycled
	 * convertView, so each position keeps its own widgets. closeAll walks these to reset every
	 * row.
	 */
	private HashMap<Integer, View> mViews = new HashMap<>();
	/**
	 * Per-position expand state and panel layout, replaced by the row click listener on each
	 * toggle.
	 */
	private HashMap<Integer, UploadItemBean> itemMap = new HashMap<>();
	/**
	 * One entry is added per getView call, so the same button can appear more than once;
	 * stopHandler and startHandler reset every icon in it.
	 */
	private List<ImageView> mPlays = new ArrayList<>();
	private boolean isclicked;
	private int clickPosition = 7777778;
	private List<LinearLayout> mll_list = new ArrayList<>();
	/**
	 * Widgets of the row the Handler currently draws into, bound when a message arrives with
	 * isSend set.
	 */
	private TextView currentTime;
	private SeekBar currentProgressBar;
	private int currentProgress = 0;
	//当前播放时长
	private float mTime;
	//暂停
	private boolean isPause = false;
	/**
	 * Read from preferences on each getView and sent with the delete request.
	 */
	private String token;
	
	/**
	 * Returns the backing list, creating it on first use, so the caller fills it in place. Every
	 * per-row cache is cleared because views and widgets keyed by position would no longer match
	 * the new data.
	 */
	public List<UploadList> getUploadRecorderAdapterData(){
		if(myuploads == null ){
			myuploads = new ArrayList<>();
		}
		mViews.clear();
		mPlays.clear();
		mll_list.clear();
		map.clear();
		itemMap.clear();
		return myuploads;
	}
	
	//播放计时线程，每100毫秒发送一次刷新消息
	private Runnable voiceLevelRunnable = new Runnable() {
		
		@Override
		public void run() {
			// The loop stops when isPlaying goes false or when myThread has been replaced or
			// nulled, so only the newest timer thread keeps counting.
			while (isPlaying && Thread.currentThread() == myThread) {
				try {
					
					Thread.sleep(100);
					// Checked again after sleeping: a thread superseded during its 100 ms sleep
					// exits before adding to mTime, so time is not counted twice.
					if (Thread.currentThread() != myThread) {
						break;
					}
					// Example: after 20 ticks mTime is about 2.0, which the Handler shows as
					// 00:00:02 and as seek progress 2.
					mTime += 0.1f;
					handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} 

	};
	
	/**
	 * A fresh thread is assigned on each play or resume, since a Thread can be started only once;
	 * the runnable compares itself against this field.
	 */
	volatile Thread myThread = new Thread(voiceLevelRunnable);

	/**
	 * Set by the play button just before the position message, telling the Handler the next
	 * message binds a row instead of advancing the display.
	 */
	private boolean isSend = false;

	@Override
	public int getCount() {
		return myuploads == null? 0 : myuploads.size();
	}

	@Override
	public Object getItem(int position) {
		return myuploads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds text and attaches the seek, delete, expand and play listeners on every call; each
	 * listener captures this call's position and item.
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// convertView from the list is ignored: a view is inflated only the first time a position
		// is shown and taken from mViews afterwards.
		if(mViews.get(position) == null){
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(),R.layout.item_upload_recorder, null);
			holder.item_upload_recorder_title = (TextView) convertView.findViewById(R.id.item_upload_recorder_title);
			holder.item_upload_recorder_desc = (TextView) convertView.findViewById(R.id.item_upload_recorder_desc);
			holder.item_upload_recorderTime = (TextView) convertView.findViewById(R.id.item_upload_recorderTime);
			holder.item_upload_modify_totalTime = (TextView) convertView.findViewById(R.id.item_upload_modify_totalTime);
			holder.item_upload_recorder_modefydate = (TextView) convertView.findViewById(R.id.item_upload_recorder_modefydate);
			holder.item_upload_recorder_delete = (TextView) convertView.findViewById(R.id.item_upload_recorder_delete);
			holder.item_upload_recorder_all = (LinearLayout) convertView.findViewById(R.id.item_upload_recorder_all);
			holder.item_upload_modify_ll = (LinearLayout) convertView.findViewById(R.id.item_upload_modify_ll);
			holder.item_upload_modify_play = (ImageView) convertView.findViewById(R.id.item_upload_modify_play);
			holder.item_upload_modify_currentTime = (TextView) convertView.findViewById(R.id.item_upload_modify_currentTime);
			holder.item_upload_modify_progressBar = (SeekBar) convertView.findViewById(R.id.item_upload_modify_progressBar);
			convertView.setTag(holder);
			mViews.put(position, convertView);
		}else{
			convertView = mViews.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(myuploads != null){
			token = PreferenceUtil.getString(parent.getContext(), "token", "");
			final UploadList uploadList = myuploads.get(position);
			holder.item_upload_recorder_title.setText(uploadList.getTitle());
			holder.item_upload_recorder_desc.setText(uploadList.getHospital()+"-"+uploadList.getDoctor()+"-"+uploadList.getNumber());
			int duration;
			String timeLength = uploadList.getTimeLength();
			// A value with a dot is read as seconds and converted to milliseconds; otherwise it is
			// taken as milliseconds. Example: "12.5" gives 12500, "90000" gives 90000.
			if(timeLength.contains(".")){
				float fduration = Float.valueOf(timeLength);
				duration = (int)(fduration*1000);
			}else{
				 duration = Integer.parseInt(timeLength);
			}
			
			// Formatting a Date of that many milliseconds in GMT renders elapsed time, e.g. 90000
			// as 00:01:30; the local zone would add its offset.
			Date date = new Date(duration);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String showTime = format.format(date);
			holder.item_upload_recorderTime.setText(showTime);
			holder.item_upload_recorder_modefydate.setText(uploadList.getCreateTime());
			holder.item_upload_modify_totalTime.setText(showTime);
			// The bar counts whole seconds: 90000 ms gives a maximum of 90, 12500 ms a maximum of
			// 12.
			holder.item_upload_modify_progressBar.setMax(duration/1000);
			
			holder.item_upload_modify_progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					CurrentBean currentBean = map.get(position);
					TextView currentTime = currentBean.getCurrentTime();
					SeekBar currentProgressBar = currentBean.getCurrentProgressBar();
					int progress = currentProgressBar.getProgress();
					// While playing, the bar value in seconds becomes a millisecond seek, and
					// mTime is synced so the timer continues from the new point.
					if(RecorderPlayer.getIsPlaying()){
						RecorderPlayer.seekTo(progress*1000);
						mTime = progress;
					}else{
						Toast.makeText(parent.getContext(), "请先播放", Toast.LENGTH_SHORT).show();
						// Seeking only works during playback. Otherwise the bar snaps back to the
						// paused time of the paused row, or to zero.
						if(!isPause){
							mTime = 0;
						}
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
			
			// The tag carries the row index, read back when the button is clicked.
			holder.item_upload_recorder_delete.setTag(position);
			holder.item_upload_recorder_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int mposition = (Integer) v.getTag();
					//弹出dialog
					UploadDeleteDialog dialog = new UploadDeleteDialog(parent.getContext(), R.style.Dialog);
					dialog.setOnUploadDeleteDialogTouchListener(new UploadDeleteDialog.OnUploadDeleteDialogTouchListener() {
						
						@Override
						public void onConfirm() {
							// Id and title come from the item bound in this getView call.
							final int aid = uploadList.getAid();
							final String title = uploadList.getTitle();
							OkGo.post("https://api.service.example/client/recoding2/deleteById").params("id", aid).params("token", token).execute(new JsonCallback<ResultBean>() {

								@Override
								public void onSuccess(ResultBean resultBean, Call call, Response response) {
									if(resultBean != null){

										// A result of 0 counts as success; any other value shows
										// the server's message.
										if(resultBean.getResult() == 0){
											//删除数据库中的
											MyDb1 db = new MyDb1(parent.getContext());
											List<RecorderBean> dbList = db.query();
											// Local records are matched by title, not id, so every
											// record with the same title is flagged deleted.
											for(int i = 0; i < dbList.size(); i++){
												if(dbList != null && dbList.size() > 0){
													RecorderBean recorderBean = dbList.get(i);
													if(recorderBean.getTitle().equals(title)){
														db.modifyIsDelete(recorderBean.getId(), 1);
													}
												}
											}
											
											
											isclicked = false;
											if(myuploads != null && myuploads.size() > 0){
												// Removes by the index stored in the delete button's
												// tag.
												myuploads.remove(mposition);
												notifyDataSetChanged();
												Toast.makeText(parent.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
												mPosition = 7777777;
												// Positions shift after removal, so every panel is
												// collapsed, all rows' play state is reset and the
												// player is released.
												closeAll(true);
											}

										}else{
											Toast.makeText(parent.getContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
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
				
				@Override
				public void onClick(View v) {
					int mposition = (Integer) v.getTag();
					
					// Walks every position that has a CurrentBean: the tapped row's panel is
					// toggled and its state stored as a new UploadItemBean; each other row is
					// collapsed and closeAll(false) is called, which resets play state and
					// releases the player.
					for (int position : map.keySet()) {
						
						if(position == mposition){
							UploadItemBean itemBean = itemMap.get(position);
							LinearLayout mLL = itemBean.getmLL();
							boolean isclicked = itemBean.getIsclicked();
							if(isclicked){
								
								UploadItemBean bean = new UploadItemBean();
								bean.setIsclicked(false);
								bean.setmLL(mLL);
								itemMap.put(position, bean);
								mLL.setVisibility(View.GONE);
								
							}else{
								
								UploadItemBean bean = new UploadItemBean();
								bean.setIsclicked(true);
								bean.setmLL(mLL);
								itemMap.put(position, bean);
								mLL.setVisibility(View.VISIBLE);
							
							}
						}else{
							UploadItemBean itemBean = itemMap.get(position);
							LinearLayout mLL = itemBean.getmLL();
							itemBean.setIsclicked(false);
							mLL.setVisibility(View.GONE);
							closeAll(false);
						}
					}
				}
			});

			// Only the first getView for a position registers its widgets, matching the view
			// cached in mViews.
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
					//position取的是每条记录的录音播放
					final int position = (Integer) play.getTag();
					
					// Records the tapped row for the seek listener's paused-time check.
					if(mPosition != position){
						mPosition = position;
					}
					
					// The button is disabled while the tap is handled and re-enabled on each
					// branch below.
					play.setEnabled(false);
					play.setClickable(false);
					
					if(isPlaying){ //如果在播放，则对语音进行暂停操作
						//正在播放的话 isPlaying = true;
						isPause = true;
						play.setEnabled(true);
						play.setClickable(true);
						isPlaying = false;
						play.setImageResource(R.drawable.bofangjian);
						//暂停
						RecorderPlayer.pause();
						//移除指定的所有行为和消息。
						handler.removeCallbacksAndMessages(null); 
					}else{  //没有播放，播放录音
						isPause = false;
						
						//如果没有播放，播放isPlaying = true;
						isPlaying = true;
						
						isSend = true;
						isNotResumed = true;
						// Carries the row index with isSend set so the Handler binds that row's
						// widgets; it is queued before the timer thread starts, so later ticks
						// land on the right row.
						Message msg = new Message();
						msg.what = MSG_AUDIO_PREPARED;
						msg.obj = position;
						handler.sendMessage(msg);
						play.setImageResource(R.drawable.zanting);
						// isStart true means there is no paused session, so playback starts from
						// the file; otherwise the player resumes.
						if(isStart){//第一次播放
							isStart = false;
							//播放录音
						    final UploadList muploadList = myuploads.get(position);
						    String filePath = muploadList.getMp3Url();
							if(filePath != null){
								// On completion the row shows its full duration, the flags return
								// to idle so the next tap starts from the file again, and the
								// player is stopped and reset.
								RecorderPlayer.playSound(parent.getContext(),filePath, new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										//设置总的播放时间
										 int mduration;
									   	 String timeLength = muploadList.getTimeLength();
										 if(timeLength.contains(".")){
											 float fduration = Float.valueOf(timeLength);
											 mduration = (int)(fduration*1000);
										  }else{  
											  mduration = Integer.parseInt(timeLength);
										 }
										 
										 CurrentBean currentBean = map.get(position);
										 TextView currentTime = currentBean.getCurrentTime();
										 Date curdate = new Date(Math.round(mduration));
										 SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
										 curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
										 String curshowTime = curformat.format(curdate);
										 currentTime.setText(curshowTime);
										
										isPlaying = false;
										isStart = true;
										isNotResumed = false;
										mTime = 0.0f;
										//设置播放的小图片为播放
										play.setImageResource(R.drawable.bofangjian);
										mp.stop();
										mp.reset();
									}
								});
								// A new timer thread is needed because the previous one ended when
								// isPlaying went false.
								myThread = new Thread(voiceLevelRunnable);
								//启动线程
								myThread.start();
								
								//可以点击
								play.setEnabled(true);
								play.setClickable(true);
							}else{
								// Without a URL nothing plays and the flags go back to idle.
								isStart = true;
								isPlaying = false;
								isNotResumed = false;
								play.setImageResource(R.drawable.bofangjian);
								play.setEnabled(true);
								play.setClickable(true);
							}
							
						}else{
							//暂停之后的播放，接着上次的继续播放
							RecorderPlayer.resume();
							
							// Resuming also needs a new timer thread, since the earlier one exited
							// on pause.
							myThread = new Thread(voiceLevelRunnable);
							//启动线程
							myThread.start();
							
							//可以点击
							play.setEnabled(true);
							play.setClickable(true);
						} 
					}
					
				}
			});
		}
		
		
		return convertView;
	}

	/**
	 * Widget references for one row, stored as the row view's tag.
	 */
	private class ViewHolder{
		private TextView item_upload_recorder_title;
		private TextView item_upload_recorder_desc;
		private TextView item_upload_recorderTime;
		private LinearLayout item_upload_recorder_all;
		private TextView item_upload_recorder_modefydate;
		private TextView item_upload_recorder_delete;
		private LinearLayout item_upload_modify_ll;
		private ImageView item_upload_modify_play;
		private TextView item_upload_modify_currentTime;
		private SeekBar item_upload_modify_progressBar;
		private TextView item_upload_modify_totalTime;
	}
	
	/**
	 * 停止计时并将所有播放按钮重置为播放图标
	 */
	public void stopHandler(){
		// Clearing isPlaying and nulling myThread both end the timer loop; removing messages drops
		// ticks already queued.
		isPlaying = false;
		handler.removeCallbacksAndMessages(null);
		myThread = null;
		if(mPlays != null){
			for(int i=0; i<mPlays.size(); i++){
				mPlays.get(i).setImageResource(R.drawable.bofangjian);
			}
		}
	}
	
	/**
	 * 将所有播放按钮重置为播放图标
	 */
	public void startHandler(){
		// Only resets icons; the timer and player are left as they are.
		if(mPlays != null){
			for(int i=0; i<mPlays.size(); i++){
				mPlays.get(i).setImageResource(R.drawable.bofangjian);
			}
		}
	}
	
	//恢复到初始状态
	public void reset(){
		// Clears the per-row caches so the next getView rebuilds rows, and zeroes the elapsed
		// time.
		map.clear();
		mViews.clear();
		mll_list.clear();
		itemMap.clear();
		isNotResumed = false;
		mTime =0.0f;
	}
	
	/**
	 * Created with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs the adapter, where the timer thread's ticks are redrawn.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case MSG_AUDIO_PREPARED:
					if(isSend){
						isSend = false;
						if(msg.obj != null){
							int currentPosition = (Integer) msg.obj;
							if(map != null){
								CurrentBean currentBean = map.get(currentPosition);
								currentProgressBar = currentBean.getCurrentProgressBar();
								currentTime = currentBean.getCurrentTime();
							}
						}
					}else{
						
						 // Ticks draw mTime as HH:mm:ss and as whole-second progress on the bound
						 // row; until a row is bound both widgets are null and nothing is drawn.
						 Date curdate = new Date(Math.round(mTime*1000));
						 SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
						 curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
						 String curshowTime = curformat.format(curdate);
						 if(currentTime != null && currentProgressBar != null){
							 currentTime.setText(curshowTime);
							 currentProgressBar.setProgress(Math.round(mTime));
						 }
					}
					break;
			}
		}
	};
	
	/**
	 * 重置mediaplayer...
	 */
	private void clearMedia() {
			// Returns playback to idle so the next play tap takes the first-play path;
			// RecorderPlayer is released before the timer is stopped.
			isPlaying = false;
			isStart = true;
			isNotResumed = false;
			RecorderPlayer.relese();
			mTime =0.0f;
			stopHandler();
			myThread = null;
	}
	
	/**
	 * 重置所有条目的播放状态，isColse为true时同时收起展开的布局
	 */
	public void closeAll(boolean isColse){
		if(mViews != null){
			for(int position : mViews.keySet()){
				
				// With isColse true every cached panel is collapsed, which needs an itemMap entry
				// for each cached position.
				if(isColse){
					UploadItemBean itemBean = itemMap.get(position);
					itemBean.getmLL().setVisibility(View.GONE);
				}
				
				View view = mViews.get(position);
				ImageView play = (ImageView) view.findViewById(R.id.item_upload_modify_play);
				play.setImageResource(R.drawable.bofangjian);
				TextView time = (TextView) view.findViewById(R.id.item_upload_modify_currentTime);
				SeekBar mSeekBar = (SeekBar) view.findViewById(R.id.item_upload_modify_progressBar);
				// Date(0) in GMT formats as 00:00:00, the reset text for every row.
				Date curdate = new Date(0);
				SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
				curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
				String curshowTime = curformat.format(curdate);
				time.setText(curshowTime);
				mSeekBar.setProgress(0);
			}
		}
		// Runs after all widgets are reset, so playback is fully stopped whether or not panels
		// were collapsed.
		clearMedia();
	}
	
}
