// Stand-in for the app's in-app QR scanner module (com.zxing.ScanFragment, zxing around the camera):
// a plain stand-in, not a scanner. There is no camera here, so the fragment shows a line saying so
// and never delivers a scan by itself. Called members only.
package com.zxing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ScanFragment extends Fragment {

    /** Told the text of a scanned code. */
    public interface ScanResultListener {
        void onScanResult(String result);
    }

    private ScanResultListener scanResultListener;

    public void setScanResultListener(ScanResultListener listener) {
        Log.i("ZxingStandIn", "ScanFragment.setScanResultListener(" + listener + ")");
        scanResultListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("ZxingStandIn", "ScanFragment shown: no camera, no scan");
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText("相机不可用，无法扫描二维码");
        return text;
    }
}
