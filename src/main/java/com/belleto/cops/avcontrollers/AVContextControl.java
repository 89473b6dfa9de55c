package com.belleto.cops.avcontrollers;

import android.content.Context;

import com.belleto.cops.utils.SxbLog;
import com.tencent.av.sdk.AVContext;

/**
 * Holds the AV SDK context of the logged-in user: the config (appid, account type, identifier,
 * sig) set by setAVConfig, and the AVContext created by startContext and dropped by stopContext.
 */
public class AVContextControl {
	private static final String TAG = "AVContextControl";
	private AVContext mAVContext = null;
	private int mAppId;
	private String mAccountType;
	private String mIdentifier = "";
	private String mUserSig = "";
	private boolean mIsInStartContext = false;
	private boolean mIsInStopContext = false;

	public AVContextControl(Context context) {
		// the stand-in AVContext needs no Context
	}

	public void setAVConfig(int appid, String accountType, String identifier, String usersig) {
		mAppId = appid;
		mAccountType = accountType;
		mIdentifier = identifier;
		mUserSig = usersig;
	}

	/**
	 * Returns 0 when the context exists afterwards; -1 when no identifier/sig has been set.
	 */
	public int startContext() {
		if (mAVContext != null) {
			return 0;
		}
		if (mIdentifier == null || mIdentifier.length() == 0 || mUserSig == null || mUserSig.length() == 0) {
			SxbLog.i(TAG, "startContext without identifier or sig");
			return -1;
		}
		mIsInStartContext = true;
		mAVContext = new AVContext();
		mIsInStartContext = false;
		SxbLog.d(TAG, "startContext identifier:" + mIdentifier + " appid:" + mAppId + " accountType:" + mAccountType);
		return 0;
	}

	public void stopContext() {
		mIsInStopContext = true;
		mAVContext = null;
		mIsInStopContext = false;
		SxbLog.d(TAG, "stopContext identifier:" + mIdentifier);
	}

	public boolean hasAVContext() {
		return mAVContext != null;
	}

	public AVContext getAVContext() {
		return mAVContext;
	}

	public String getSelfIdentifier() {
		return mIdentifier;
	}

	public boolean getIsInStartContext() {
		return mIsInStartContext;
	}

	public boolean getIsInStopContext() {
		return mIsInStopContext;
	}
}
