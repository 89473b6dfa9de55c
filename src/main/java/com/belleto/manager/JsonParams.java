/*
 * Builds the form parameters for each server call as a fresh HashMap of string keys and string
 * values. Numbers are turned into decimal text with String.valueOf, and paged calls start from
 * getPage and add their own keys. No method checks its arguments or does any network work, so a
 * wrong key name here only shows up in the server's reply. Each call returns a new map that the
 * caller owns and may extend.
 */
package com.belleto.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * HttpService 各接口的表单参数。公共参数 (clientVersion/clientType/channel) 由 HttpManager 添加。
 */
public class JsonParams {

	/**登录*/
	public static Map<String, String> getLoginParameters(String loginName, String pwd) {
		// HashMap allows null values, so a null loginName or pwd is stored as a null entry rather
		// than rejected; how that entry is sent is left to the code that posts the map.
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginName", loginName);
		map.put("pwd", pwd);
		return map;
	}

	/**注册/找回密码获取验证码*/
	public static Map<String, String> getRegistCodeParameters(String mobile, String imei, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		// The key is upper-case IMEI while most keys are camelCase; map keys are case-sensitive,
		// so IMEI and imei would be two different entries.
		map.put("IMEI", imei);
		map.put("code", code);
		return map;
	}

	/**注册*/
	public static Map<String, String> getRegistParameters(String mobile, String pwd, String code) {
		// Builds the same three keys and values as getReSetPwdParameters below, so the map alone
		// does not tell the two requests apart.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("pwd", pwd);
		map.put("code", code);
		return map;
	}

	/**找回密码，重置密码*/
	public static Map<String, String> getReSetPwdParameters(String mobile, String pwd, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("pwd", pwd);
		map.put("code", code);
		return map;
	}

	/**提交收藏*/
	public static Map<String, String> getCasesCollection(String token, int srcId, int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		// srcId and type are ints turned into text; for example srcId 42 and type 1 become "42"
		// and "1".
		map.put("srcId", String.valueOf(srcId));
		map.put("type", String.valueOf(type));
		return map;
	}

	/**取消收藏*/
	public static Map<String, String> cannelCollect(String token, int srcId, int type) {
		// Builds exactly the same map as getCasesCollection for the same arguments.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("srcId", String.valueOf(srcId));
		map.put("type", String.valueOf(type));
		return map;
	}

	/**我的信息/个人信息*/
	public static Map<String, String> getMineInfoParameters(String token) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		return map;
	}

	/**首页学科课程*/
	public static Map<String, String> getPILearning(int klId, int kclxId, String order, int pageNum, int numPerPage) {
		// Starts from getPage and adds the filter keys to the same map; for example
		// getPILearning(3, 5, "new", 1, 10) yields klId "3", kclxId "5", order "new", pageNum "1"
		// and numPerPage "10".
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("klId", String.valueOf(klId));
		map.put("kclxId", String.valueOf(kclxId));
		map.put("order", order);
		return map;
	}

	/**粉丝/关注/博友/病历用户列表*/
	public static Map<String, String> getMyFans(String token, int userId, int pageNum, int numPerPage) {
		// userId is taken as an int here, unlike getAttention, which takes it as a String; both
		// end up as text in the map.
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("token", token);
		map.put("userId", String.valueOf(userId));
		return map;
	}

	/**带令牌的分页列表*/
	public static Map<String, String> getMyComment(String token, int pageNum, int numPerPage) {
		// Only token plus the two paging keys, so any list that needs no other filter can reuse
		// it.
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("token", token);
		return map;
	}

	/**课例搜索*/
	public static Map<String, String> getCasesList(String k, int pageNum, int numPerPage) {
		// The search text goes under the short key k; an empty string is kept as an empty value,
		// not dropped.
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("k", k);
		return map;
	}

	/**搜索热词*/
	public static Map<String, String> getSearchWord(String k, int type, int pageNum, int numPerPage) {
		// Same k key as getCasesList, plus a numeric type turned into text.
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("k", k);
		map.put("type", String.valueOf(type));
		return map;
	}

	/**分页*/
	public static Map<String, String> getPage(int pageNum, int numPerPage) {
		// Shared base for every paged request. There is no range check, so zero or negative values
		// are sent as given: getPage(0, -1) gives "0" and "-1".
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", String.valueOf(pageNum));
		map.put("numPerPage", String.valueOf(numPerPage));
		return map;
	}

	/**他人信息*/
	public static Map<String, String> getUserParams(int userId, String token) {
		// HashMap keeps no key order, so putting userId before token does not affect the result.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", String.valueOf(userId));
		map.put("token", token);
		return map;
	}

	/**上传头像*/
	public static Map<String, String> getReSetUpIconParameters(String token, String imgStr) {
		// imgStr is put in as passed; any encoding of the image must be done by the caller first.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("imgStr", imgStr);
		return map;
	}

	/**修改密码*/
	public static Map<String, String> getChangePwd(String token, String oldPwd, String newPwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPwd);
		return map;
	}

	/**市区/科室 (上级ID)*/
	public static Map<String, String> getCityInfo(String pid) {
		// pid is a String, so a parent id is passed as text; getHospitalInfo uses the key cid
		// instead.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pid", pid);
		return map;
	}

	/**医院信息*/
	public static Map<String, String> getHospitalInfo(String cid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("cid", cid);
		return map;
	}

	/**发布博客*/
	public static Map<String, String> getCommentPublish(String token, String content, String bkType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("content", content);
		// bkType is a String here, while several other type values in this class are ints
		// converted with String.valueOf.
		map.put("bkType", bkType);
		return map;
	}

	/**课程详情*/
	public static Map<String, String> getStudyDetail(String token, int courseId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("courseId", String.valueOf(courseId));
		return map;
	}

	/**期刊列表*/
	public static Map<String, String> getMyQikanParams(String keyword, int ldType, int lMediType, int pageNum, int numPerPage) {
		// Both type filters are ints converted to text; keyword may be null, which HashMap stores
		// as a null value.
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("keyword", keyword);
		map.put("ldType", String.valueOf(ldType));
		map.put("lMediType", String.valueOf(lMediType));
		return map;
	}

	/**期刊详情*/
	public static Map<String, String> getMyQikanDetailParams(int jourId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("jourId", String.valueOf(jourId));
		return map;
	}

	/**博客详情*/
	public static Map<String, String> getMyCommentTitle(String token, String bokeId) {
		// bokeId is taken as text, so no conversion or numeric check happens.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("bokeId", bokeId);
		return map;
	}

	/**问答搜索*/
	public static Map<String, String> getMysearchWenda(String keyword, int pageNum, int numPerPage) {
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("keyword", keyword);
		return map;
	}

	/**评论/赞列表*/
	public static Map<String, String> getBlogsCommentList(String token, String srcId, String type, int pageNum, int numPerPage) {
		// Unlike getCasesCollection, srcId and type arrive here already as Strings and are stored
		// unchanged.
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("token", token);
		map.put("srcId", srcId);
		map.put("type", type);
		return map;
	}

	/**点赞/取消点赞*/
	public static Map<String, String> getLikeCollection(String token, String srcId, String type, String supType) {
		// supType is a fourth key on top of token, srcId and type; this class gives no meaning to
		// its values.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("srcId", srcId);
		map.put("type", type);
		map.put("supType", supType);
		return map;
	}

	/**关注/取消关注*/
	public static Map<String, String> getAttention(String token, String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("userId", userId);
		return map;
	}

	/**提交评论*/
	public static Map<String, String> getInComment(String token, String content, String comId, String srcId, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("content", content);
		// comId goes in alongside srcId and type; whatever text the caller passes, including "0"
		// or null, is stored unchanged.
		map.put("comId", comId);
		map.put("srcId", srcId);
		map.put("type", type);
		return map;
	}

	/**病历详情*/
	public static Map<String, String> getMyBingliTitle(String token, String bingliId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("bingliId", bingliId);
		return map;
	}

	/**问答详情*/
	public static Map<String, String> getMyWendaliTitle(String queId) {
		Map<String, String> map = new HashMap<String, String>();
		// No token is added, unlike getAnswerListParamter for the same queId.
		map.put("queId", queId);
		return map;
	}

	/**回答列表*/
	public static Map<String, String> getAnswerListParamter(String token, String queId, int pageNum, int numPerPage) {
		// Paged through getPage like the other lists, with token and queId added.
		Map<String, String> map = getPage(pageNum, numPerPage);
		map.put("token", token);
		map.put("queId", queId);
		return map;
	}

	/**直播成功/结束直播*/
	public static Map<String, String> stopVideo(String token, String bkId, String type) {
		Map<String, String> map = new HashMap<String, String>();
		// bkId and type are both Strings stored as passed; getBkStatus below takes bkId as an int
		// instead.
		map.put("token", token);
		map.put("bkId", bkId);
		map.put("type", type);
		return map;
	}

	/**发起回答*/
	public static Map<String, String> ToHuiDa(String queId, String token, String answer) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("queId", queId);
		map.put("token", token);
		// The answer text is stored as given, with no trimming or length check.
		map.put("answer", answer);
		return map;
	}

	/**删除评论*/
	public static Map<String, String> getMyCommentDelete(String token, String comId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("comId", comId);
		return map;
	}

	/**发起提问*/
	public static Map<String, String> getMyTiWen(String token, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("content", content);
		return map;
	}

	/**直播状态*/
	public static Map<String, String> getBkStatus(int bkId) {
		Map<String, String> map = new HashMap<String, String>();
		// bkId arrives as an int and is turned into text; for example 7 becomes "7".
		map.put("bkId", String.valueOf(bkId));
		return map;
	}

	/**直播签名*/
	public static Map<String, String> getUserMsg(String loginId, int userType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginId", loginId);
		// userType is an int sent as text; loginId is stored as passed.
		map.put("userType", String.valueOf(userType));
		return map;
	}

	/**COPS列表*/
	public static Map<String, String> getCopsParameters(int pageNum, int numPerPage) {
		// Returns getPage's map directly, so COPS list paging uses the same two keys as every
		// other list.
		return getPage(pageNum, numPerPage);
	}

	/**COPS验证*/
	public static Map<String, String> getCopsVerifyParameters(String token, String courseId, String roomid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("courseId", courseId);
		// The room key is lower-case roomid here, while other COPS maps use roomId or roomNumber;
		// keys are case-sensitive, so these are distinct names.
		map.put("roomid", roomid);
		return map;
	}

	/**会议列表*/
	public static Map<String, String> getCopsListParameters(String token, String courseId, String myActiveStatus,
			String pageNum, String numPerPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("courseId", courseId);
		map.put("myActiveStatus", myActiveStatus);
		// The paging values arrive as Strings and are put in directly instead of going through
		// getPage, so no int conversion happens and non-numeric text would be sent as is.
		map.put("pageNum", pageNum);
		map.put("numPerPage", numPerPage);
		return map;
	}

	/**会议验证 (与 OkGo 的 /m/meet/verf 同名参数)*/
	public static Map<String, String> getCopsListVerifyParameters(String token, int meetingId, String inviteCode,
			String roompwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		// meetingId is an int converted to text; inviteCode and roompwd may be null or empty and
		// are stored as given.
		map.put("meetingId", String.valueOf(meetingId));
		map.put("inviteCode", inviteCode);
		map.put("roompwd", roompwd);
		return map;
	}

	/**心跳*/
	public static Map<String, String> getCopsHeartBeatParameters(String lineUserId, String uuid) {
		Map<String, String> map = new HashMap<String, String>();
		// Only two string keys; no token is included.
		map.put("lineUserId", lineUserId);
		map.put("uuid", uuid);
		return map;
	}

	/**会议在线用户列表*/
	public static Map<String, String> getCopsUserListParameters(String roomNumber, int strlen) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomNumber", roomNumber);
		// strlen is an int turned into text; the same key appears in getReadMsgParameters.
		map.put("strlen", String.valueOf(strlen));
		return map;
	}

	/**cops用户详细信息*/
	public static Map<String, String> getCopsUserListDetaileParameters(String uids, String token, String roomId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uids", uids);
		map.put("token", token);
		map.put("roomId", roomId);
		return map;
	}

	/**读取会议状态*/
	public static Map<String, String> getReadMsgParameters(String roomId, int strlen) {
		Map<String, String> map = new HashMap<String, String>();
		// Reads by the same roomId key that getCopsWriteMsg uses when writing.
		map.put("roomId", roomId);
		map.put("strlen", String.valueOf(strlen));
		return map;
	}

	/**摄像头和麦克风状态*/
	public static Map<String, String> getCopsShexiangtouParameters(String mId, String uuid, int cam, int mic) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mId", mId);
		map.put("uuid", uuid);
		// cam and mic are ints converted with String.valueOf, so cam 1 and mic 0 become "1" and
		// "0"; this class does not define what the values mean.
		map.put("cam", String.valueOf(cam));
		map.put("mic", String.valueOf(mic));
		return map;
	}

	/**文档列表*/
	public static Map<String, String> getCopsDocumentList(String roomId) {
		Map<String, String> map = new HashMap<String, String>();
		// getCopsDocumentList and getCopsDocumentCurrentState build identical single-key maps from
		// roomId.
		map.put("roomId", roomId);
		return map;
	}

	/**正在播放的文档*/
	public static Map<String, String> getCopsDocumentCurrentState(String roomId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomId", roomId);
		return map;
	}

	/**写会议状态*/
	public static Map<String, String> getCopsWriteMsg(String roomId, String msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomId", roomId);
		// msg is stored as a single string; any structure inside it is up to the caller.
		map.put("msg", msg);
		return map;
	}

	/**文档转换*/
	public static Map<String, String> getCopsTransformDocument(String docId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("docId", docId);
		return map;
	}

	/**删除文档*/
	public static Map<String, String> getCopsDeleteDocument(String id) {
		Map<String, String> map = new HashMap<String, String>();
		// The key is plain id, not docId as in getCopsTransformDocument.
		map.put("id", id);
		return map;
	}

	/**新建cops*/
	public static Map<String, String> getCopsInitCops(String title, String hospital, String department,
			String emceename, String reservationdate, String reservationtime, String inviteCode,
			String roomNumber, String coursename, String token) {
		// Ten string values stored under their own keys with no checks; the reservation date and
		// time stay separate strings and are not parsed or combined here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		map.put("hospital", hospital);
		map.put("department", department);
		map.put("emceename", emceename);
		map.put("reservationdate", reservationdate);
		map.put("reservationtime", reservationtime);
		map.put("inviteCode", inviteCode);
		map.put("roomNumber", roomNumber);
		map.put("coursename", coursename);
		map.put("token", token);
		return map;
	}

	/**版本检查 (HttpManager 的公共参数同名, 以其为准)*/
	public static Map<String, String> getNewVersion(String version) {
		Map<String, String> map = new HashMap<String, String>();
		// Puts the version under clientVersion and nothing else, so the returned map has exactly
		// one entry.
		map.put("clientVersion", version);
		return map;
	}
}
