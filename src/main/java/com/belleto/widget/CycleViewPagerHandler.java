/*
 * A Handler on the constructing thread's looper that only stores a Context.
 */
package com.belleto.widget;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context){
		super();
		this.context=context;
	}
}
