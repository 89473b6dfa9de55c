/*
 * Holds a TextView and a SeekBar, a current-time label and its progress bar, so both can be handed
 * around and updated together. It keeps references to the views themselves, not their values.
 */
package com.zenvabex.bean;

import android.widget.SeekBar;
import android.widget.TextView;

public class CurrentBean {
    private TextView currentTime;
    private SeekBar currentProgressBar;

    public TextView getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(TextView currentTime) {
        this.currentTime = currentTime;
    }

    public SeekBar getCurrentProgressBar() {
        return currentProgressBar;
    }

    public void setCurrentProgressBar(SeekBar currentProgressBar) {
        this.currentProgressBar = currentProgressBar;
    }
}
