// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVContext): a plain stand-in, not the SDK.
// Hands out the audio and video controls of the (absent) session. Called members only.
package com.tencent.av.sdk;

public class AVContext {
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }
}
