/*
 * Groups shared constants: string keys and integer codes that other classes use to pass and
 * recognise values, with no logic of their own.
 */
package com.zenvabex.global;

public class GloableContast {
	/**
	 * The integer codes and string keys share one namespace here; a new key must use a string not
	 * already used by another constant, or two values would be read under the same key.
	 */
	public static final int RESULTCLASSFIYACTIVITY=20;
	public static final String CLASSFIYACTIVITY="classfiyactivity";
	public static final String ISCLASSFIYACTIVITY="isclassfiyactivity";
	public static final String SELECTEDCLASSFIY="selectedclassfiy";
	public static final String SELECTID="selectid";
	public static final String SELECTEDCLASSFIYPOSITION="selectedclassfiyposition";

	public static final String HISTORYTIME = "histotytime";

	public static final String STUDYDETAIL = "studydetail";

	public static final String COURSEID = "courseId";
	public static final String COURSECOMMENT= "coursecomment";
	public static final String INTERAPP = "interapp";
	public static final String CURRENTPOSITION = "currentposition";
	/**
	 * TEXT_IMAGE and IMG hold distinct values, so code comparing against them can tell the two
	 * kinds apart; the span sizes below are separate constants and are not derived from these.
	 */
	public static final int  TEXT_IMAGE= 1;
	public static final int IMG = 2;
	// 文本+图片 所占的span(一行两个)
	public static final int IMG_SPAN_SIZE = 2;
	// 文本所占的span(一行一个)
	public static final int IMG_TEXT_SPAN_SIZE = 1;


	public static final int HOSPITALRESULT=6;
	public static final String HOSPITALS="hospitals";

	//实名认证
	public static final String ISAUTHCREDIT="isauthcredit";


	//电子签名用户名
	public static final String USERNAMES="usernames";
	/**
	 * These keys sit under the signature user name heading and, like it, are plain strings with no
	 * shared prefix.
	 */
	public static final String PHONENUM="phonenum";
	public static final String SENDCODE="sendcode";
	public static final String DOCTORGENDER="doctorgender";
	public static final String DOCTORPROFESSOR="doctorprofessor";
	public static final String DOCTORDEPARTMENT="doctordepartment";

	//电子签名会议开始与结束
	public static final String PLAYNUM="playnum";
	/**
	 * PLAYNUM and RECORDERNUM are separate keys, so a start count and an end count can be stored
	 * side by side.
	 */
	public static final String RECORDERNUM="recordernum";


}
