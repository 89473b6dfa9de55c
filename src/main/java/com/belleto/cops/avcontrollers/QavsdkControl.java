/*
 * Lazily created singleton that fronts the audio/video SDK: context lifecycle and config go to an
 * AVContextControl built in the constructor, while rendering calls go to an AVUIControl that
 * exists only between initAvUILayer and onDestroy. initQavsdk must store a Context before the
 * first getInstance, because the constructor passes that static context on and enterRoom
 * broadcasts through it. Most methods check their delegate for null and then return a fallback
 * (false, null, -1, empty text) or do nothing, so calls made before setup are silent. It also
 * keeps a list of remote video member ids and the current AVRoomMulti.
 */
package com.belleto.cops.avcontrollers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belleto.cops.utils.SxbLog;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;

public class QavsdkControl {
	private static final String TAG = "QavsdkControl";
	/**
	 * Created on the first getInstance call; nothing in this class resets it.
	 */
	private static QavsdkControl instance = null;
	private AVContextControl mAVContextControl = null;
	/**
	 * Null until initAvUILayer and again after onDestroy; every UI forwarding method skips its
	 * work while it is null.
	 */
	private AVUIControl mAVUIControl = null;
	/**
	 * Static so initQavsdk can set it before any instance exists.
	 */
	private static Context mContext;
	/**
	 * Ids are kept in call order; add does not check for duplicates, and remove drops only the
	 * first equal entry.
	 */
	private ArrayList<String> remoteVideoIds = new ArrayList<>();
	/**
	 * Returns the live list itself, so changes made by a caller show up here.
	 */
	public ArrayList<String> getRemoteVideoIds(){
		return remoteVideoIds;
	}
	/**
	 * Must run before the first getInstance, or the constructor is handed a null context.
	 */
	public static void initQavsdk(Context context){
		mContext = context;
	}
	public void addRemoteVideoMembers(String id){
		remoteVideoIds.add(id);
	}
	public void removeRemoteVideoMembers(String id){
		if( remoteVideoIds.contains(id) ){
			remoteVideoIds.remove(id);
		}
	}
	public void clearVideoMembers(){
		remoteVideoIds.clear();
	}
	public static QavsdkControl getInstance(){
		
		// The context is read only here, so calling initQavsdk again later does not change the
		// context of the existing instance.
		if(null == instance){
			instance = new QavsdkControl(mContext);
		}
		return instance;
	}
	/**
	 * Static, so the current room is held at class level.
	 */
	private static AVRoomMulti avRoomMulti;
	private QavsdkControl(Context context){
		mAVContextControl = new AVContextControl(context);
		
		SxbLog.d(TAG, "WL_DEBUG QavsdkControl");

	}
	public int startContext(){
		
		// error code returned when no context control exists
		return (null == mAVContextControl)? -99999998: mAVContextControl.startContext(); 
	}
	
	/**
	 * The two-argument startContext calls this first so the config is in place before the context
	 * starts.
	 */
	public void setAvConfig(int appid, String accountype, String identifier, String usersig){
		
		if(null != mAVContextControl){
			mAVContextControl.setAVConfig(appid, accountype, identifier, usersig);
		}
	}
	public void stopContext(){
		
		if(null != mAVContextControl){
			mAVContextControl.stopContext();
		}	
	}
	
	public boolean hasAVContext(){
		
		return (null == mAVContextControl)? false: mAVContextControl.hasAVContext();
	}
	
	public String getSelfIdentifier(){
		
		return (null == mAVContextControl)? null: mAVContextControl.getSelfIdentifier();
	}
	
	public boolean getIsInStartContext(){
		
		return (null == mAVContextControl)? false: mAVContextControl.getIsInStartContext();
	}
	
	public boolean getIsInStopContext(){
		
		return (null == mAVContextControl)? false: mAVContextControl.getIsInStopContext();
	}
	
	/**
	 * Does nothing before initAvUILayer; the self identifier may be null when no AV context
	 * exists.
	 */
	public void setMirror( boolean isMirror){
		
		SxbLog.d(TAG, "setMirror SelfIdentifier:"+ getSelfIdentifier()+"/"+isMirror);
		if(null != mAVUIControl){
			mAVUIControl.setMirror(isMirror, getSelfIdentifier());
		}
	}
	
	public AVContext getAVContext(){
		
		return (null == mAVContextControl)? null: mAVContextControl.getAVContext();
	}
	public void setAvRoomMulti(AVRoomMulti room) {

		avRoomMulti = room;

	}
	public AVRoomMulti getAvRoomMulti() {
		return avRoomMulti;
	}
	
	/**
	 * Overload with a different parameter order from the one further down; this one calls
	 * AVUIControl.setRemoteHasVideo with both trailing flags false, while the other lays out a
	 * small video view.
	 */
	public void setRemoteHasVideo(String identifier, int videoSrcType, boolean isRemoteHasVideo){
		
		if(null != mAVUIControl){
			mAVUIControl.setRemoteHasVideo(identifier, videoSrcType, isRemoteHasVideo,false,false);
		}
	}
	
	/**
	 * Callback for slide up and slide down gestures, handed to AVUIControl through
	 * setSlideListener.
	 */
	public static interface onSlideListener{
		
		public void onSlideUp();
		public void onSlideDown();
	}
	
	/**
	 * Builds a new AVUIControl bound to the given view; every UI forwarding method in this class
	 * depends on this having run.
	 */
	public void initAvUILayer(Context context, View view){
		
		mAVUIControl = new AVUIControl(context, view);
	}
	
	/**
	 * Ignored if called before initAvUILayer, so set the listener after the UI layer exists.
	 */
	public void setSlideListener(onSlideListener lisenter){
		
		if(null != mAVUIControl){
			mAVUIControl.setSlideLisenter(lisenter);
		}
	}
	
	public void clearVideoData() {
		if(mAVUIControl != null) {
			mAVUIControl.clearVideoData();
		}
	}

	public void onResume() {
		if ( mAVUIControl != null) {
			mAVUIControl.onResume();
		}
	}

	public void onPause() {
		if ( mAVUIControl != null ) {
			mAVUIControl.onPause();
		}
	}
	
	/**
	 * Clears the UI control after destroying it, so later UI calls are skipped until initAvUILayer
	 * runs again; the context control, room and member list are left as they are.
	 */
	public void onDestroy() {
		if (mAVUIControl != null) {
			mAVUIControl.onDestroy();
			mAVUIControl = null;
		}
	}

	public void setLocalHasVideo(boolean isLocalHasVideo, String selfIdentifier){
		
		if(null != mAVUIControl){
			mAVUIControl.setLocalHasVideo(isLocalHasVideo, false, selfIdentifier);
		}
	}
	
	public void setRemoteHasVideo(boolean isRemoteHasVideo, String identifier, int videoSrcType){
		SxbLog.i(TAG, "setRemoteHasVideo : "+identifier);
		if( null != mAVUIControl){
			mAVUIControl.setSmallVideoViewLayout(isRemoteHasVideo, identifier, videoSrcType);
		}
	}
	
	public void setSelfId(String id){
		if(null != mAVUIControl){
			mAVUIControl.setSelfId(id);
		}
	}
	
	public void setRotation(int rotate){
		if(null != mAVUIControl){
			mAVUIControl.setRotation(rotate);
		}
	}
	
	/**
	 * Returns -1 when there is no UI layer.
	 */
	public int getAvailableViewIndex(int videoSrcType){
		return (null == mAVUIControl)? -1 : mAVUIControl.getIdleViewIndex(videoSrcType); 
	}
	
	/**
	 * The id leaves the local member list only when a UI layer exists; without one, both steps are
	 * skipped.
	 */
	public void closeMemberView(String id) {
		if(null != mAVUIControl){
			removeRemoteVideoMembers(id);
			mAVUIControl.closeMemberVideoView(id);
		}
	}
	
	/**
	 * True only when a UI layer exists and reports a view index other than -1 for this id.
	 */
	public boolean containIdView(String id) {
		// 1 is the camera video source type
		return mAVUIControl!=null&&mAVUIControl.getViewIndexById(id,1)!=-1;
	}

	/**
	 * Returns an empty string when there is no AV context; once the singleton exists, getInstance
	 * returns this same object.
	 */
	public String getAudioQualityTips() {		 
		String audioQualityTips = ""; 
		if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
			AVAudioCtrl audioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
			audioQualityTips = audioCtrl.getQualityTips();
		}
		return audioQualityTips;
	}
	
	
	public String getVideoQualityTips() {
		String videoQualityTips =""; 
		if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
			AVVideoCtrl videoCtrl = QavsdkControl.getInstance().getAVContext().getVideoCtrl();
			videoQualityTips = videoCtrl.getQualityTips();
		}
		return videoQualityTips;
	}

	/**
	 * Joins the audio, video and room tips in that order; if any part is null the result is an
	 * empty string, never partial text. Example: audio "a", video "v", room null gives "".
	 */
	public String getQualityTips() {
		String audioQualityTips = "";
		String videoQualityTips = "";
		String roomQualityTips = "";
		if (QavsdkControl.getInstance() != null) {
			audioQualityTips = getAudioQualityTips();
			videoQualityTips = getVideoQualityTips();
			roomQualityTips = (null == getAvRoomMulti())? "" : getAvRoomMulti().getQualityTips();
		}
		if(audioQualityTips==null || videoQualityTips==null || roomQualityTips==null ){
			return "";
		}else{
			return 	audioQualityTips +videoQualityTips 	+roomQualityTips;
		}
	
	}
	
	/**
	 * Asks the UI layer to lay out the video views with false; nothing happens without a UI layer.
	 */
	public void changeOneMorePlace() {
		if ( mAVUIControl != null) {
			mAVUIControl.layoutVideoView(false);
		}
	}

	/** 直播：以手机号和签名启动 AV 上下文 */
	public int startContext(String identifier, String usersig){
		// Uses appid 0 and an empty account type, then starts the context with that config and
		// returns its result code.
		setAvConfig(0, "", identifier, usersig);
		return startContext();
	}

	/** 直播：进入房间，完成后广播 ACTION_ROOM_CREATE_COMPLETE */
	public void enterRoom(int roomNum){
		SxbLog.d(TAG, "enterRoom " + roomNum);
		// The new room is stored before the broadcast goes out, so receivers of the completion
		// broadcast get it back from getAvRoomMulti; the broadcast always reports error result 0.
		setAvRoomMulti(new AVRoomMulti());
		mContext.sendBroadcast(new Intent("com.belleto.zhibo.ACTION_ROOM_CREATE_COMPLETE").putExtra("av_error_result", 0));
	}

	/**
	 * Records whether the room is closing; the flag starts false.
	 */
	public void setCloseRoomStatus(boolean isClosing){
		isInCloseRoom = isClosing;
	}
	private boolean isInCloseRoom = false;
}
