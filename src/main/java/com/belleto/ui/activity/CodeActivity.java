/*
 * Shows a scan screen. onCreate sets the toolbar hint text, attaches a ScanResultListener bound to
 * this activity to a new ScanFragment, and places that fragment in search_content_frame. The
 * toolbar back control and the hardware back key both go through closeActivity, which finishes the
 * activity with a slide-out-to-the-right animation.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belleto.R;
import com.zxing.ScanFragment;

public class CodeActivity extends FragmentActivity implements View.OnClickListener {

	private ScanFragment scanFragment;
	private TextView backButton;
	private TextView titleView;
	private TextView hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);

		titleView = (TextView) findViewById(R.id.toolbar_title);
		backButton = (TextView) findViewById(R.id.toolbar_back);
		hintView = (TextView) findViewById(R.id.toolbar_title_text);
		hintView.setText("扫一扫");
		
		backButton.setOnClickListener(this);
		
		scanFragment = new ScanFragment();
		// The listener is attached before the fragment is committed, so the fragment already has
		// it when it is first shown.
		scanFragment.setScanResultListener(new ScanResultListener(this));
		showScanFragment(scanFragment);
	}

	private void showScanFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.search_content_frame, fragment);
		// commit schedules the replace on the fragment manager; the fragment is not attached by
		// the time this method returns.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_back:
			closeActivity();
			break;
		default:
			break;
		}
	}
	
	private void closeActivity() {
		this.finish();
		// The transition is set after finish so that it applies to this activity's exit.
		overridePendingTransition(R.anim.slide_in_none, R.anim.slide_out_right);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeActivity();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
