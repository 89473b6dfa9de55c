/*
 * Upload callbacks: progress as an int, then a result code with a response message.
 */
package com.belleto.cops.presenters.viewinface;

public interface UploadView {
    void onUploadProcess(int p);
    void onUploadResult(int code, String responseMsg);
}
