/*
 * Records microphone audio in segments through one shared instance. Each prepareAudio() call ends
 * any running segment, then starts a MediaRecorder on a new uniquely named file and adds that file
 * to the list only once recording has really begun. pause() ends the segment, getVoiceLevel()
 * reads the live recorder, and the collected files stay on disk until clearList() deletes them.
 */
package com.zenvabex.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 录音管理: 每次开始录音写一个新的 AMR 分段文件, 暂停时结束该分段; 分段由调用者合并。
 */
public class AudioManager {

    private static final String TAG = "AudioManager";
    /**
     * Created lazily under the class lock by getInstance(), so all callers share one recorder and
     * one segment list.
     */
    private static AudioManager mInstance;

    /**
     * Holds only segments whose recorder started, in recording order, so merging them in list
     * order keeps the audio's order.
     */
    private final List<File> mFileList = new ArrayList<File>();
    private MediaRecorder mRecorder;
    private AudioStateListener mListener;

    /** 录音准备好的回调 */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager() {
    }

    public static synchronized AudioManager getInstance() {
        if (mInstance == null) {
            mInstance = new AudioManager();
        }
        return mInstance;
    }

    public void setAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /** 开始录一个新分段 */
    public void prepareAudio() {
        // Closes the running segment first, so at most one MediaRecorder holds the microphone at a
        // time.
        pause();
        File dir = new File(Environment.getExternalStorageDirectory(), "myRecorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random name per segment keeps earlier segments from being overwritten within one
        // recording.
        File file = new File(dir, "segment_" + UUID.randomUUID().toString() + ".amr");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "start recording failed: " + e);
            // On failure the recorder is freed and the method returns before the file is listed or
            // the listener called, so callers hear wellPrepared() only for a segment that is
            // really recording.
            recorder.release();
            return;
        }
        mRecorder = recorder;
        mFileList.add(file);
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    /** 暂停: 结束当前分段 */
    public void pause() {
        if (mRecorder != null) {
            try {
                // stop() throws when no audio was captured yet; the catch lets release() and the
                // null reset below still run.
                mRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop recording failed: " + e);
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    /** 当前音量级别 1..maxLevel, 没在录音时为 0 */
    public int getVoiceLevel(int maxLevel) {
        if (mRecorder != null) {
            try {
                // getMaxAmplitude() gives the peak since its last call, from 0 to 32767, so with
                // maxLevel 7 a peak of 0 gives 1, 16384 gives 3 + 1 = 4, and 32767 gives 6 + 1 =
                // 7.
                return maxLevel * mRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (IllegalStateException e) {
                Log.e(TAG, "getMaxAmplitude failed: " + e);
            }
        }
        return 0;
    }

    /** 已录的分段文件 */
    public List<File> getFileList() {
        // The live list, not a copy, so callers see later segments and the emptying done by
        // clearList().
        return mFileList;
    }

    /** 删除所有分段 */
    public void clearList() {
        for (File file : mFileList) {
            file.delete();
        }
        mFileList.clear();
    }
}
