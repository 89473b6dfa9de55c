/*
 * Binds a list of saved recordings to list rows, each showing title, metadata, duration and date,
 * with a play button and seek bar, rename, delete and upload actions. getView builds one view per
 * position and records it in mViews, the row's time views in map, its expand-state views in
 * itemMap and its play icon in mPlays; click handlers later look rows up in these maps by
 * position. Playback goes through RecorderPlayer for one active row at a time, tracked by
 * mPosition, while a background thread adds to mTime every 100 ms and posts to handler, which
 * writes the time and bar progress into that row. Deleting, collapsing rows and closeAll reset the
 * views and release the player; upload writes the audio bytes to a file and posts it with the
 * metadata through OkGo.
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
import com.zenvabex.dao.MyDb;
import com.zenvabex.utils.FileUtil;
import com.zenvabex.utils.JsonCallback;
import com.zenvabex.utils.RecorderPlayer;
import com.zenvabex.view.RecorderSaveDialog;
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

/**
 * getView never uses the framework's recycled view; each position keeps its own view for the
 * adapter's life, so the position-keyed maps below describe the same rows until reset() clears
 * them.
 */
public class savedRecorderAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, and a confirmed delete removes items from it in
     * place.
     */
    private List<RecorderBean> mlist;
    private Context mcontext;
    private List<Object> list;
    /**
     * Volatile because the counting thread reads it in its loop condition while the UI thread
     * writes it.
     */
    private volatile boolean isPlaying = false;
    /**
     * True while the active row's audio still has to be loaded with playSound; once false, the
     * next play tap resumes instead.
     */
    private boolean isStart = true;
    /**
     * Read once at construction, so a token stored later is not seen by this adapter.
     */
    private final String token;
    private RecorderUploadDialog dialog;
    private boolean isNotResumed;
    /**
     * Row whose audio the player holds; a play tap on any other position releases the player and
     * starts over for the tapped row.
     */
    private int mPosition = 7777777;
    /**
     * Position to that row's current-time label and seek bar, read by the seek listener, the
     * completion callback and the handler's binding step.
     */
    private HashMap<Integer, CurrentBean> map = new HashMap();
    /**
     * Position to the inflated row view; getView returns this instead of building a new one.
     */
    private HashMap<Integer, View> mViews = new HashMap();
    /**
     * Position to the row's expand state and the views toggled between the collapsed and expanded
     * layouts.
     */
    private HashMap<Integer, SavedRecorderBean> itemMap = new HashMap();

    /**
     * Holds the row's child views and is stored as the view's tag, so a cached view skips the
     * findViewById lookups.
     */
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

    public savedRecorderAdapter(Context context, List<RecorderBean> list) {
        this.mlist = list;
        this.mcontext = context;
        map.clear();
        mPlays.clear();
        mViews.clear();
        mll_list.clear();
        itemMap.clear();
        isNotResumed = false;
        token = PreferenceUtil.getString(context, "token", "");
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so after a delete the items behind the removed one take lower ids.
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // The first call for a position inflates and caches the view; later calls return the
        // cached view and only rebind its data and listeners.
        if (mViews.get(position) == null) {
            mHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.item_saved_recorder, null);
            mHolder.item_saved_recorder_title = view.findViewById(R.id.item_saved_recorder_title);
            mHolder.item_saved_recorder_desc = view.findViewById(R.id.item_saved_recorder_desc);
            mHolder.item_saved_recorderTime = view.findViewById(R.id.item_saved_recorderTime);
            mHolder.item_saved_recorder_date = view.findViewById(R.id.item_saved_recorder_date);
            mHolder.item_saved_recorder_modefydate = view.findViewById(R.id.item_saved_recorder_modefydate);
            mHolder.item_saved_recorder_upload = view.findViewById(R.id.item_saved_recorder_upload);
            mHolder.item_saved_recorder_all = view.findViewById(R.id.item_saved_recorder_all);
            mHolder.item_saved_modify_ll = view.findViewById(R.id.item_saved_modify_ll);
            mHolder.item_saved_modify_play = view.findViewById(R.id.item_saved_modify_play);
            mHolder.item_saved_modify_currentTime = view.findViewById(R.id.item_saved_modify_currentTime);
            mHolder.item_saved_modify_progressBar = view.findViewById(R.id.item_saved_modify_progressBar);
            mHolder.item_saved_modify_totalTime = view.findViewById(R.id.item_saved_modify_totalTime);
            mHolder.item_saved_modify_rename = view.findViewById(R.id.item_saved_modify_rename);
            mHolder.item_saved_modify_delete = view.findViewById(R.id.item_saved_modify_delete);
            view.setTag(mHolder);
            mViews.put(position, view);
        } else {
            view = mViews.get(position);
            mHolder = (ViewHolder) view.getTag();
        }
        if (mlist != null) {
            final RecorderBean recorderBean = mlist.get(position);
            mHolder.item_saved_recorder_title.setText(recorderBean.getTitle());
            // The five metadata fields are joined with "-" into one line.
            mHolder.item_saved_recorder_desc.setText(recorderBean.getArea()
                    + "-" + recorderBean.getSalesman()
                    + "-" + recorderBean.getHospital()
                    + "-" + recorderBean.getDoctor()
                    + "-" + recorderBean.getNumber());
            // duration is in milliseconds; formatting it as a Date in GMT turns it into an elapsed
            // time, e.g. 95,000 ms shows as 00:01:35 with no time-zone offset.
            final long duration = recorderBean.getDuration();
            Date date = new Date(duration);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            final String showTime = format.format(date);
            mHolder.item_saved_recorderTime.setText(showTime);
            mHolder.item_saved_modify_totalTime.setText(showTime);
            mHolder.item_saved_recorder_date.setText(recorderBean.getDate());
            // The bar counts whole seconds; duration / 1000 is integer division on a long, so
            // 95,999 ms gives a max of 95 before Math.round sees it.
            mHolder.item_saved_modify_progressBar.setMax(Math.round(duration / 1000));
            mHolder.item_saved_modify_progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    CurrentBean currentBean = map.get(position);
                    TextView time = currentBean.getCurrentTime();
                    SeekBar progressBar = currentBean.getCurrentProgressBar();
                    int progress = progressBar.getProgress();
                    // Seeking only applies while this row plays. The position is turned back into
                    // milliseconds, and mTime moves to the same second so the ticking display
                    // continues from there. Otherwise the bar snaps back to the paused time of the
                    // paused row, or to 0.
                    if (RecorderPlayer.getIsPlaying() && position == mPosition) {
                        RecorderPlayer.seekTo(progress*1000);
                        mTime = progress;
                    } else {
                        Toast.makeText(viewGroup.getContext(), "请先播放", Toast.LENGTH_SHORT).show();
                        if (isStart) {
                            mTime = 0;
                        }
                        // Example: this row paused with mTime at 12.6 puts the bar back on 13; any
                        // other row goes back to 0.
                        progressBar.setProgress(!isStart && position == mPosition ? Math.round(mTime) : 0);
                    }
                }
            });

            // Only a record flagged uploaded and not flagged deleted shows the disabled uploaded
            // label; isupload 1 with isdelete 1 shows the active upload button again.
            if (recorderBean.getIsupload() == 1 && recorderBean.getIsdelete() == 0) {
                mHolder.item_saved_recorder_upload.setText("已上传");
                mHolder.item_saved_recorder_upload.setEnabled(false);
                mHolder.item_saved_recorder_upload.setClickable(false);
            } else {
                mHolder.item_saved_recorder_upload.setText("上传");
                mHolder.item_saved_recorder_upload.setEnabled(true);
                mHolder.item_saved_recorder_upload.setClickable(true);
            }
            // Each bind replaces the row's record with a new one whose isclicked is false, holding
            // this bind's date, modify-date, upload and panel views.
            SavedRecorderBean savedRecorderBean = new SavedRecorderBean();
            savedRecorderBean.setDate(mHolder.item_saved_recorder_date);
            savedRecorderBean.setModefydate(mHolder.item_saved_recorder_modefydate);
            savedRecorderBean.setUpload(mHolder.item_saved_recorder_upload);
            savedRecorderBean.setModifyll(mHolder.item_saved_modify_ll);
            savedRecorderBean.setIsclicked(false);
            itemMap.put(position, savedRecorderBean);
            // The position rides on the view's tag so the click handler reads it at tap time.
            mHolder.item_saved_recorder_all.setTag(position);
            mHolder.item_saved_recorder_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mposition = (int) view.getTag();
                    // Walks every bound position: the tapped one is toggled and every other one is
                    // collapsed; for each other row closeAll(false) also resets all rows' icons,
                    // times and bars and releases the player, so with only the tapped row bound
                    // the player is left alone.
                    for (Integer in : map.keySet()) {
                        if (in == mposition) {
                            SavedRecorderBean mBean = itemMap.get(mposition);
                            boolean isclicked = mBean.getIsclicked();
                            // An expanded row collapses: a new record with isclicked false is
                            // stored, the panel, modify date and upload button are hidden and the
                            // plain date is shown.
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
                            SavedRecorderBean mBean = itemMap.get(in);
                            mBean.setIsclicked(false);
                            mBean.getModifyll().setVisibility(View.GONE);
                            mBean.getDate().setVisibility(View.VISIBLE);
                            // map keeps positions bound before a delete, so a key may lie past the
                            // shrunk list; its date text is then left as it was.
                            if (in < mlist.size()) mBean.getDate().setText(mlist.get(in).getDate());
                            mBean.getModefydate().setVisibility(View.GONE);
                            mBean.getUpload().setVisibility(View.GONE);
                            closeAll(false);
                        }
                    }
                }
            });
            // These views are what the handler and the seek listener update for this row.
            final CurrentBean bean = new CurrentBean();
            bean.setCurrentProgressBar(mHolder.item_saved_modify_progressBar);
            bean.setCurrentTime(mHolder.item_saved_modify_currentTime);
            map.put(position, bean);

            // Appended on every bind, so a row bound several times appears several times;
            // stopHandler and startHandler set the icon on each entry.
            mPlays.add(mHolder.item_saved_modify_play);

            mHolder.item_saved_modify_play.setTag(position);
            mHolder.item_saved_modify_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageView play = (ImageView) view;
                    int position = (int) play.getTag();
                    // Tapping a row other than the active one releases the player and clears the
                    // counters, e.g. row 2 active and row 5 tapped leaves mPosition 5, isPlaying
                    // false and isStart true, so the play branch below loads row 5 from zero.
                    if (mPosition != position) {
                        isPlaying = false;
                        isStart = true;
                        isNotResumed = false;
                        mPosition = position;
                        RecorderPlayer.relese();
                        mTime = 0;
                    }
                    // Same row while playing: pauses the player, shows the play icon and drops
                    // queued tick messages; the counting thread then ends because isPlaying is
                    // false.
                    if (isPlaying) {
                        isPlaying = false;
                        play.setImageResource(R.drawable.bofangjian);
                        RecorderPlayer.pause();
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        isPlaying = true;
                        // The message carrying the position makes the handler bind this row's time
                        // label and bar before any tick arrives, since the counting thread sleeps
                        // 100 ms before its first message.
                        isSend = true;
                        isNotResumed = true;
                        Message msg = new Message();
                        msg.what = MSG_AUDIO_PREPARED;
                        msg.obj = position;
                        handler.sendMessage(msg);
                        play.setImageResource(R.drawable.zanting);
                        if (isStart) {
                            isStart = false;
                            final RecorderBean fileBean = mlist.get(position);
                            // Turns the stored audio bytes into a file path; when it returns null
                            // neither playback nor the counting thread is started.
                            String filePath = FileUtil.byteToFilePath(mcontext, fileBean.getVoice());
                            if (filePath != null) {
                                RecorderPlayer.playSound(viewGroup.getContext(), filePath, new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // On completion the time label shows the full length, the
                                        // flags go back to their start values so the next tap
                                        // reloads the file, and the player is stopped and reset;
                                        // the counting loop ends because isPlaying is false.
                                        long duration = fileBean.getDuration();
                                        CurrentBean currentBean = map.get(position);
                                        TextView time = currentBean.getCurrentTime();
                                        Date curdate = new Date(Math.round(duration));
                                        SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
                                        curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                        String curshowTime = curformat.format(curdate);
                                        time.setText(curshowTime);
                                        isPlaying = false;
                                        isStart = true;
                                        isNotResumed = false;
                                        mTime = 0;
                                        play.setImageResource(R.drawable.bofangjian);
                                        mediaPlayer.stop();
                                        mediaPlayer.reset();
                                    }
                                });
                                // myThread is replaced before start, so any older counting thread
                                // fails its identity check and ends, leaving only the newest one
                                // adding to mTime.
                                myThread = new Thread(voiceLevelRunnable);
                                myThread.start();
                            }
                        } else {
                            // Resumes where the player paused; mTime was kept at pause, so the
                            // counter carries on from the same second.
                            RecorderPlayer.resume();
                            myThread = new Thread(voiceLevelRunnable);
                            myThread.start();
                        }
                    }
                }
            });

            mHolder.item_saved_modify_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is seeded with this row's bean.
                    final RecorderSaveDialog dialog = new RecorderSaveDialog(viewGroup.getContext(), R.style.Dialog, recorderBean);
                    dialog.setOnRecorderSaveDialogTouchListener(new RecorderSaveDialog.OnRecorderSaveDialogTouchListener() {
                        @Override
                        public void onDelete() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSave(String mtitle, String marea, String msalesman, String mhospital, String mdoctor, String mnumber) {
                            // Only the database row, found by id, is rewritten here; refreshing
                            // the rows is left to the listener, if one is set.
                            RecorderBean recorderBean = mlist.get(position);
                            int id = recorderBean.getId();
                            MyDb myDb = new MyDb(viewGroup.getContext());
                            myDb.update(id, mtitle, marea, msalesman, mhospital, mdoctor, mnumber);
                            if (mlistener != null) mlistener.onComplete();
                            myDb.query();
                        }
                    });
                    dialog.show();
                    dialog.reName();
                }
            });

            mHolder.item_saved_modify_delete.setTag(position);
            mHolder.item_saved_modify_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the tag when tapped, not captured when bound.
                    int dposition = (int) view.getTag();
                    final UploadDeleteDialog dialog = new UploadDeleteDialog(viewGroup.getContext(), R.style.Dialog);
                    dialog.setOnUploadDeleteDialogTouchListener(new UploadDeleteDialog.OnUploadDeleteDialogTouchListener() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfirm() {
                            // Deletes the database row by id, then the list item, and refreshes;
                            // cached views stay keyed by position, so each position's view is
                            // rebound with the item that moved into it, and closeAll(true)
                            // collapses every row and releases the player.
                            RecorderBean recorderBean = mlist.get(dposition);
                            int id = recorderBean.getId();
                            MyDb myDb = new MyDb(viewGroup.getContext());
                            myDb.delete(id);
                            if (mlist != null && mlist.size() > 0) {
                                mlist.remove(dposition);
                                notifyDataSetChanged();
                                mPosition = 7777777;
                                closeAll(true);
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }

        // Set on every bind, outside the list null check; the handler checks the list itself.
        mHolder.item_saved_recorder_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView upload = (TextView) view;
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
                        // Every upload writes to a file per record, and the request sends that file.
                        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/uploadRecorder" + id + ".amr";
                        File file = new File(filepath);
                        FileOutputStream fos = new FileOutputStream(file);
                        // The stream is closed even when the write fails; the exception still
                        // reaches the outer catch.
                        try {
                            fos.write(voice);
                            fos.flush();
                        } finally {
                            fos.close();
                        }
                        // Progress runs 0 to 100 and starts at 10 through incrementProgressBy;
                        // upProgress then overwrites it with the real share.
                        final ProgressDialog pd = new ProgressDialog(viewGroup.getContext());
                        pd.setTitle("正在上传，请稍等...");
                        pd.setIndeterminate(false);
                        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pd.setMax(100);
                        pd.setProgress(0);
                        pd.incrementProgressBy(10);
                        pd.setCancelable(true);
                        pd.show();
                        // Sends the token, the record's metadata and the written file as
                        // parameters of one POST request.
                        OkGo.post("https://api.recorder.example/recoding/add")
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
                                            // A result of 0 counts as success: the button is
                                            // disabled and the database gets upload 1 and delete
                                            // 0, which is exactly the pair getView checks to show
                                            // the uploaded label on later binds.
                                            if (resultBean.getResult() == 0) {
                                                pd.dismiss();
                                                upload.setText("已上传");
                                                upload.setClickable(false);
                                                upload.setEnabled(false);
                                                MyDb db = new MyDb(viewGroup.getContext());
                                                db.modifyUpload(recorderBean.getId(), 1);
                                                db.modifyIsDelete(recorderBean.getId(), 0);
                                                Toast.makeText(viewGroup.getContext(), "上传成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Any other result code shows the message the server
                                                // returned.
                                                pd.dismiss();
                                                Toast.makeText(viewGroup.getContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            pd.dismiss();
                                            Toast.makeText(viewGroup.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        pd.dismiss();
                                        Toast.makeText(viewGroup.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                        // progress is a fraction; 0.42 sets the dialog to 42.
                                        pd.setProgress((int) (progress * 100));
                                        Log.e(savedRecorderAdapter.class.getSimpleName(), "_________" + progress * 100);
                                    }
                                });
                    } catch (Exception e) {
                        // Covers failures while writing the file or building the request, before
                        // any callback runs.
                        e.printStackTrace();
                        Toast.makeText(viewGroup.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return view;
    }

    /**
     * One code serves both the binding message and the tick messages; the handler tells them apart
     * by isSend and a non-null obj.
     */
    private static final int MSG_AUDIO_PREPARED = 1;
    /**
     * Seconds played, as a float; volatile because the counting thread adds to it while the UI
     * thread resets and reads it.
     */
    private volatile float mTime;

    // Advances the playback time every 100 ms while playing
    Runnable voiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs until isPlaying goes false or myThread points to another thread; each pass adds
            // 0.1 s, so ten passes add one second counted from sleeps, not read from the player,
            // and an exception is printed and the loop goes on.
            while (isPlaying && Thread.currentThread() == myThread) {
                try {
                    Thread.sleep(100);
                    mTime = mTime + 0.1f;
                    handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    volatile Thread myThread = new Thread(voiceLevelRunnable);

    /**
     * True only between a play tap and the handler taking that tap's binding message.
     */
    private boolean isSend = false;
    private int clickPosition = 7777778;
    /**
     * The active row's bar and time label written on each tick; null until the first binding
     * message.
     */
    private SeekBar currentProgressBar;
    private TextView currentTime;
    private List<SavedRecorderBean> mll_list = new ArrayList<>();
    private List<ImageView> mPlays = new ArrayList<>();
    private boolean isPause = false;
    private boolean isclicked;

    /**
     * A Handler built with no Looper uses the constructing thread's looper, so messages from the
     * counting thread are handled there, where the row views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    if (isSend && msg.obj != null) {
                        // First message after play: bind the row's time and progress views
                        isSend = false;
                        int currentPosition = (int) msg.obj;
                        if (map != null) {
                            CurrentBean currentBean = map.get(currentPosition);
                            currentProgressBar = currentBean.getCurrentProgressBar();
                            currentTime = currentBean.getCurrentTime();
                        }
                    } else {
                        // mTime in seconds becomes milliseconds, e.g. 75.3 gives 75,300 ms, shown
                        // as 00:01:15, and the bar is set to 75.
                        Date curdate = new Date(Math.round(mTime * 1000.0f));
                        SimpleDateFormat curformat = new SimpleDateFormat("HH:mm:ss");
                        curformat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String curshowTime = curformat.format(curdate);
                        // Ticks that arrive before any row has been bound change nothing.
                        if (currentTime != null && currentProgressBar != null) {
                            currentTime.setText(curshowTime);
                            currentProgressBar.setProgress(Math.round(mTime));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Stops the counting loop and pending updates, and shows every play icon in its play state.
     * The counting loop ends because isPlaying is false and myThread is no longer its thread.
     * The player itself is not paused here.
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
     * Only resets every recorded play icon to the play image; no thread or message is started.
     */
    public void startHandler() {
        if (mPlays != null) {
            for (int i = 0; i < mPlays.size(); i++) {
                mPlays.get(i).setImageResource(R.drawable.bofangjian);
            }
        }
    }

    /**
     * Called after a rename has been written to the database.
     */
    public interface onModifyCompleteListener {
        void onComplete();
    }

    private onModifyCompleteListener mlistener;

    public void setonModifyCompleteListener(onModifyCompleteListener listener) {
        this.mlistener = listener;
    }

    /**
     * Clears the position caches so the next getView calls inflate fresh views; isPlaying, isStart
     * and the player are left as they are.
     */
    public void reset() {
        map.clear();
        mViews.clear();
        mll_list.clear();
        itemMap.clear();
        mPlays.clear();
        isNotResumed = false;
        mTime = 0;
    }

    /**
     * Releases the player and returns every playback flag and the counter to its start value, then
     * stopHandler drops queued ticks and restores the icons.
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
     * Every cached row gets the play icon, 00:00:00 and an empty bar; with isColse true its modify
     * panel is also hidden, leaving date and upload visibility unchanged, and clearMedia then
     * releases the player.
     */
    public void closeAll(boolean isColse) {
        if (mViews != null) {
            for (Integer in : mViews.keySet()) {
                if (isColse) {
                    SavedRecorderBean savedRecorderBean = itemMap.get(in);
                    savedRecorderBean.getModifyll().setVisibility(View.GONE);
                }
                View view = mViews.get(in);
                ImageView mplay = view.findViewById(R.id.item_saved_modify_play);
                mplay.setImageResource(R.drawable.bofangjian);
                TextView time = view.findViewById(R.id.item_saved_modify_currentTime);
                SeekBar mSeekBar = view.findViewById(R.id.item_saved_modify_progressBar);
                // Date(0) formatted in GMT gives 00:00:00.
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


}
