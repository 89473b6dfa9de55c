/*
 * Holds the server addresses the app calls, as compile-time string constants: base hosts, full
 * endpoint URLs and paths joined onto the ONLINE base.
 */
package com.zenvabex.utils;

/**
 * Fields of an interface are implicitly public, static and final, so CURRENTURL, written without
 * modifiers, behaves the same as the fields declared with them.
 */
public interface Api {
	//当前的域名
	 String CURRENTURL="http://api.learnhub.example";
	//新的域名
	public static final String newOnline="http://wj.learnhub.example";
	public static final String newTest="http://testapi.learnhub.example";
	public static final String ONLINE="http://api.learnhub.example";
	//本地地址
	public static final String LOCALHOST="http://192.168.1.154:8087";
	//测试
	public static final String TEST = "http://testcops.learnhub.example:8099";
	//设备地址
	public static final String NOW="http://wj.learnhub.example";
	//课程与会议记录地址
	public static final String SAINUOFEICITY="http://wj.learnhub.example/portal/mobileMRecord/search";
	/**
	 * This URL ends with the page-number query key, so callers must append the page value; the
	 * neighbouring endpoints in this group are complete URLs.
	 */
	public static final String SAINUOFEICOURSELIST="http://wj.learnhub.example/portal/mobileSnfCourse/list?pageNum=";
	public static final String SAINUOFEIDETAIL="http://wj.learnhub.example/portal/mobileSnfCourse/detail";
	public static final String SAINUOFEIMEETINGINFO="http://wj.learnhub.example/portal/mobileMRecord/save";
	public static final String SAINUOFEIVEDIOPOSITION="http://wj.learnhub.example/portal/mobileSnfRecord/save";
	//-----------------------------------------------------------------------
	//消息推送地址
	public static final String COPSMSG="http://msg.learnhub.example/";
	//消息推送测试地址
	public static final String COPSMSGTEST="http://testcops.learnhub.example/";
	//保持心跳地址
	public static final String HEARTBEAT="http://msg.learnhub.example/msg/lu/setLineUser";
	//会议上二对多
	public static final String ATTENTHEART="http://msg.learnhub.example/msg/lu/setLineUserAttend";
	//二对多会议获取用户列表
	public static final String ATTENDGETUSERLIST="http://msg.learnhub.example/msg/lu/getLineUserStringAttend";
	//二对一会议中验证密码
	public static final String COPSMORE2MOREVERIFYPWD="http://api.learnhub.example/ccmedp/m/meet/verf";
	// 图形验证码地址
	public static final String IMGCODEPATH = ONLINE+"/ccmedp/m/auth/image?IMEI=";
	// 发送验证码地址
	public static final String SENDIDENTIFYINGCODE = ONLINE+"/ccmedp/m/reg/send2";
	//验证验证码地址
	public static final String VERFCODE = ONLINE+"/ccmedp/m/reg/verfCode";
	// 注册地址
	public static final String REGISTER = ONLINE+"/ccmedp/m/reg/add";
	//课程分类
	public static final String COURSECLASSFIY = ONLINE+"/ccmedp/m/dict/kl";
	//首页推荐课程
	public static final String PICOURSE = ONLINE+"/ccmedp/m/home/pi2";
	//个人中心---我的-----新版本
	public static final String MYMESSAGE = ONLINE+"/ccmedp/m/user/mine";
	//收藏
	public static final String MYSTORE = ONLINE+"/ccmedp/m/collect/add";
	//个人中心→获取个人信息
	public static final String PERSONALMESSAGE = ONLINE+"/ccmedp/m/user/show";

	//个人中心→获取更新信息
	public static final String UPDATEUSERINFO = ONLINE+"/ccmedp/m/user/update";
	//个人中心→上传个人头像
	public static final String PERSONALICON = ONLINE+"/ccmedp/m/up/photo";
	//个人中心→获取省份列表
	public static final String CITYLIST = ONLINE+"/ccmedp/m/cascade/city";
	//个人中心→获取医院列表
	public static final String HOSPITALLIST = ONLINE+"/ccmedp/m/cascade/hospital";
	//个人中心→检测新版本
	public static final String NEWVERSION = ONLINE+"/ccmedp/m/version/android";
	//个人中心→课程上传
	public static final String COURSEUPLOAD = ONLINE+"/ccmedp/m/course/save";
	//个人中心→关联医院
	public static final String RELATIONHOSPITAL = ONLINE+"/ccmedp/m/userRegion/getList";
	//个人中心→更改关联医院
	public static final String RELATIONHOSPITALUPDATE = ONLINE+"/ccmedp/m/userRegion/update";
	//个人中心→取消收藏
	public static final String CANCLECOLLECT = ONLINE+"/ccmedp/m/collect/cancel";
	//课程→课程评论发布
	public static final String PUBLISHCOMMENT = ONLINE+"/ccmedp/m/comment/publish2";
	//课程评论列表
	public static final String COURSECOMMENT =ONLINE+"/ccmedp/m/comment/listv";
	//课程评论点赞
	public static final String COURSECOMMENTZAN =ONLINE+"/ccmedp/m/support/addv";
	//课程评论点赞取消
	public static final String COURSECOMMENTZANCANCEL =ONLINE+"/ccmedp/m/support/cancelv";
	//进入会议地址
	public static final String ENTERROOM =ONLINE+"/ccmedp/m/meet/verfykt";
	//找代表用户类型
	public static final String GETUSERTYPE =ONLINE+"/ccmedp/m/user/getType";
	//上传地址
	public static final String UPLOAD =ONLINE+"/abbott/recoding/add";
	//上传列表
	public static final String UPLOADLIST =ONLINE+"/abbott/recoding/list";
	//删除接口
	public static final String DELETE =ONLINE+"/abbott/recoding/deleteById";
	//上传地址
	public static final String UPLOAD1 =ONLINE+"/abbott/recoding2/add";
	//上传列表
	public static final String UPLOADLIST1 =ONLINE+"/abbott/recoding2/list";
	//删除接口
	public static final String DELETE1 =ONLINE+"/abbott/recoding2/deleteById";
}
