/*
 * Hosts a ScanFragment and acts on each text it reports. handleResult opens web addresses in
 * WebActivity and shows any other text in a dialog, after which the screen closes (for the dialog,
 * once OK is pressed).
 */
package com.belleto.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.belleto.ui.R;
import com.zxing.ScanFragment;

/**
 * 扫一扫：页面内放 ScanFragment。扫到网址时用 WebActivity 打开，其它内容用对话框显示。
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvBack;
    private ScanFragment scanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        tvBack = (TextView) findViewById(R.id.topbar_btn_left);
        tvBack.setOnClickListener(this);

        scanFragment = new ScanFragment();
        // The listener is attached before the fragment is committed and started.
        scanFragment.setScanResultListener(new ScanFragment.ScanResultListener() {
            @Override
            public void onScanResult(String result) {
                handleResult(result);
            }
        });
        // replace leaves only this fragment in the frame.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.scan_content_frame, scanFragment)
                .commit();
    }

    private void handleResult(String result) {
        // A null result is ignored and the screen stays open.
        if (result == null) {
            return;
        }
        String text = result.trim();
        if (text.startsWith("http://") || text.startsWith("https://")) {
            // 网址：打开网页
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", text);
            intent.putExtra("title", "");
            startActivity(intent);
            // Because the screen finishes right after starting WebActivity, going back from the
            // page skips the scanner.
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("扫描结果")
                    .setMessage(text)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_btn_left:
                finish();
                overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
                break;
        }
    }
}
