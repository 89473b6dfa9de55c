/*
 * Only runs the base setup; it sets no layout of its own.
 */
package com.belleto.ui.activity;

import android.os.Bundle;

public class BokeDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
