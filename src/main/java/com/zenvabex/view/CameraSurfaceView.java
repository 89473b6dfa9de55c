/*
 * Ties the camera to the view's surface through SurfaceHolder callbacks. The camera is opened and
 * previewed when the surface is created and released when the surface is destroyed, so it is held
 * only while the view can show it.
 */
package com.zenvabex.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览: Surface 建好后打开后置相机并预览, destoryCamera() 释放相机.
 * 设备没有相机时只记一条日志.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraSurfaceView";

    private Camera mCamera;

    public CameraSurfaceView(Context context) {
        super(context);
        // Registering itself is what makes surfaceCreated and surfaceDestroyed fire; each
        // constructor does it.
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // open() throws RuntimeException when the camera is in use or cannot be opened; that
            // is handled the same as having no camera.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            Log.w(TAG, "no camera present");
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.w(TAG, "camera preview failed", e);
            // Frees the camera at once if the preview cannot be shown, rather than holding it
            // until the surface goes.
            destoryCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here lets the camera be opened again on the next surfaceCreated, for example
        // when the view comes back.
        destoryCamera();
    }

    /**
     * 停止预览并释放相机
     */
    public void destoryCamera() {
        // The null check makes a second call, or a call after a failed open, do nothing.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
