/*
 * Runs a voice recorder screen: AudioManager records audio in segments, mergeAllAmrFiles joins
 * those segment files into one AMR file on external storage, RecorderPlayer plays that file, and
 * the save dialog or onDestroyView stores its bytes in MyDb with the recording's metadata. Two
 * background threads each add 0.1 s to a timer every 100 ms and post messages to the handler,
 * which updates the progress ring and the HH:mm:ss clock on the thread that created the fragment.
 * Boolean flags (isRecording, isPlaying, isStart, isDeleted, isPause, nowIsPlay) are shared by the
 * click handlers, the lifecycle callbacks and the ticker threads, and decide which action each
 * button press takes. initListener dereferences mAudioManager, which only initData assigns, so
 * initData must run before initListener.
 */
package com.belleto.ui.fragment;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zenvabex.base.AbbottBaseFragment;
import com.zenvabex.dao.MyDb;
import com.zenvabex.utils.AudioManager;
import com.zenvabex.utils.RecorderPlayer;
import com.zenvabex.utils.SpUtil;
import com.zenvabex.view.RecorderSaveDialog;
import com.zenvabex.view.UploadDeleteDialog;
import com.belleto.ui.R;
import com.belleto.ui.activity.AbboatRecorderActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 录音界面
 */
public class RecordingFragment extends AbbottBaseFragment implements View.OnClickListener {
    private TextView commonTitle_save, title, back;
    private CircleProgressBar circleProgressBar;// 音量进度
    private ImageView recorderBtn, recorderplay;
    private TextView recorderTime, recorderSaveDate, recorderName, recording;
    private Button start;
    private TextView textView;
    private int index = 1;
    /**
     * Only MSG_AUDIO_PREPARED, MSG_VOICE_CHANGE and MSG_PLAY_TIME are handled by the handler; the
     * first starts the recording ticker, the other two refresh the clock.
     */
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_PLAY_TIME = 2;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    private AudioManager mAudioManager;// 录音管理器
    private boolean isRecording = false;// 是否正在录音
    /**
     * True means the next play press starts the merged file from the beginning with playSound;
     * false means it resumes the paused player.
     */
    private boolean isStart = true;// 是否开始
    private boolean isPause = false;// 暂停
    /**
     * Records across onPause whether playback was active, so onResume resumes playback instead of
     * restarting the recorder.
     */
    private boolean nowIsPlay = false;// 是否在播放
    /**
     * Seconds recorded, advanced in 0.1 steps by voiceLevelRunnable; also the duration stored with
     * the recording, converted to milliseconds.
     */
    private float mTime;// 计时
    private float mPlayTime;// 播放计时
    private String mDate;// 日期
    /**
     * Set by mergeAllAmrFiles and cleared after saveFile reads it, when playback completes and on
     * reset, so every play or save merges the segments again first.
     */
    private File mSavedFile;// 保存的文件
    /**
     * Counter read from SpUtil under "recordernum"; it becomes the suffix of the default recording
     * name and is advanced after each save or discard.
     */
    private int recorderNum;
    private String fileName;// 文件名
    private boolean isPlaying;// 是否正在播放
    private MyDb myDb;// 数据库
    private ValueAnimator animator;// 动画
    private String mfilePath;
    /**
     * True after initData or reset until the record button is pressed; while true, playback is
     * refused and onDestroyView stores nothing.
     */
    private boolean isDeleted;// 是否被删除
    /**
     * Each ticker loop runs only while it is the thread held in its field, so assigning a new
     * thread here stops the older loop at its next tick.
     */
    private volatile Thread voiceThread;// 当前计时线程
    private volatile Thread playThread;// 当前播放计时线程

    @Override
    protected int getLayout() {
        return R.layout.fragment_recording;
    }

    @Override
    protected void initView() {
        commonTitle_save = (TextView) rootView.findViewById(R.id.activity_commonTitle_save);
        title = (TextView) rootView.findViewById(R.id.common_titile);
        back = (TextView) rootView.findViewById(R.id.common_titile_back);
        circleProgressBar = (CircleProgressBar) rootView.findViewById(R.id.fragment_recording_circleProgressBar);
        recorderTime = (TextView) rootView.findViewById(R.id.fragment_recording_recorderTime);
        recorderSaveDate = (TextView) rootView.findViewById(R.id.fragment_recording_recorderSaveDate);
        recorderName = (TextView) rootView.findViewById(R.id.fragment_recording_recorderName);
        recording = (TextView) rootView.findViewById(R.id.fragment_recording_recording);
        recorderBtn = (ImageView) rootView.findViewById(R.id.fragment_recording_recorderBtn);
        recorderplay = (ImageView) rootView.findViewById(R.id.fragment_recording_play);

    }

    @Override
    protected void initListener() {
        recorderBtn.setOnClickListener(this);
        back.setOnClickListener(this);
        commonTitle_save.setOnClickListener(this);
        recorderplay.setOnClickListener(this);
        mAudioManager.setAudioStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void wellPrepared() {
                handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            }
        });
    }

    @Override
    protected void initData() {
        // The date is formatted in GMT, so near midnight it can differ from the local calendar
        // day.
        SimpleDateFormat mat = new SimpleDateFormat("yyyy/MM/dd");
        //时区
        mat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mDate = mat.format(new Date());
        recorderSaveDate.setText(mDate);
        mTime = 0f;
        mPlayTime = 0f;
        recording.setText("");// 初始为空
        recorderNum = SpUtil.getInt(context, "recordernum");
        fileName = "新录音" + recorderNum;
        recorderName.setText(fileName);
        mAudioManager = AudioManager.getInstance();
        // Deletes any merged file left from an earlier session, releases the player and clears the
        // segment list, so playback and auto-save start empty.
        String mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/newRecorder.amr";
        if (mfilePath != null) {
            File entity = new File(mfilePath);
            if (entity.exists())
                entity.delete();
            mSavedFile = null;
            RecorderPlayer.relese();
            mAudioManager.clearList();
            isDeleted = true;
        }
        myDb = new MyDb(context);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_titile_back:
                AbboatRecorderActivity activity = (AbboatRecorderActivity) getActivity();
                activity.finish();
                break;
            case R.id.fragment_recording_play:// 播放
                playMusic();
                break;
            case R.id.fragment_recording_recorderBtn:// 录音
                record();
                break;
            case R.id.activity_commonTitle_save:// 保存
                // Saving is offered only when AudioManager holds at least one recorded segment
                // file.
                List<File> mlist2 = mAudioManager.getFileList();
                if (!(mlist2 != null && mlist2.size() > 0)) {
                    Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
                } else
                    showSaveDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 保存录音对话框
     */
    private void showSaveDialog() {
        final RecorderSaveDialog dialog = new RecorderSaveDialog(context, R.style.Dialog, null);

        dialog.setOnRecorderSaveDialogTouchListener(new RecorderSaveDialog.OnRecorderSaveDialogTouchListener() {
            @Override
            public void onDelete() {
                UploadDeleteDialog upTDialog = new UploadDeleteDialog(context, R.style.Dialog);
                upTDialog.setOnUploadDeleteDialogTouchListener(new UploadDeleteDialog.OnUploadDeleteDialogTouchListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming the delete discards the recording and advances the counter,
                        // so with "recordernum" at 3 the next default name becomes "新录音4".
                        reset();
                        dialog.dismiss();
                        // 存储还原名称信息
                        SpUtil.SaveInt(context, "recordernum", recorderNum + 1);
                        recorderNum = SpUtil.getInt(context, "recordernum");
                        recorderName.setText("新录音" + recorderNum);
                        recording.setText("");
                    }

                    @Override
                    public void onCancle() {
                    }
                });
                upTDialog.show();
            }

            /**
             * 保存报告数据
             * @param mtitle(名称)
             * @param marea(大区)
             * @param msalesman(代表)
             * @param mhospital(医院)
             * @param mdoctor(医生)
             * @param mnumber(病号)
             */
            @Override
            public void onSave(String mtitle, String marea, String msalesman, String mhospital, String mdoctor, String mnumber) {
                // saveFile merges the segments and reads the merged file; null means there was no
                // segment to merge or the file could not be read.
                byte[] mvoice = saveFile();
                if (mvoice == null) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Converts seconds to milliseconds, e.g. an mTime of 2.5 gives 2500.
                long mduration = (long) (mTime * 1000);
                myDb.instert(mtitle, marea, msalesman, mhospital, mdoctor, mnumber, mduration, mDate, mvoice, 0);// (文件名称，大区，代表，医院，医生，诊疗号，总时长，日期，录音数据，是否上传)
                // The counter is advanced only after the insert, so a failed merge above leaves
                // the default name unchanged.
                myDb.query();
                // 存储还原名称信息
                SpUtil.SaveInt(context, "recordernum", recorderNum + 1);
                // 保存完成还原
                reset();
                recorderNum = SpUtil.getInt(context, "recordernum");
                recorderName.setText("新录音" + recorderNum);
                recording.setText("");
            }
        });
        dialog.show();
    }

    /**
     * 删除按钮，还原
     */
    private void reset() {
        // Performs the same cleanup as initData and also stops the play clock, restores the play
        // icon and zeroes both timers.
        String mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/newRecorder.amr";
        if (mfilePath != null) {
            File entity = new File(mfilePath);
            if (entity.exists())
                entity.delete();
            mSavedFile = null;
            RecorderPlayer.relese();
            mAudioManager.clearList();
            isPlaying = false;
            isStart = true;
            handler.removeMessages(MSG_PLAY_TIME);
            recorderplay.setImageResource(R.drawable.bofang);
            mTime = 0f;
            mPlayTime = 0f;
            isDeleted = true;
            // Epoch zero formatted in GMT gives "00:00:00", resetting the displayed clock.
            Date data = new Date(0 * 1000);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String show = format.format(data);
            recorderTime.setText(show);//时间重置为零
        }
    }

    /**
     * 播放录音
     */
    private void playMusic() {
        if (isDeleted) {// 文件被删
            Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
        } else if (isRecording) {// 正在录音，请不要播放
            Toast.makeText(context, "正在录音，请不要播放", Toast.LENGTH_SHORT).show();
        } else {// 播放
            // Each play press re-merges the current segments, which also sets mSavedFile, so
            // playback works again after completion cleared it as long as segments remain.
            mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/newRecorder.amr";
            List<File> fileList = mAudioManager.getFileList();
            if (fileList != null && fileList.size() > 0) {
                mergeAllAmrFiles(fileList);
            }
            if (mSavedFile != null) {
                // The same button toggles: pressing while playing pauses the player and stops the
                // clock ticks.
                if (isPlaying) {
                    isPlaying = false;
                    // 暂停播放
                    handler.removeMessages(MSG_PLAY_TIME);
                    recorderplay.setImageResource(R.drawable.bofang);
                    RecorderPlayer.pause();
                } else {
                    isPlaying = true;
                    recorderplay.setImageResource(R.drawable.pause);
                    // A fresh start loads the merged file; otherwise the paused player resumes and
                    // only a new ticker thread is needed.
                    if (isStart) {
                        mPlayTime = 0f;
                        isStart = false;
                        mfilePath = mSavedFile.getAbsolutePath();
                        RecorderPlayer.playSound(context, mfilePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // 播放完成
                                isPlaying = false;
                                // After completion isStart is true again, so the next press
                                // reloads the file from the beginning; mPlayTime is set to the
                                // recorded length mTime.
                                isStart = true;
                                mSavedFile = null;
                                mPlayTime = mTime;
                                RecorderPlayer.relese();
                                handler.removeMessages(MSG_PLAY_TIME);
                                recorderplay.setImageResource(R.drawable.bofang);
                            }
                        });
                        // Replacing playThread retires any older ticker loop, so only one thread
                        // advances mPlayTime.
                        playThread = new Thread(PlayRunnable);
                        playThread.start();
                    } else {
                        RecorderPlayer.resume();// 继续播放
                        playThread = new Thread(PlayRunnable);
                        playThread.start();
                    }
                }
            } else {
                Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 获取File   转换为byte[]
     */

    private byte[] saveFile() {

        List<File> fileList = mAudioManager.getFileList();
        if (fileList != null && fileList.size() > 0) {
            mergeAllAmrFiles(fileList);
        }

        // Reads the whole merged file into memory in 1024-byte chunks; any exception is printed
        // and the method returns null.
        if (mSavedFile != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                FileInputStream fis = new FileInputStream(mSavedFile);
                byte[] arr = new byte[1024];
                int len;
                while ((len = fis.read(arr)) != -1) {
                    bos.write(arr, 0, len);
                }
                fis.close();
                byte[] mvoice = bos.toByteArray();
                // Cleared after reading, so a later save or play must merge the segments again.
                mSavedFile = null;
                return mvoice;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 录音
     */
    private void record() {
        // Recording is refused while playback is running, so the two tickers are never both driven
        // by this button.
        if (isPlaying) {// 是否处于播放状态
            Toast.makeText(context, "正在播放，请不要录音", Toast.LENGTH_SHORT).show();
        } else {
            isDeleted = false;// 是否被删除
            // The same button toggles: pausing keeps the recorded segments in AudioManager, so a
            // later start appends a new segment.
            if (isRecording) {// 是否处于录音状态
                isRecording = false;
                recorderBtn.setImageResource(R.drawable.anniu);
                // 正在录音，用户点击了暂停录音
                mAudioManager.pause();
                recording.setText("暂停");
            } else {// 录音
                isRecording = true;
                mPlayTime = 0f;
                // Starting a new segment releases the player and sets isStart, so the next play
                // press loads a fresh merge that includes the new audio.
                RecorderPlayer.relese();
                isStart = true;
                recorderBtn.setImageResource(R.drawable.anniu1);
                // When AudioManager reports it is prepared, wellPrepared posts MSG_AUDIO_PREPARED
                // and the handler starts the recording ticker.
                mAudioManager.prepareAudio();
                recording.setText("正在录音...");
            }
        }

    }

    /**
     * 合并
     */
    public void mergeAllAmrFiles(List<File> files) {
        // Overwrites the shared mfilePath field with the base path without extension; ".amr" is
        // appended below.
        mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/newRecorder";
        File mergeFile = new File(mfilePath + ".amr");// 合并后的文件

        Log.d("RECORD", "MERGE : " + mergeFile.getAbsolutePath());


        FileOutputStream fos = null;

        if (!mergeFile.exists()) {
            try {
                mergeFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opening a FileOutputStream truncates any earlier merge, so each call rebuilds the
            // file from all current segments.
            fos = new FileOutputStream(mergeFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The first segment is copied with its header and every later one without it, so the
        // merged file has exactly one header.
        for (int i = 0; i < files.size(); i++) {

            FileInputStream fis = null;
            try {
                File file = files.get(i);

                Log.e(this.getClass().getSimpleName(), file.getTotalSpace() + "");

                fis = new FileInputStream(file);

                // The buffer is sized from available(), so a segment is normally read in one pass.
                byte[] myByte = new byte[fis.available()];

                int length = myByte.length;

                Log.d("RECORD-LENGTH", length + "");

                if (i == 0) {

                    while (fis.read(myByte) > 0) {

                        fos.write(myByte);

                    }

                } else {

                    // 后续文件跳过6字节的amr文件头
                    while (fis.read(myByte) > 0) {

                        // With a 326-byte segment this writes bytes 6 to 325, i.e. 320 bytes.
                        fos.write(myByte, 6, length - 6);
                    }

                }

                fos.flush();
                fis.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        try {
            fos.flush();
            fos.close();
        } catch (IOException e) {

            e.printStackTrace();

        }
        // 合并后的文件作为待保存的录音
        mSavedFile = mergeFile;
        Log.e(this.getClass().getSimpleName(), mergeFile.getTotalSpace() + "");

    }


    @Override
    public void onPause() {
        super.onPause();
        // 暂停录音
        AudioManager.getInstance().pause();
        // Saves the playing state so that onResume can choose between resuming playback and
        // restarting the recorder.
        if (isPlaying) {
            nowIsPlay = true;
        } else {
            nowIsPlay = false;
        }
        if (isPlaying || isRecording) {
            isPause = true;
        }
        // Clearing both flags ends the ticker loops, and removing all messages drops any clock
        // updates already queued.
        isPlaying = false;
        isRecording = false;
        RecorderPlayer.pause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPause is set only if something was active at onPause, so a screen that was idle
        // resumes without starting anything.
        if (isPause) {
            isPause = false;
            if (nowIsPlay) {
                RecorderPlayer.resume();
                isPlaying = true;
                playThread = new Thread(PlayRunnable);
                playThread.start();
            } else {
                // Restarting the recorder goes through prepareAudio, so the ticker restarts only
                // once wellPrepared fires.
                recorderBtn.setImageResource(R.drawable.anniu1);
                mAudioManager.prepareAudio();
                isRecording = true;
            }
        }
    }

    private Runnable voiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // The currentThread check is repeated after the sleep, so a thread replaced while
            // sleeping exits without adding time; ten ticks add about one second.
            while (isRecording && Thread.currentThread() == voiceThread) {
                try {
                    Thread.sleep(100);
                    if (Thread.currentThread() != voiceThread) {
                        break;
                    }
                    mTime += 0.1f;
                    handler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 播放的线程
     */
    private Runnable PlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Same pattern as the recording ticker, driving mPlayTime and MSG_PLAY_TIME while
            // isPlaying stays true.
            while (isPlaying && Thread.currentThread() == playThread) {
                try {
                    Thread.sleep(100);
                    if (Thread.currentThread() != playThread) {
                        break;
                    }
                    mPlayTime += 0.1f;
                    handler.sendEmptyMessage(MSG_PLAY_TIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 录音准备、音量及计时消息处理
     */
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that created the fragment, so the views can be updated
        // here while the tickers only post messages.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    voiceThread = new Thread(voiceLevelRunnable);
                    voiceThread.start();
                    break;
                case MSG_VOICE_CHANGE:
                    // The progress ring shows the value returned by getVoiceLevel(100).
                    circleProgressBar.setProgress(mAudioManager.getVoiceLevel(100));
                    // The cast truncates to whole seconds before scaling, e.g. an mTime of 65.7
                    // gives 65000 ms, shown as "00:01:05" in GMT with no zone offset.
                    Date data = new Date((long) mTime * 1000);
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String show = format.format(data);
                    recorderTime.setText(show + "");
                    break;
                case MSG_PLAY_TIME:
                    // Same formatting as the recording clock, applied to the playback timer.
                    Date data2 = new Date((long) mPlayTime * 1000);
                    SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss");
                    format2.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String showPlay = format2.format(data2);
                    recorderTime.setText(showPlay + "");//时间
                    break;

            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RecorderPlayer.relese();
        isPause = false;
        handler.removeCallbacksAndMessages(null);
        // Merges and reads any remaining segments before the insert below; when no segments
        // remain, this returns null and nothing is stored.
        byte[] mvoice = saveFile();
        // Leaving the screen still stores any recording that was not deleted, using the default
        // name and placeholder fields, unless nothing could be merged.
        if (!isDeleted && mvoice != null) {
            long mduration = (long) (mTime * 1000);
            // Uses the current counter value; this path does not advance "recordernum".
            String name = "新录音" + recorderNum;
            myDb.instert(name, "大区", "代表", "医院", "医生", "编号", mduration, mDate, mvoice, 0);// (文件名称，大区，代表，医院，医生，诊疗号，总时长，日期，录音数据，是否上传)
        }
    }

}
