/*
 * Records audio in pausable segments, plays them back as one merged file, and stores the result
 * with its details in MyDb1. record() switches AudioManager between recording and paused. Once a
 * recording is prepared, handler starts a worker thread that adds 0.1 s to mTime every 100 ms and
 * posts messages so the voice level and elapsed time are redrawn. playMusic() and saveFile() both
 * first join the segment list into newRecorder.amr through mergeAllAmrFiles, which sets
 * mSavedFile. The flags isRecording, isPlaying, isStart and isDeleted are shared by the click
 * handlers and the lifecycle methods, and they decide which actions are allowed.
 */
package com.belleto.ui.fragment;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zenvabex.base.AbbottBaseFragment;
import com.zenvabex.dao.MyDb1;
import com.zenvabex.utils.AudioManager;
import com.zenvabex.utils.RecorderPlayer;
import com.zenvabex.utils.SpUtil;
import com.zenvabex.view.RecorderSaveDialog1;
import com.zenvabex.view.UploadDeleteDialog;
import com.belleto.ui.R;
import com.belleto.ui.activity.AbboatRecorderActivity1;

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
 * 新录音
 */
public class RecordingFragment1 extends AbbottBaseFragment implements View.OnClickListener {

    private TextView commonTitle_save, title, back;
    private CircleProgressBar circleProgressBar;
    private TextView recorderTime, recorderSaveDate, recorderName, recording;
    private ImageView recorderBtn, recorderplay;
    private AudioManager mAudioManager;
    /**
     * Total recorded seconds, advanced in 0.1 s steps on the recording worker thread and read by
     * handler. Only reset() sets it back to 0, and new segments do not, so it covers every segment
     * recorded since the last reset.
     */
    private float mTime;
    /**
     * Elapsed playback seconds, advanced by PlayRunnable. It goes back to 0 when playback starts
     * from the beginning or when a new segment starts recording.
     */
    private float mPlayTime;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_DIALOG_DISMISS = 0x112;
    private boolean isPlaying;
    private String mDate;
    private int recorderNum;
    private String fileName;
    private MyDb1 myDb;
    private String mfilePath;
    private File mSavedFile;
    private int index = 1;
    private boolean isRecording = false; //录音按钮状态
    private boolean isStart = true; //播放按钮状态
    /**
     * True when there is nothing to play or auto-save: initData and reset() set it, and the first
     * press of the record button clears it.
     */
    private boolean isDeleted; //记录录音是否删除
    /**
     * onPause writes isPause and nowIsPlay, and onResume reads them to choose between resuming
     * playback, preparing a new recording segment, or doing nothing.
     */
    private boolean isPause = false; //记录暂停状态，用于恢复录音状态
    private boolean nowIsPlay = false; //记录播放状态，用于恢复录音状态
    private ValueAnimator animator;
    /**
     * A timer loop keeps running only while its own thread is the one stored in these fields.
     * Storing a newer thread makes the older loop exit at its next check, and volatile makes the
     * new value visible to that older thread.
     */
    private volatile Thread playThread;
    private volatile Thread recordThread;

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

        // mAudioManager is assigned in initData, so initData has to run before this method. The
        // callback only posts MSG_AUDIO_PREPARED, so the timer thread is started from handler
        // rather than from inside AudioManager.
        mAudioManager.setAudioStateListener(new AudioManager.AudioStateListener() {
            @Override
            public void wellPrepared() {
                handler.sendEmptyMessage(MSG_AUDIO_PREPARED);
            }
        });
    }

    @Override
    protected void initData() {
        //获取年、月、日
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        // Because the date is formatted in GMT, mDate is the current UTC date, which can differ
        // from the local date near midnight; this value is stored with every saved row.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        mDate = df.format(new Date());
        //设置时间
        recorderSaveDate.setText(mDate);
        //初始化mTime
        mTime = 0;
        //初始化
        mPlayTime = 0;
        //初始化录音状态
        recording.setText("");
        //录音编号
        recorderNum = SpUtil.getInt(context, "recordernum");
        // The number comes from SpUtil and is advanced only after a save or a delete, so an
        // unsaved session keeps the same name.
        fileName = "新录音" + recorderNum;
        recorderName.setText(fileName);
        //录音Manager
        mAudioManager = AudioManager.getInstance();
        //防止上次录音文件未删除
        String mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/";
        // The local mfilePath hides the field of the same name, so the field is not changed here.
        // Deleting the leftover merge file and clearing the AudioManager segment list lets a new
        // fragment start without audio from an earlier session.
        String filename = "newRecorder.amr";
        if (mfilePath != null) {
            File file = new File(mfilePath + filename);
            if (file.exists()) {
                file.delete();
            }
            mSavedFile = null;
            RecorderPlayer.relese();
            mAudioManager.clearList();
            isDeleted = true;
        }
        //初始化数据库
        myDb = new MyDb1(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cast requires the host activity to be AbboatRecorderActivity1; any other host
            // throws ClassCastException here.
            case R.id.common_titile_back:
                AbboatRecorderActivity1 activity = (AbboatRecorderActivity1) getActivity();
                activity.finish();
                break;
            case R.id.fragment_recording_play:
                playMusic();
                break;
            case R.id.fragment_recording_recorderBtn:
                record();
                break;
            case R.id.activity_commonTitle_save:
                List<File> fileList = mAudioManager.getFileList();
                // Saving needs at least one recorded segment in AudioManager's list; a null or
                // empty list only shows a hint.
                if (fileList == null || fileList.size() <= 0) {
                    Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
                } else {
                    showSaveDialog();
                }
                break;
        }
    }

    /**
     * 弹出保存的对话框
     */
    private void showSaveDialog() {
        final RecorderSaveDialog1 dialog = new RecorderSaveDialog1(context, R.style.Dialog, null);
        dialog.setOnRecorderSaveDialogTouchListener1(new RecorderSaveDialog1.OnRecorderSaveDialogTouchListener1() {
            @Override
            public void onSave(String mtitle, String mhospital, String mdoctor, String mnumber) {
                //保存文件
                byte[] mvoice = saveFile();
                // saveFile merges the segments and reads the merged file into memory. A null
                // result means there were no segments or the file could not be read, and the
                // dialog then stays open. The stored duration is mTime in milliseconds, e.g. about
                // 12.3 s becomes about 12300.
                if (mvoice == null) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //录音时间
                long mduration = (long) (mTime * 1000);
                //存储录音文件到数据库
                myDb.instert(mtitle, mhospital, mdoctor, mnumber, mduration, mDate, mvoice, 0);
                myDb.query();
                //修改录音编号
                SpUtil.SaveInt(context, "recordernum", recorderNum + 1);
                //重置录音界面
                reset();
                // The counter was raised and reset() was run just before this line. Reading the
                // counter back makes the next recording show the next number, e.g. 3 becomes 4.
                recorderNum = SpUtil.getInt(context, "recordernum");
                recorderName.setText("新录音" + recorderNum);
                recording.setText("");
                dialog.dismiss();
            }

            @Override
            public void onDelete() {
                UploadDeleteDialog uploadDialog = new UploadDeleteDialog(context, R.style.Dialog);
                uploadDialog.setOnUploadDeleteDialogTouchListener(new UploadDeleteDialog.OnUploadDeleteDialogTouchListener() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfirm() {
                        //重置录音界面
                        reset();
                        // Deleting throws away the segments without writing a database row, but
                        // the counter still advances, so the next recording gets a new name.
                        dialog.dismiss();
                        //重命名录音
                        SpUtil.SaveInt(context, "recordernum", recorderNum + 1);
                        recorderNum = SpUtil.getInt(context, "recordernum");
                        recorderName.setText("新录音" + recorderNum);
                        recording.setText("");
                    }
                });
                uploadDialog.show();
            }
        });
        dialog.show();
    }


    /**
     * 重置页面
     */
    private void reset() {
        //防止上次录音文件未删除
        String mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/";
        // As in initData, the local mfilePath hides the field. The merged file, the player and the
        // segment list are all cleared, so the next recording starts empty.
        String filename = "newRecorder.amr";
        if (mfilePath != null) {
            File file = new File(mfilePath + filename);
            if (file.exists()) {
                file.delete();
            }
            mSavedFile = null;
            RecorderPlayer.relese();
            mAudioManager.clearList();
            // Clearing isPlaying ends PlayRunnable's loop, and isStart makes the next play press
            // start from the beginning instead of resuming.
            isPlaying = false;
            isStart = true;
            handler.removeMessages(MSG_PLAY_TIME);
            recorderplay.setImageResource(R.drawable.bofang);
            mTime = 0;
            mPlayTime = 0;
            isDeleted = true;
            //初始化界面时间
            Date date = new Date(0);
            // Date(0) formatted as HH:mm:ss in GMT gives 00:00:00, which sets the timer display
            // back to zero.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            String time = sdf.format(date);
            recorderTime.setText(time);
        }
    }


    /**
     * 播放音频
     */
    private void playMusic() {
        // isDeleted is checked first, so before any recording or after a reset the button only
        // shows a hint. Playback is also refused while recording is active.
        if (isDeleted) {
            Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
        } else if (isRecording) {
            Toast.makeText(context, "正在录音，请不要播放", Toast.LENGTH_SHORT).show();
        } else {
            mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/newRecorder.amr";
            // Each press rebuilds newRecorder.amr from all segments before it decides whether to
            // play or pause. When the list is not empty, mSavedFile then points to the merged file
            // if the merge worked, or is null if it failed.
            List<File> fileList = mAudioManager.getFileList();
            if (fileList != null && fileList.size() > 0) {
                mergeAllAmrFiles(fileList);
            }
            if (mSavedFile != null) {
                // A press while playing pauses. The play thread's loop ends because isPlaying is
                // now false.
                if (isPlaying) {
                    isPlaying = false;
                    // Dropping queued ticks keeps the display still while paused.
                    handler.removeMessages(MSG_PLAY_TIME);
                    //由暂停变成播放状态
                    recorderplay.setImageResource(R.drawable.bofang);
                    RecorderPlayer.pause();
                } else {
                    isPlaying = true;
                    //由播放变成暂停状态
                    recorderplay.setImageResource(R.drawable.pause);
                    //开始播放
                    if (isStart) {
                        //初始化录音时间
                        mPlayTime = 0;
                        // When isStart is true, playback starts from the beginning of the merged
                        // file through playSound. Otherwise it resumes from where
                        // RecorderPlayer.pause stopped.
                        isStart = false;
                        mfilePath = mSavedFile.getAbsolutePath();
                        RecorderPlayer.playSound(context, mfilePath, new MediaPlayer.OnCompletionListener() {
                            //播放完毕恢复原状态
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                // On completion the state returns to "start from the beginning"
                                // and mPlayTime is set to the recorded total. mSavedFile is
                                // cleared, and the next press merges the segments again.
                                isPlaying = false;
                                isStart = true;
                                mSavedFile = null;
                                mPlayTime = mTime;
                                RecorderPlayer.relese();
                                handler.removeMessages(MSG_PLAY_TIME);
                                //由暂停变成播放状态
                                recorderplay.setImageResource(R.drawable.bofang);
                            }
                        });
                        //开始更改时间(另外开起一个线程)
                        startPlayTimer();
                    } else {
                        //继续播放
                        RecorderPlayer.resume();
                        //开始更改时间(另外开起一个线程)
                        startPlayTimer();
                    }
                }
            } else {
                Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 点击保存按钮保存文件
     */
    private byte[] saveFile() {
        // The merge runs first so that mSavedFile is the full current recording. If the list is
        // empty, whatever mSavedFile already points to is read instead.
        List<File> fileList = mAudioManager.getFileList();
        if (fileList != null && fileList.size() > 0) {
            mergeAllAmrFiles(fileList);
        }
        if (mSavedFile != null) {
            FileInputStream fis = null;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                //输入流
                fis = new FileInputStream(mSavedFile);
                // The file is copied into memory in 1024-byte chunks. On success mSavedFile is
                // cleared, so a later play has to merge again. Any exception leads to the null
                // return at the end.
                byte[] arr = new byte[1024];
                int len;
                while ((len = fis.read(arr)) != -1) {
                    baos.write(arr, 0, len);
                }
                fis.close();
                byte[] bs = baos.toByteArray();
                mSavedFile = null;
                return bs;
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
        return null;
    }

    /**
     * 录音
     */
    private void record() {
        // Recording is refused while playing. Any other press clears isDeleted, which enables
        // playback and the auto-save in onDestroyView.
        if (isPlaying) {
            Toast.makeText(context, "正在播放，请不要录音", Toast.LENGTH_SHORT).show();
        } else {
            //标记是否可以保存未删除
            isDeleted = false;
            // A press while recording pauses AudioManager. The recordThread loop stops because
            // isRecording is false, and mTime keeps its value for the next segment.
            if (isRecording) {
                isRecording = false;
                //由暂停变成录音状态
                recorderBtn.setImageResource(R.drawable.anniu);
                mAudioManager.pause();
                recording.setText("暂停");
            } else {
                // Starting or continuing records a new segment. The player is released and isStart
                // is set, so the next play starts from the beginning of a merged file that
                // includes this segment.
                isRecording = true;
                //初始化播放时间
                mPlayTime = 0;
                //防止播放时去保存
                RecorderPlayer.relese();
                isStart = true;
                //由录音变成暂停状态
                recorderBtn.setImageResource(R.drawable.anniu1);
                // The timer thread is not started here. handler starts it once AudioManager
                // reports wellPrepared.
                mAudioManager.prepareAudio();
                recording.setText("正在录音...");
            }
        }
    }

    private Runnable voiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Every 100 ms this loop adds 0.1 s to mTime and asks handler to redraw, so after 10
            // passes mTime is about 1.0 s. It ends when recording stops or a newer recordThread
            // replaces this one.
            while (isRecording && Thread.currentThread() == recordThread) {
                try {
                    Thread.sleep(100);
                    mTime += 0.1f;
                    handler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable PlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Playback uses the same pattern: mPlayTime goes up every 100 ms until isPlaying is
            // cleared or startPlayTimer replaces playThread.
            while (isPlaying && Thread.currentThread() == playThread) {
                try {
                    Thread.sleep(100);
                    mPlayTime += 0.1f;
                    handler.sendEmptyMessage(MSG_PLAY_TIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void startPlayTimer() {
        // Each call creates a new thread. Storing it in playThread makes any earlier playback loop
        // exit.
        playThread = new Thread(PlayRunnable);
        playThread.start();
    }

    /**
     * This code must stay different from the three MSG_ codes above, because handler switches on
     * msg.what.
     */
    private static final int MSG_PLAY_TIME = 0x002;

    /**
     * Built with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the fragment. The worker threads only post messages to it, and all view updates happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // Each prepared notification starts a fresh timer thread, and replacing
                    // recordThread ends any older loop.
                    recordThread = new Thread(voiceLevelRunnable);
                    recordThread.start();
                    break;
                case MSG_VOICE_CHANGE:
                    //传递音频强度值
                    circleProgressBar.setProgress(mAudioManager.getVoiceLevel(100));
                    // The cast applies to mTime before the multiply, so fractions are dropped. For
                    // example, 65.7 s becomes 65 * 1000 = 65000 ms and shows as 00:01:05 in GMT.
                    Date date = new Date((long) mTime * 1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String time = sdf.format(date);
                    recorderTime.setText(time);
                    break;
                case MSG_PLAY_TIME:
                    // Playback time is converted the same way, so 3.9 s shows as 00:00:03.
                    Date playdate = new Date((long) mPlayTime * 1000);
                    SimpleDateFormat playformat = new SimpleDateFormat("HH:mm:ss");
                    playformat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String playTime = playformat.format(playdate);
                    recorderTime.setText(playTime);
                    break;
            }
        }
    };

    /**
     * 合并文件
     *
     * @param filesList
     */
    public void mergeAllAmrFiles(List<File> filesList) {
        // The segments are joined into the fixed file newRecorder.amr. FileOutputStream opens it
        // without append, so each merge overwrites the previous result.
        mfilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecorder/newRecorder";
        File mergeFile = new File(mfilePath + ".amr");
        Log.d("RECORD", "MERGE : " + mergeFile.getAbsolutePath());
        FileOutputStream fileOutputStream = null;
        if (!mergeFile.exists()) {
            try {
                mergeFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            fileOutputStream = new FileOutputStream(mergeFile);
        } catch (IOException e) {
            e.printStackTrace();
            mSavedFile = null;
            return;
        }
        boolean failed = false;
        // The first segment is copied whole. Each later segment leaves out its first six bytes,
        // which is the length of the AMR file header, so the result has one header followed by all
        // the audio.
        for (int index = 0; index < filesList.size(); index++) {
            FileInputStream fileInputStream = null;
            try {
                File srcFile = filesList.get(index);
                Log.e(getClass().getSimpleName(), "" + srcFile.getTotalSpace());
                fileInputStream = new FileInputStream(srcFile);
                byte[] myByte = new byte[fileInputStream.available()];
                int length = myByte.length;
                Log.d("RECORD-LENGTH", "" + length);
                if (index == 0) {
                    while (fileInputStream.read(myByte) > 0) {
                        fileOutputStream.write(myByte);
                    }
                } else {
                    while (fileInputStream.read(myByte) > 0) {
                        fileOutputStream.write(myByte, 6, length - 6);
                    }
                }
                fileOutputStream.flush();
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in one segment is recorded, but the remaining segments are still
                // written.
                failed = true;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
        // Any failure to open, copy or close leaves mSavedFile null, and playMusic and saveFile
        // then treat this as having no recording.
        mSavedFile = failed ? null : mergeFile;
        Log.e(getClass().getSimpleName(), "" + mergeFile.getTotalSpace());
    }

    /**
     * 退出时终止一切
     */
    @Override
    public void onPause() {
        // Clearing isPlaying and isRecording ends both timer loops, and removing all handler
        // messages drops queued redraws. nowIsPlay records which activity was running so onResume
        // can pick it up.
        super.onPause();
        //记录播放状
        AudioManager.getInstance().pause();
        if (isPlaying) {
            nowIsPlay = true;
        } else {
            nowIsPlay = false;
        }
        //记录当前的录音或播放状态
        if (isPlaying || isRecording) {
            // isPause is set only when something was active; onResume and onDestroyView clear it.
            isPause = true;
        }
        isPlaying = false;
        isRecording = false;
        RecorderPlayer.pause();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 画面恢复,继续播放或继续录音
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resuming a recording prepares a new segment rather than continuing the old one. handler
        // starts the timer thread once AudioManager reports that it is prepared.
        if (isPause) {
            isPause = false;
            if (nowIsPlay) {
                RecorderPlayer.resume();
                isPlaying = true;
                startPlayTimer();
            } else {
                recorderBtn.setImageResource(R.drawable.anniu1);
                mAudioManager.prepareAudio();
                isRecording = true;
            }
        }
    }

    /**
     * 结束时自动保存
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released and the pending handler messages are removed before the auto-save
        // below.
        RecorderPlayer.relese();
        //标记不再继续播放或录音
        isPause = false;
        handler.removeCallbacksAndMessages(null);
        //自动保存录音文件到本地，并写入数据库
        byte[] mvoice = saveFile();
        // The auto-save stores the merged segments under the current name, with fixed strings for
        // hospital, doctor and number. It is skipped if nothing was recorded since the last reset
        // or if reading failed, and the counter is not advanced.
        if (!isDeleted && mvoice != null) {
            //录音时间
            long mduration = (long) (mTime * 1000);
            String str = "新录音" + recorderNum;
            myDb.instert(str, "医院", "医生", "编号", mduration, mDate, mvoice, 0);
        }
    }

}
