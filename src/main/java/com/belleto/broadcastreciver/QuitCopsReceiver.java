/*
 * Stores the int 1 under the preference key "copsisquit" through PreferenceUtil for every
 * broadcast it receives, without looking at the intent's action or extras.
 */
package com.belleto.broadcastreciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belleto.util.PreferenceUtil;

public class QuitCopsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PreferenceUtil.putInt(context, "copsisquit", 1);
	}

}
