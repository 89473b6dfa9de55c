package com.belleto.manager;

import android.content.Context;
import android.os.Handler;

import com.belleto.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpService {
	private HttpManager httpManager;
	private Context mContext;
	public static HttpService httpService;

	public static String API = "http://api.medcourse.example/ccmedp";//APP地址
	public static String LiveAPI = "http://www.medcourse.example/ccmedp";//直播地址
	//COPS接口地址
	public static String COPSAPI  = "http://wintest.medcourse.example/copsWeb/";
	public static String  COPSMSG = "http://msg.medcourse.example/";

	public static HttpService getInstance(Context context) {
		if (httpService == null) {
			httpService = new HttpService(context.getApplicationContext());
		}
		return httpService;
	}

	private HttpService(Context context) {
		mContext = context;
		httpManager = HttpManager.getInstance(context);
	}

	public void retryRequest(final HttpManager.QueuedRequest queuedRequest) {
		httpManager.retryRequest(queuedRequest);
	}

	/**
	 * 登录
	 * @param loginName
	 * @param pwd
	 * @param notifyId
	 * @param handler
	 */
	public void toLogin(String loginName, String pwd, int notifyId,
			Handler handler) {
		Map<String, String> maps = JsonParams.getLoginParameters(loginName, pwd);
		String url = API + "/m/login/up";
		httpManager.addApiRequest(url, maps, notifyId, handler);
	}

	/**注册获取验证码
	 * @param mobile 手机号码
	 * @param imei 设备标识
	 * @param code 图片验证码
	 */
	public void getRegistCode(String mobile, String imei, String code,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getRegistCodeParameters(mobile, imei,
				code);
		String url = API + "/m/reg/send";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**注册
	 * @param mMobile 手机号码
	 * @param userPaw 密码
	 * @param mCode 短信验证码
	 */
	public void toRegist(String mMobile, String userPaw, String mCode,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getRegistParameters(mMobile, userPaw,
				mCode);
		String url = API + "/m/reg/add";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**提交收藏
	 * @param token 令牌
	 * @param srcId 课程或者课例ID
	 * @param type 收藏类型
	 */
	public void toCollection(String token, int srcId, int type, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getCasesCollection(token, srcId,type);
		String url = API + "/m/collect/add";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**找回密码获取验证码
	 * @param mMobile 手机号码
	 * @param IMEI 设备标识
	 * @param code 图片验证码
	 */
	public void getForgetPwdCode(String mMobile, String IMEI, String code,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getRegistCodeParameters(mMobile, IMEI,
				code);
		String url = API + "/m/findPwd/send";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**找回密码，重置密码
	 * @param mobile 手机号码
	 * @param userNewPwd 用户新密码
	 * @param verfionCode 短信验证码	
	 */
	public void reSetPassword(String mobile, String userNewPwd,
			String verfionCode, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getReSetPwdParameters(mobile,
				userNewPwd, verfionCode);
		String url = API + "/m/findPwd/update";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**我的信息
	 * @param token 用户登录后的唯一标识
	 */
	public void getMineInfo(String token, final int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMineInfoParameters(token);
		String url = API + "/m/user/mine";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	
	/**首页学科课程
	 * @param klId 学科ID
	 * @param kclxId 课程类型ID
	 * @param order 排序
	 * @param pageNum 第N页
	 * @param numPerPage 每页显示数量
	 */
	public void getPILearing(int klId, int kclxId, String order, int pageNum,
			int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getPILearning(klId, kclxId, order,
				pageNum, numPerPage);
		String url = API + "/m/home/pi";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**字典API
	 * @param mType KL：学科 KCLX: 课程类型
	 */
	public void getDiscipline(String mType, int notifyId, Handler mHandler) {
		String url = "";
		if (mType.equals("KL")) {
			url = API + "/m/dict/kl";
		} else if (mType.equals("KCLX")) {
			url = API + "/m/dict/kclx";
		}
		Map<String, String> maps = new HashMap<>();
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**粉丝列表
	 * @param token 令牌
	 * @param userId 用户ID
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMyFans(String token, int userId, int pageNum,
			int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyFans(token, userId, pageNum,
				numPerPage);
		String url = API + "/m/focus/fanslist";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**我的关注列表
	 * @param token 令牌
	 * @param userId 用户ID
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMyAttention(String token, int userId, int pageNum,
			int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyFans(token, userId, pageNum,
				numPerPage);
		String url = API + "/m/focus/userlist";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**评论列表
	 * @param token 用户登录后的唯一标识
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMyComment(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/comment/mine";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**赞列表
	 * @param token 用户登录后的唯一标识
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMySupport(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/support/mine";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**学分列表
	 * @param token 用户登录后的唯一标识
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMyCredits(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/credit/list";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**收藏列表
	 * @param token 用户登录后的唯一标识
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMyCollection(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/collect/mine";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**课例搜索
	 * @param k 搜索关键词
	 * @param pageNum 第N页
	 * @param numPerPage 每页页数
	 */
	public void getCasesList(String k, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCasesList(k, pageNum, numPerPage);
		String url = API + "/m/kwsearch/case";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**搜索热词
	 * @param k 关键词
	 * @param type 热词种类
	 * @param pageNum 第N页
	 * @param numPerPage 每页页数
	 */
	public void getSearchWords(String k, int type, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getSearchWord(k, type, pageNum,
				numPerPage);
		String url = API + "/m/kwsearch/hit";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**横幅
	 */
	public void getProjectWithBanner(int notifyId, Handler mHandler) {
		Map<String, String> maps = new HashMap<>();
		String url = API + "//m/project/banner";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}
	
	/**横幅2
	 */
	public void getProjectWithBanner2(int notifyId, Handler mHandler) {
		Map<String, String> maps = new HashMap<>();
		String url = API + "//m/project/banner2";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**项目列表
	 * @param pageNum 第N页
	 * @param numPerPage 每页页数
	 */
	public void getProjectWithBanner(int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getPage(pageNum, numPerPage);
		String url = API + "/m/project/list";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**获取他人信息
	 * @param userid id
	 * @param token 令牌
	 */
	public void getUserInfo(int userid, String token, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getUserParams(userid, token);
		String url = API + "/m/user/headmsg";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	public void getuserMain(int userid, String token, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getUserParams(userid, token);
		String url = API + "/m/user/main";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**个人信息
	 * @param token 令牌
	 */
	public void getUserInfoSet(final String token, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMineInfoParameters(token);
		String url = API + "/m/user/show";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);

	}

	/**上传头像
	 * @param token 令牌
	 */
	public void toUpIcon(String token, String base64Icon, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getReSetUpIconParameters(token,
				base64Icon);
		String url = API + "/m/up/photo";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**修改密码
	 * @param token 用户登录后的唯一标识
	 * @param userOldPaw 用户原密码
	 * @param userNewPwd 用户新密码
	 */
	public void changePassword(String token, String userOldPaw,
			String userNewPwd, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getChangePwd(token, userOldPaw,
				userNewPwd);
		String url = API + "/m/user/pwd";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);

	}

	/**科室
	 * @param pId 上级ID
	 */
	public void getDepartmentInfo(final String pId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getCityInfo(pId);
		String url = API + "/m/cascade/dept";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**设置个人信息
	 * @param maps 个人信息参数
	 */
	public void setUserInfo(Map<String,String> maps, int notifyId, Handler mHandler) {
		String url = API+"/m/user/update";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**市区
	 * @param pid 省份ID
	 */
	public void getCityInfo(String pid, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCityInfo(pid);
		String url = API + "/m/cascade/city";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**医院信息
	 * @param cId 城市ID
	 */
	public void getHospitalInfo(String cId, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getHospitalInfo(cId);
		String url = API + "/m/cascade/hospital";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**添加医院信息
	 * @param maps 医院信息参数
	 */
	public void addHospital(Map<String,String> maps, int notifyId, Handler mHandler) {
		String url = API + "/m/user/addHospital";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**职务
	 */
	public void getPosition(int notifyId, Handler mHandler) {
		Map<String, String> maps = new HashMap<>();
		String url = API + "/m/dict/zc";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**博客列表
	 * @param token 令牌
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getBlogsList(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/boke/all";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**博友用户列表
	 * @param token 令牌
	 * @param userId 用户ID
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getBlogsUser(int userId, String token, int pageNum,
			int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyFans(token, userId, pageNum,
				numPerPage);
		String url = API + "/m/boke/ulist";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**病历用户列表
	 * @param token 令牌
	 * @param userId 用户ID
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getBingliUser(int userId, String token, int pageNum,
			int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyFans(token, userId, pageNum,
				numPerPage);
		String url = API + "/m/bingli/ulist";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**用户病历更多列表
	 * @param token 令牌
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getBingliMore(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/bingli/classics";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**病历列表
	 * @param token 令牌
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getBingliList(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/bingli/all";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**发布博客
	 * @param token 令牌
	 * @param comment 内容
	 * @param bkType 类型
	 */
	public void getCommentPublish(String token, String comment, String bkType,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCommentPublish(token, comment,
				bkType);
		String url = API + "/m/boke/publish";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**课程详情
	 * @param token 令牌
	 * @param mCourseId 课程ID
	 */
	public void getStudyDetail(String token, int mCourseId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getStudyDetail(token, mCourseId);
		String url = API + "/m/study/intro";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**期刊列表
	 * @param keyword 关键词
	 * @param ldType 类型
	 * @param lMediType 级别
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMyQikanList(String keyword, int ldType, int lMediType,
			int pageNum, int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyQikanParams(keyword, ldType,
				lMediType, pageNum, numPerPage);
		String url = API + "/m/jour/search";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**期刊 学科/级别
	 * @param mType 类别
	 */
	public void getJourCategory(int mType, int notifyId, Handler mHandler) {
		String url = API + "/m/jour/category";
		Map<String, String> maps = new HashMap<>();
		maps.put("type", String.valueOf(mType));
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**博客详情
	 * @param token 令牌
	 * @param bokeId 博客ID
	 */
	public void getBlogsTitleDetais(String token, String bokeId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyCommentTitle(token, bokeId);
		String url = API + "/m/boke/detail";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**问答列表
	 * @param token 令牌
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMyWendaList(String token, int pageNum, int numPerPage,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyComment(token, pageNum,
				numPerPage);
		String url = API + "/m/askque/all";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**问答搜索列表
	 * @param keyword 关键词
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getMySearchWendaList(String keyword, int pageNum, int numPerPage,
                                     int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMysearchWenda(keyword, pageNum,
				numPerPage);
		String url = API + "/m/askque/search";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**评论列表
	 * @param token 令牌
	 * @param srcId 资源ID
	 * @param type 资源类型
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getBlogsCommentList(String token, String srcId, String type,
			int pageNum, int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getBlogsCommentList(token, srcId,
				type, pageNum, numPerPage);
		String url = API + "/m/comment/list";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**赞列表
	 * @param token 令牌
	 * @param srcId 资源ID
	 * @param type 资源类型
	 * @param pageNum 页数
	 * @param numPerPage 每页数量
	 */
	public void getBlogsPraiseList(String token, String srcId, String type,
			int pageNum, int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getBlogsCommentList(token, srcId,
				type, pageNum, numPerPage);
		String url = API + "/m/support/list";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**期刊详情
	 * @param jourId 期刊ID
	 */
	public void getQikanDetais(int jourId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyQikanDetailParams(jourId);
		String url = API + "/m/jour/detail";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**点赞
	 * @param token 令牌
	 * @param srcId 资源ID
	 * @param type 资源类型
	 * @param supType 点赞类型
	 */
	public void toLike(String token, String srcId, String type,
			String supType, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getLikeCollection(token, srcId,
				type, supType);
		String url = API + "/m/support/add";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**提交关注
	 * @param token 令牌
	 * @param userId 用户id
	 */
	public void toAttention(String token, String userId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getAttention(token, userId);
		String url = API + "/m/focus/add";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**提交取消关注
	 * @param token 令牌
	 * @param userId 用户id
	 */
	public void toNoAttention(String token, String userId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getAttention(token, userId);
		String url = API + "/m/focus/cancel";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**取消点赞
	 * @param token 令牌
	 * @param srcId 资源ID
	 * @param type 资源类型
	 * @param supType 点赞类型
	 */

	public void outtoLike(String token, String srcId, String type,
			String supType, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getLikeCollection(token, srcId,
				type, supType);
		String url = API + "/m/support/cancel";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**提交评论
	 * @param token 令牌
	 * @param content 评论内容
	 * @param comid 被回复的评论ID
	 * @param srcId 资源ID
	 * @param type 资源类型
	 */
	public void inComment(String token, String content, String comid,
			String srcId, String type, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getInComment(token, content, comid,
				srcId, type);
		String url = API + "/m/comment/publish";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**病历详情
	 * @param token 令牌
	 * @param bingliId 病历ID
	 */
	public void getBingliTitleDetais(String token, String bingliId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyBingliTitle(token, bingliId);
		String url = API + "/m/bingli/detail";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**问答详情
	 * @param queId 问题ID
	 */
	public void getWendaTitleDetais(String queId, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyWendaliTitle(queId);
		String url = API + "/m/askque/detail";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**回答列表
	 * @param token 令牌
	 * @param queId 问题ID
	 * @param pageNum N页
	 * @param numPerPage 每页数量
	 */
	public void getAnswerList(String token, String queId, int pageNum,
			int numPerPage, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getAnswerListParamter(token, queId,
				pageNum, numPerPage);
		String url = API + "/m/askans/list";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**结束直播
	 * @param token 令牌
	 * @param bkId 博客ID
	 * @param type 会话ID
	 */
	public void stopVideo(String token, String bkId, String type,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.stopVideo(token, bkId, type);
		String url = API + "/m/boke/liveEnd";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**发起回答
	 * @param queId 问题ID
	 * @param token 令牌
	 * @param answer 内容
	 */
	public void ToHuiDa(String queId, String token, String answer,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.ToHuiDa(queId, token, answer);
		String url = API + "/m/askans/publish";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**删除评论
	 * @param token 令牌
	 * @param comId 评论ID
	 */
	public void getBlgosCommentDel(String token, String comId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyCommentDelete(token, comId);
		String url = API + "/m/comment/del";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**发起提问
	 * @param token 令牌
	 * @param content 内容
	 */
	public void toTiWen(String token, String content, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getMyTiWen(token, content);
		String url = API + "/m/askque/publish";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**直播成功
	 * @param token 令牌
	 * @param bkId 博客ID
	 * @param type 会话ID
	 */
	public void succeedVideo(String token, String bkId, String type,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.stopVideo(token, bkId, type);
		String url = API + "/m/boke/live";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**取消某篇文章的收藏
	 * @param token 令牌
	 * @param srcid 要取消收藏的源文id
	 * @param type 要取消收藏的类型
	 */
	public void cannelCollection(String token, int srcid, int type,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.cannelCollect(token, srcid, type);
		String url = API + "/m/collect/cancel";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	// -------------------------------直播聊天室接口-------------------

	/**
	 * 获取直播状态
	 * 
	 * @param bkId
	 *            博客id
	 */
	public void getBkStatus(int bkId, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getBkStatus(bkId);
		String url = "http://msg.medcourse.example/luckDraw/lp/getBkStatus";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 直播签名
	 * 
	 * @param loginId
	 *            登录账号
	 * @param userType
	 *            用户类型
	 */
	public void getUsg(String loginId, int userType, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getUserMsg(loginId, userType);
		String url = "http://msg.medcourse.example/usersig/getusg2";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 进入房间
	 */
	public void enterRoom(int bokeId, int liveRoomId, String liveChatId,
			String userId, String identifier, int notifyId, Handler mHandler) {
		Map<String, String> maps = new HashMap<>();
		maps.put("bokeId", String.valueOf(bokeId));
		maps.put("liveRoomId", String.valueOf(liveRoomId));
		maps.put("liveChatId", liveChatId);
		maps.put("userId", userId);
		maps.put("identifier", identifier);
		String url = API + "/m/ru/enter";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 获取房间用户列表
	 * 
	 * @param roomNum
	 *            房间号
	 */
	public void getUserList(int roomNum, int notifyId, Handler mHttpHandler) {
		Map<String, String> maps = new HashMap<>();
		maps.put("liveRoomId", String.valueOf(roomNum));
		String url = API + "/m/ru/list";
		httpManager.addApiRequest(url, maps, notifyId, mHttpHandler);
	}

	/**
	 * 退出直播间
	 * 
	 * @param roomNum
	 *            房间号
	 * @param userphone
	 *            用户电话唯一标识
	 * @param type
	 *            退出类型
	 */
	public void leaveLive(int roomNum, String userphone, int type,
			int notifyId, Handler mHttpHandler) {
		Map<String, String> maps = new HashMap<>();
		maps.put("liveRoomId", String.valueOf(roomNum));
		maps.put("identifier", userphone);
		maps.put("type", String.valueOf(type));
		String url = API + "/m/ru/exit";
		httpManager.addApiRequest(url, maps, notifyId, mHttpHandler);
	}

	/**
	 * 获取签名
	 */
	public void getSig(int notifyId, Handler mHttpHandler) {
		String phoneString = PreferenceUtil.getString(mContext,
				"userphone", "-1");
		String url = "http://msg.medcourse.example/usersig/getusg2?loginId=" + phoneString
				+ "&userType=0";
		httpManager.addApiRequest(url, notifyId, mHttpHandler);
	}

	// ------------------------------------------------------------------------
	
	/**
	 * COPS列表
	 * 
	 * @param pageNum
	 * @param numPerPage
	 */
	public void toCops(int pageNum, int numPerPage, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsParameters(pageNum,
				numPerPage);
		String url = API + "/m/cops/show";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * COPS验证
	 * 
	 * @param token
	 *            登录凭证 (Mine)
	 * @param courseId
	 *            课程ID
	 * @param roomid
	 *            验证码
	 */
	public void CopsVerify(String token, String courseId, String roomid,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsVerifyParameters(token,
				courseId, roomid);
		String url = API + "/m/cops/verf";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 会议列表
	 * 
	 * @param token
	 *            登录凭证 (Mine)
	 * @param courseId
	 *            课程ID
	 * @param myActiveStatus
	 *            cops会议状态
	 * @param myCopsPage
	 *            当前页码
	 * @param CopsPageSize
	 *            显示条数
	 */
	public void CopsList(String token, String courseId, String myActiveStatus,
			String myCopsPage, String CopsPageSize, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsListParameters(token,
				courseId, myActiveStatus, myCopsPage, CopsPageSize);
		String url = API + "/m/meet/list";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 会议验证
	 * 
	 * @param token
	 *            登录凭证 (Mine)
	 * @param copsId
	 *            Cops会议ID
	 * @param inviteCode
	 *            邀请码
	 * @param roomNumber
	 *            房间密码
	 */
	public void CopsListVerify(String token, int copsId, String inviteCode,
			String roomNumber, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsListVerifyParameters(
				token, copsId, inviteCode, roomNumber);
		String url = API + "/m/meet/verf";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 第一次心跳
	 * 
	 * @param lineUserId
	 *            房间ID
	 * @param uuid
	 *            用户标识
	 */
	public void copsHeartBeatFistTime(String lineUserId, String uuid,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsHeartBeatParameters(
				lineUserId, uuid);
		String url = COPSMSG + "msg/lu/setLineUser";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 心跳
	 * 
	 * @param lineUserId
	 *            房间ID
	 * @param uuid
	 *            用户标识
	 */
	public void copsHeartBeat(String lineUserId, String uuid, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsHeartBeatParameters(
				lineUserId, uuid);
		String url = COPSMSG + "msg/lu/setLineUser";
		httpManager.addCopsHeartBeatApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 获取会议在线用户列表
	 * 
	 * @param roomNumber
	 *            房间号
	 * @param strlen
	 *            数量
	 */
	public void copsUserList(String roomNumber, int strlen, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsUserListParameters(
				roomNumber, strlen);
		String url = COPSMSG + "msg/lu/getLineUserString";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 获取cops用户详细信息
	 * 
	 * @param uids
	 *            用户ID
	 * @param token
	 *            登录凭证 (Mine)
	 * @param roomId
	 *            房间ID
	 */
	public void copsUserListDetaile(String uids, String token, String roomId,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsUserListDetaileParameters(
				uids, token, roomId);
		String url = COPSAPI + "comm/userInfoByIds";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 读取会议状态
	 * 
	 * @param roomId
	 *            房间ID
	 * @param strlen
	 *            数量
	 */
	public void copsReadMsg(String roomId, int strlen, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams.getReadMsgParameters(roomId,
				strlen);
		String url = COPSMSG + "msg/lp/getMeetStatus";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 设置摄像头和麦克风状态
	 * 
	 * @param mId
	 *            房间ID
	 * @param uuid
	 *            用户标识
	 * @param cam
	 *            摄像头状态
	 * @param mic
	 *            麦克风状态
	 */
	public void copsHaveShexiangtou(final String mId, final String uuid,
			final int cam, final int mic, final int notifyId,
			final Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsShexiangtouParameters(mId,
				uuid, cam, mic);
		String url = COPSAPI + "comm/setdev";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 获取文档列表
	 * 
	 * @param roomId
	 *            房间ID
	 */
	public void copsDocumentList(String roomId, int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsDocumentList(roomId);
		String url = COPSAPI + "doc/list";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 获取正在播放的文档
	 * 
	 * @param roomId
	 *            房间ID
	 */
	public void copsDocumentCurrentState(String roomId, int notifyId,
			Handler mHandler) {
		Map<String, String> maps = JsonParams
				.getCopsDocumentCurrentState(roomId);
		String url = COPSAPI + "comm/tm";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 写会议状态
	 * 
	 * @param roomId
	 *            房间ID
	 * @param msg
	 *            消息内容
	 */
	public void copsWriteMsg(String roomId, String msg, int notifyId, Handler mHandler) {
		Map<String, String> maps =JsonParams.getCopsWriteMsg(roomId,msg);
		String url = COPSMSG+"msg/lp/setMeetStatus";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}
	
	/**
	 * 文档转换
	 * 
	 * @param docId
	 *           文档标识
	 */
	public void copsTransformDocument(final String docId, final int notifyId,
			final Handler mHandler) {
		Map<String, String> maps = JsonParams
				.getCopsTransformDocument(docId);
		String url = COPSAPI + "up/transcoding";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 删除文档
	 * 
	 * @param id
	 *           文档ID
	 */
	public void copsDeleteDocument(final String id, final int notifyId,final Handler mHandler) {
		Map<String, String> maps = JsonParams.getCopsDeleteDocument(id);
		String url = COPSAPI + "doc/del";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}

	/**
	 * 新建cops,初始化cops
	 * 
	 * @param token
	 *            登录凭证 (Mine)
	 */
	public void copsInitCops(String title, String hospital,
			String department, String emceename, String reservationdate,
			String reservationtime, String inviteCode,
			String roomNumber, String coursename, String token,
			int notifyId, Handler mHandler) {
		Map<String, String> maps = JsonParams
				.getCopsInitCops( title,hospital,department,emceename,
						reservationdate,reservationtime,inviteCode,roomNumber,
						coursename,token);
		String url = API + "/m/meet/add";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}
	
	/**
	 * 版本提示,是否有新版本
	 * 
	 * @param version
	 *            当前版本
	 */
	public void isNewVersions(String version,final int notifyId,final Handler mHandler){
		Map<String , String> maps = JsonParams.getNewVersion(version);
		String url  = API + "/m/version/android";
		httpManager.addApiRequest(url, maps, notifyId, mHandler);
	}
}
