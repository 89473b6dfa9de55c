/*
 * Shows saved recordings in a list and lets each row be played, renamed, deleted or uploaded. Each
 * position keeps its own inflated view in mViews, its seek bar and time label in map, and its
 * date, upload and edit views in itemMap, so click handlers can reach any row's widgets by
 * position. Pressing play drives the shared RecorderPlayer and starts a thread that adds 0.1 s to
 * mTime every 100 ms and posts to handler, which writes the time into the row that the first
 * message of that play bound. Rename and delete change records through MyDb1. Upload writes the
 * voice bytes to a file and posts it with OkGo. closeAll resets every cached row and then releases
 * the player through clearMedia.
 */
package com.zenvabex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.zenvabex.bean.SavedRecorderBean;
import com.zenvabex.dao.MyDb1;
import com.zenvabex.utils.FileUtil;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.RecorderPlayer;
import com.zenvabex.view.RecorderSaveDialog1;
import com.zenvabex.view.RecorderUploadDialog;
import com.zenvabex.view.UploadDeleteDialog;
import com.lzy.okgo.OkGo;
import com.belleto.ui.R;
import com.belleto.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

public class savedRecorderAdapter1 extends BaseAdapter {

	/**
	 * Same list the caller passed in; a confirmed delete removes the entry from it directly.
	 */
	private List<RecorderBean> mlist;
	private Context mcontext;
	/**
	 * Volatile because the counter thread reads it in its loop while click handlers on the UI side
	 * change it.
	 */
	private volatile boolean isPlaying = false;
	/**
	 * True when the next play must load the file through playSound; false after a start, so that a
	 * later press resumes instead.
	 */
	private boolean isStart = true;
	/**
	 * Row position whose recording RecorderPlayer holds; a play press on any other position resets
	 * playback state. The same starting value is restored after a delete.
	 */
	private int mPosition = 7777777;
	/**
	 * Elapsed playback in seconds; the counter thread adds to it and the handler and seek bar read
	 * it.
	 */
	private volatile float mTime;

	// 播放UI
	private SeekBar currentProgressBar;
	private TextView currentTime;
	/**
	 * Position to that row's seek bar and current-time label, replaced on every bind.
	 */
	private HashMap<Integer, CurrentBean> map = new HashMap<Integer, CurrentBean>();
	/**
	 * One view per position; getView reuses only these and ignores the convertView ListView passes
	 * in, so each position keeps its own widgets for the maps to point at.
	 */
	private HashMap<Integer, View> mViews = new HashMap<Integer, View>();
	/**
	 * Read once at construction and sent with every upload.
	 */
	private final String token;

	// 上传UI
	private HashMap<Integer, SavedRecorderBean> itemMap = new HashMap<Integer, SavedRecorderBean>();
	private boolean isclicked;
	private int clickPosition = 7777778;
	private List<SavedRecorderBean> mll_list = new ArrayList<SavedRecorderBean>();
	/**
	 * Every play button bound so far; getView appends on each bind, so a rebound row's button can
	 * appear more than once.
	 */
	private List<ImageView> mPlays = new ArrayList<ImageView>();
	private boolean isPause = false;
	private boolean isNotResumed;

	private RecorderUploadDialog dialog;

	public savedRecorderAdapter1(Context mcontext, List<RecorderBean> mlist) {
		this.mcontext = mcontext;
		this.mlist = mlist;
		this.map.clear();
		this.mPlays.clear();
		this.mViews.clear();
		this.mll_list.clear();
		this.itemMap.clear();
		this.isNotResumed = false;
		// The token is not read again later, so a token saved after construction is not used by
		// this adapter.
		token = PreferenceUtil.getString(mcontext,"token","");
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a record after a delete shifts the
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holder;
		// A view is inflated only the first time a position is shown; later binds fetch it from
		// mViews and refresh its contents.
		if (mViews.get(position) == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_saved_recorder, null);
			holder.item_saved_recorder_title = (TextView) convertView.findViewById(R.id.item_saved_recorder_title);
			holder.item_saved_recorder_desc = (TextView) convertView.findViewById(R.id.item_saved_recorder_desc);
			holder.item_saved_recorderTime = (TextView) convertView.findViewById(R.id.item_saved_recorderTime);
			holder.item_saved_recorder_date = (TextView) convertView.findViewById(R.id.item_saved_recorder_date);
			holder.item_saved_recorder_modefydate = (TextView) convertView
					.findViewById(R.id.item_saved_recorder_modefydate);
			holder.item_saved_recorder_upload = (TextView) convertView.findViewById(R.id.item_saved_recorder_upload);
			holder.item_saved_recorder_all = (LinearLayout) convertView.findViewById(R.id.item_saved_recorder_all);
			holder.item_saved_modify_ll = (LinearLayout) convertView.findViewById(R.id.item_saved_modify_ll);
			holder.item_saved_modify_play = (ImageView) convertView.findViewById(R.id.item_saved_modify_play);
			holder.item_saved_modify_currentTime = (TextView) convertView
					.findViewById(R.id.item_saved_modify_currentTime);
			holder.item_saved_modify_progressBar = (SeekBar) convertView
					.findViewById(R.id.item_saved_modify_progressBar);
			holder.item_saved_modify_totalTime = (TextView) convertView.findViewById(R.id.item_saved_modify_totalTime);
			holder.item_saved_modify_rename = (TextView) convertView.findViewById(R.id.item_saved_modify_rename);
			holder.item_saved_modify_delete = (ImageView) convertView.findViewById(R.id.item_saved_modify_delete);

			convertView.setTag(holder);
			mViews.put(position, convertView);

		} else {
			convertView = mViews.get(position);
			holder = (ViewHolder) convertView.getTag();
		}

		if (mlist != null) {
			final RecorderBean recorderBean = mlist.get(position);
			holder.item_saved_recorder_title.setText(recorderBean.getTitle());
			holder.item_saved_recorder_desc
					.setText(recorderBean.getHospital() + "-" + recorderBean.getDoctor() + "-" + recorderBean.getNumber());
			// Duration is in milliseconds; formatting it as a GMT date gives a clock with no zone
			// offset, e.g. 75000 ms shows 00:01:15.
			long duration = recorderBean.getDuration();
			Date date = new Date(duration);
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			String showTime = format.format(date);
			holder.item_saved_recorderTime.setText(showTime);

			holder.item_saved_modify_totalTime.setText(showTime);
			holder.item_saved_recorder_date.setText(recorderBean.getDate());
			// Integer division runs before round, so the max is whole seconds with the fraction
			// dropped: 75500 ms gives 75.
			holder.item_saved_modify_progressBar.setMax(Math.round(duration / 1000));

			// On release of the thumb, the listener seeks only if this row is the one playing;
			// otherwise it snaps the bar back.
			holder.item_saved_modify_progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					CurrentBean currentBean = map.get(position);
					TextView currentTime = currentBean.getCurrentTime();
					SeekBar currentProgressBar = currentBean.getCurrentProgressBar();
					int progress = currentProgressBar.getProgress();
					if (RecorderPlayer.getIsPlaying() && position == mPosition) {
						// Progress is in seconds and seekTo takes milliseconds; mTime is set too
						// so the counter keeps counting from the new point.
						RecorderPlayer.seekTo(progress * 1000);
						mTime = progress;
					} else {
						Toast.makeText(parent.getContext(), "请先播放", Toast.LENGTH_SHORT).show();
						if (isStart) {
							mTime = 0f;
						}
						// Paused on this row: the bar returns to the paused time, e.g. mTime 12.3
						// gives 12. Any other case returns it to 0.
						currentProgressBar.setProgress(!isStart && position == mPosition ? Math.round(mTime) : 0);
					}

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				}
			});

			// Disabled only when uploaded and not edited since. A rename sets isdelete to 1, which
			// turns the button back on at the next bind.
			if (recorderBean.getIsupload() == 1 && recorderBean.getIsdelete() == 0) {
				holder.item_saved_recorder_upload.setText("已上传");
				holder.item_saved_recorder_upload.setEnabled(false);
				holder.item_saved_recorder_upload.setClickable(false);
			} else {
				holder.item_saved_recorder_upload.setText("上传");
				holder.item_saved_recorder_upload.setEnabled(true);
				holder.item_saved_recorder_upload.setClickable(true);
			}

			// Each bind stores a fresh entry holding this row's views, collapsed.
			final SavedRecorderBean savedRecorderBean = new SavedRecorderBean();
			savedRecorderBean.setDate(holder.item_saved_recorder_date);
			savedRecorderBean.setModefydate(holder.item_saved_recorder_modefydate);
			savedRecorderBean.setUpload(holder.item_saved_recorder_upload);
			savedRecorderBean.setModifyll(holder.item_saved_modify_ll);
			savedRecorderBean.setIsclicked(false);
			itemMap.put(position, savedRecorderBean);
			holder.item_saved_recorder_all.setTag(position);
			holder.item_saved_recorder_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int mposition = (int) v.getTag();
					// Walks every bound position: the clicked row toggles between collapsed and
					// expanded, and every other row is collapsed. closeAll(false) runs once for
					// each other row, so clicking any row stops current playback whenever another
					// row has been bound.
					for (final Integer in : map.keySet()) {

						if (in == mposition) {
							final SavedRecorderBean mBean = itemMap.get(mposition);
							final boolean isclicked = mBean.getIsclicked();
							if (isclicked) {
								SavedRecorderBean savedRecorderBean = new SavedRecorderBean();
								savedRecorderBean.setDate(mBean.getDate());
								savedRecorderBean.setModefydate(mBean.getModefydate());
								savedRecorderBean.setUpload(mBean.getUpload());
								savedRecorderBean.setModifyll(mBean.getModifyll());
								savedRecorderBean.setIsclicked(false);
								itemMap.put(mposition, savedRecorderBean);
								mBean.getModifyll().setVisibility(View.GONE);
								mBean.getDate().setVisibility(View.VISIBLE);
								mBean.getDate().setText(recorderBean.getDate());
								mBean.getModefydate().setVisibility(View.GONE);
								mBean.getUpload().setVisibility(View.GONE);

							} else {
								SavedRecorderBean savedRecorderBean = new SavedRecorderBean();
								savedRecorderBean.setDate(mBean.getDate());
								savedRecorderBean.setModefydate(mBean.getModefydate());
								savedRecorderBean.setUpload(mBean.getUpload());
								savedRecorderBean.setModifyll(mBean.getModifyll());
								savedRecorderBean.setIsclicked(true);
								itemMap.put(mposition, savedRecorderBean);
								mBean.getModifyll().setVisibility(View.VISIBLE);
								mBean.getModefydate().setVisibility(View.VISIBLE);
								mBean.getModefydate().setText(recorderBean.getDate());
								mBean.getDate().setVisibility(View.GONE);
								mBean.getUpload().setVisibility(View.VISIBLE);

							}

						} else {
							final SavedRecorderBean mBean = itemMap.get(in);
							mBean.setIsclicked(false);
							mBean.getModifyll().setVisibility(View.GONE);
							mBean.getDate().setVisibility(View.VISIBLE);
							// map can hold positions past the list's end after a delete, so the
							// date is only refreshed for positions still in range.
							if (in < mlist.size()) {
								mBean.getDate().setText(mlist.get(in).getDate());
							}
							mBean.getModefydate().setVisibility(View.GONE);
							mBean.getUpload().setVisibility(View.GONE);

							closeAll(false);
						}

					}
				}
			});

			final CurrentBean bean = new CurrentBean();
			bean.setCurrentProgressBar(holder.item_saved_modify_progressBar);
			bean.setCurrentTime(holder.item_saved_modify_currentTime);
			map.put(position, bean);

			// Kept so stopHandler and startHandler can reset every play icon.
			mPlays.add(holder.item_saved_modify_play);

			holder.item_saved_modify_play.setTag(position);
			holder.item_saved_modify_play.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final ImageView play = (ImageView) v;
					final int position = (int) play.getTag();

					// Switching to another row releases the player and zeroes the timer, so the
					// new recording starts from the beginning.
					if (mPosition != position) {
						isPlaying = false;
						isStart = true;
						isNotResumed = false;
						mPosition = position;
						RecorderPlayer.relese();
						mTime = 0f;
					}

					// Pause: clearing isPlaying ends the counter loop, and removing pending
					// messages stops late ticks from moving the bar.
					if (isPlaying) {
						isPlaying = false;
						play.setImageResource(R.drawable.bofangjian);
						RecorderPlayer.pause();
						handler.removeCallbacksAndMessages(null);
					} else {
						isPlaying = true;
						// isSend makes the next handler message bind currentProgressBar and
						// currentTime to this position instead of updating them.
						isSend = true;
						isNotResumed = true;
						Message msg = new Message();
						msg.what = MSG_AUDIO_PREPARED;
						msg.obj = position;
						handler.sendMessage(msg);
						play.setImageResource(R.drawable.zanting);

						// First start: the stored bytes are turned into a file path and played.
						// Later presses on the same row go to the resume branch below.
						if (isStart) {
							isStart = false;
							final RecorderBean fileBean = (RecorderBean) mlist.get(position);
							String filePath = FileUtil.byteToFilePath(mcontext, fileBean.getVoice());
							if (filePath != null) {
								RecorderPlayer.playSound(parent.getContext(), filePath, new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {

										// On completion the label shows the full duration and
										// state returns to isStart, so the next press plays from
										// the beginning.
										long duration = fileBean.getDuration();
										CurrentBean currentBean = map.get(position);
										TextView time = currentBean.getCurrentTime();
										Date curdate = new Date(Math.round(duration));
										SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
										curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
										String curshowTime = curformat.format(curdate);
										time.setText(curshowTime);

										// 重置计时
										isPlaying = false;
										isStart = true;
										isNotResumed = false;
										mTime = 0f;
										play.setImageResource(R.drawable.bofangjian);
										mp.stop();
										mp.reset();
									}
								});

								// A new thread each start. Any older counter thread sees that it
								// is no longer myThread and exits.
								myThread = new Thread(voiceLevelRunnable);
								myThread.start();
							}

						} else {
							// Resume keeps mTime, so the label continues from the paused value.
							RecorderPlayer.resume();
							myThread = new Thread(voiceLevelRunnable);
							myThread.start();
						}
					}

				}
			});

			holder.item_saved_modify_rename.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is opened in rename mode on this row's record.
					final RecorderSaveDialog1 dialog = new RecorderSaveDialog1(parent.getContext(), R.style.Dialog,
							recorderBean);
					dialog.setOnRecorderSaveDialogTouchListener1(
							new RecorderSaveDialog1.OnRecorderSaveDialogTouchListener1() {
								@Override
								public void onDelete() {
									dialog.dismiss();

								}

								@Override
								public void onSave(String mtitle, String mhospital, String mdoctor, String mnumber) {

									// 更新文件标题
									RecorderBean recorderBean1 = mlist.get(position);
									int id = recorderBean1.getId();
									MyDb1 myDb = new MyDb1(parent.getContext());
									myDb.update(id, mtitle, mhospital, mdoctor, mnumber);
									// Marks the record as edited, so the upload button is enabled
									// again once the row is rebound.
									myDb.modifyIsDelete(id, 1);
									// 更新页面标题
									notifyDataSetChanged();
									if (mlistener != null) {
										mlistener.onComplete();
									}
									myDb.query();

								}

							});

					dialog.show();
					dialog.reName();

				}
			});

			holder.item_saved_modify_delete.setTag(position);
			holder.item_saved_modify_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position comes from the tag set at bind time.
					final int dposition = (int) v.getTag();
					UploadDeleteDialog dialog = new UploadDeleteDialog(parent.getContext(), R.style.Dialog);
					dialog.setOnUploadDeleteDialogTouchListener(new UploadDeleteDialog.OnUploadDeleteDialogTouchListener() {

						@Override
						public void onConfirm() {

							RecorderBean recorderBean = mlist.get(dposition);
							int id = recorderBean.getId();
							MyDb1 myDb = new MyDb1(parent.getContext());
							// The database row goes first; the list entry is removed only while
							// the list is non-empty, then every row is collapsed and playback
							// stopped.
							myDb.delete(id);

							if (mlist != null && mlist.size() > 0) {
								mlist.remove(dposition);
								notifyDataSetChanged();
								mPosition = 7777777;
								closeAll(true);
							}

						}

						@Override
						public void onCancle() {
						}
					});
					dialog.show();

				}
			});

		}
		// Attached outside the list null check, so the button gets a listener even when the list
		// is null.
		holder.item_saved_recorder_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final TextView upload = (TextView) v;
				if (mlist != null && mlist.size() > 0) {

					try {
						final RecorderBean recorderBean = mlist.get(position);
						int id = recorderBean.getId();
						String title = recorderBean.getTitle();
						String area = recorderBean.getArea();
						String salesman = recorderBean.getSalesman();
						String hospital = recorderBean.getHospital();
						String doctor = recorderBean.getDoctor();
						String date = recorderBean.getDate();
						long duration = recorderBean.getDuration();
						String number = recorderBean.getNumber();
						byte[] voice = recorderBean.getVoice();
						
						// The voice bytes are written to a file per record, because the upload
						// sends a File and not bytes.
						String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/myRecorder/uploadRecorder" + id + ".amr";
						// For id 42 the path ends in uploadRecorder42.amr, so a repeat upload of
						// the same record overwrites that file. Any write failure falls to the
						// outer catch and its toast.
						final File file = new File(filepath);
						FileOutputStream fos = new FileOutputStream(file);
						try {
							fos.write(voice);
							fos.flush();
						} finally {
							fos.close();
						}
						
						// The bar shows 10 (0 then +10) until upProgress reports real progress.
						final ProgressDialog pd = new ProgressDialog(parent.getContext());
						pd.setTitle("正在上传，请稍等...");
						pd.setIndeterminate(false);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.setMax(100); // 最大值为100
						pd.setProgress(0);
						pd.incrementProgressBy(10);

						pd.setCancelable(true);
						pd.show();

						// Multipart post of the record fields, with the written file as
						// uploadFile.
						OkGo.post("https://api.recorder.example/client/recoding2/add")
								.params("token", token)
								.params("uploadAppId", id)
								.params("title", title)
								.params("region", area)
								.params("deputy", salesman)
								.params("hospital", hospital)
								.params("doctor", doctor)
								.params("createTime", date)
								.params("timeLength", duration)
								.params("number", number)
								.params("uploadFile", file)
								.execute(new JsonCallback<ResultBean>() {
									@Override
									public void onSuccess(ResultBean resultBean, Call call, Response response) {
										if (resultBean != null) {
											// Result 0 counts as success: the button is disabled
											// and the record is stored as uploaded and not edited,
											// so the bind check keeps it disabled. Any other
											// result shows the server's message.
											if (resultBean.getResult() == 0) {
												// 上传成功
												pd.dismiss();
												upload.setText("已上传");
												upload.setClickable(false);
												upload.setEnabled(false);
												MyDb1 db = new MyDb1(parent.getContext());
												db.modifyUpload(recorderBean.getId(), 1);
												db.modifyIsDelete(recorderBean.getId(), 0);
												Toast.makeText(parent.getContext(), "上传成功", 0).show();

											} else {
												pd.dismiss();
												Toast.makeText(parent.getContext(), resultBean.getMsg(), 0).show();
											}
										} else {
											pd.dismiss();
											Toast.makeText(parent.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onError(Call call, Response response, Exception e) {
										super.onError(call, response, e);
										pd.dismiss();
										Toast.makeText(parent.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void upProgress(long currentSize, long totalSize, float progress,
											long networkSpeed) {
										// Progress is a fraction; 0.25 becomes 25 out of the max
										// of 100.
										pd.setProgress((int) (progress * 100));
										Log.e(savedRecorderAdapter1.class.getSimpleName(),
												"_________" + progress * 100);
									}

								});

					} catch (Exception e) {
						// Any exception from reading the record, writing the file or starting the
						// request ends here and shows the failure toast.
						e.printStackTrace();
						Toast.makeText(parent.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * Set per play press so exactly the first following message binds the row's widgets.
	 */
	private boolean isSend = false;

	private static final int MSG_AUDIO_PREPARED = 1;

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that creates the
	 * adapter; the counter thread posts here to reach the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				// One message type serves two roles: with isSend and a position it binds widgets,
				// and without them it draws the current time.
				if (isSend && msg.obj != null) {
					isSend = false;
					int Currentposition = (int) msg.obj;
					if (map != null) {
						CurrentBean currentBean = map.get(Currentposition);
						currentProgressBar = currentBean.getCurrentProgressBar();
						currentTime = currentBean.getCurrentTime();
					}
				} else {
					// Seconds become milliseconds for formatting: mTime 65.0 gives 65000 ms, shown
					// as 00:01:05, with the bar at 65.
					Date curdate = new Date(Math.round(mTime * 1000));
					SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
					curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
					String curshowTime = curformat.format(curdate);
					if (currentTime != null && currentProgressBar != null) {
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

	/**
	 * Each 100 ms tick adds 0.1 s. The check after sleep stops a pause or a newer thread started
	 * during the sleep from adding one more tick.
	 */
	private Runnable voiceLevelRunnable = new Runnable() {
		public void run() {
			while (isPlaying && Thread.currentThread() == myThread) {
				try {
					Thread.sleep(100);
					if (!isPlaying || Thread.currentThread() != myThread) {
						break;
					}
					mTime += 0.1f;
					handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Identity of the live counter thread; replacing it or setting it to null makes the running
	 * loop end.
	 */
	volatile Thread myThread = new Thread(voiceLevelRunnable);

	private class ViewHolder {

		private TextView item_saved_recorder_title;
		private TextView item_saved_recorder_desc;
		private TextView item_saved_recorderTime;
		private TextView item_saved_recorder_date;
		private TextView item_saved_recorder_modefydate;
		private TextView item_saved_recorder_upload;
		private LinearLayout item_saved_recorder_all;
		private LinearLayout item_saved_modify_ll;
		private ImageView item_saved_modify_play;
		private TextView item_saved_modify_currentTime;
		private SeekBar item_saved_modify_progressBar;
		private TextView item_saved_modify_totalTime;
		private TextView item_saved_modify_rename;
		private ImageView item_saved_modify_delete;

	}

	/**
	 * Ends counting, drops queued ticks and shows the play icon on every button, but does not
	 * pause the player itself.
	 */
	public void stopHandler() {
		isPlaying = false;
		handler.removeMessages(MSG_AUDIO_PREPARED);
		if (mPlays != null) {
			for (int i = 0; i < mPlays.size(); i++) {
				mPlays.get(i).setImageResource(R.drawable.bofangjian);
			}
		}

		myThread = null;

	}

	/**
	 * Only resets every play icon; no playback or counting is started.
	 */
	public void startHandler() {
		if (mPlays != null) {
			for (int i = 0; i < mPlays.size(); i++) {
				mPlays.get(i).setImageResource(R.drawable.bofangjian);
			}
		}

	}

	private onModifyCompleteListener mlistener;

	public interface onModifyCompleteListener {
		void onComplete();
	}

	public void setonModifyCompleteListener(onModifyCompleteListener listener) {
		mlistener = listener;
	}

	/**
	 * Drops all cached views and per-row state so the next getView inflates fresh rows; the player
	 * is not touched.
	 */
	public void reset() {
		this.map.clear();
		this.mViews.clear();
		this.mll_list.clear();
		this.itemMap.clear();

		this.mPlays.clear();
		this.isNotResumed = false;
		this.mTime = 0f;
	}

	/**
	 * Returns playback to its first-press state and releases the player, then stops counting and
	 * the handler through stopHandler.
	 */
	private void clearMedia() {
		isPlaying = false;
		isStart = true;
		isNotResumed = false;
		RecorderPlayer.relese();
		mTime = 0f;

		stopHandler();
		myThread = null;
	}

	/**
	 * Needs an itemMap entry for every cached view when isColse is true, which holds while both
	 * are filled by the same bind.
	 */
	public void closeAll(boolean isColse) {

		if (mViews != null) {
			for (int in : mViews.keySet()) {

				if (isColse) {
					SavedRecorderBean savedRecorderBean = itemMap.get(in);
					savedRecorderBean.getModifyll().setVisibility(View.GONE);
				}

				View view = mViews.get(in);

				((ImageView) view.findViewById(R.id.item_saved_modify_play)).setImageResource(R.drawable.bofangjian);

				TextView time = (TextView) view.findViewById(R.id.item_saved_modify_currentTime);

				SeekBar mSeekBar = (SeekBar) view.findViewById(R.id.item_saved_modify_progressBar);
				// Date 0 in GMT formats as 00:00:00, matching the bar reset to 0.
				Date curdate = new Date(0);
				SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
				curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
				String curshowTime = curformat.format(curdate);

				time.setText(curshowTime);
				mSeekBar.setProgress(0);
			}
		}
		// Runs after the loop, so the player is released even when no views are cached.
		clearMedia();

	}
}
