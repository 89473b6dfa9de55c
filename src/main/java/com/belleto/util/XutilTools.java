/*
 * Sends multipart POST uploads through one shared xUtils HttpUtils and turns each reply into a
 * callback. A caller gets the single instance from getInstance and then calls reqPostFile. The
 * reply body is parsed by baseParser into a ResponseBase, and the outcome is reported through
 * PmRequestCallBack as onPmSuccess or onWebError. The Context captured on first use serves both
 * the network check and every Toast.
 */
package com.belleto.util;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belleto.model.response.ResponseBase;

import java.io.File;

import org.json.JSONObject;

public class XutilTools {

	private HttpUtils mHttpUtils;
	private Context mCtx;
	private static XutilTools instance;
	private String TAG = "uploadFile";
	/**
	 * 网络不可用时是否回调(onNetNotWork)
	 */
	public static final boolean NET_NOT_WORK_CALLBACK = false;
	
	/**
	 * The success value compared against the parsed result field is 0, not 200.
	 */
	public static final int CODE_200=0;
	public static final int CODE_300=300;
	public static final int CODE_400=400;
	public static final int CODE_500=500;
	
	/**
	 * 单例模式
	 * 
	 * @param ctx
	 * @return
	 */
	public static XutilTools getInstance(Context ctx) {
		// Double-checked creation means only the first call builds the instance, so the Context
		// passed then is kept and later Context arguments are ignored.
		if (instance == null) {
			synchronized (XutilTools.class) {
				if (instance == null) {
					instance = new XutilTools(ctx);
				}
			}
		}
		return instance;
	}

	private XutilTools(Context ctx) {
		mCtx = ctx;
		mHttpUtils = new HttpUtils();
	}

	@SuppressWarnings("unused")
	private void netNotWrok(PmRequestCallBack requestCallBack) {
		if (!NetworkUtil.isNetworkAvailable(mCtx)) {
			Log.e(TAG, "NET IS NOT WORK");
			if (NET_NOT_WORK_CALLBACK) {// 加载用户界面
				requestCallBack.onNetNotWork();
			} else {// Toast网络不可用
				Toast.makeText(mCtx,  "网络不可用", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 以POST方式上传文件, 同时提交token、bkType、content参数
	 */
	public void reqPostFile(String token, String bkType,
			String content, File file, String fileName, String url,
			final PmRequestCallBack requestCallBack) {
		try {
			// This check only reports an unavailable network; the request below is still built and
			// sent either way.
			netNotWrok(requestCallBack);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("token", token);
			requestParams.addBodyParameter("bkType", bkType);
			requestParams.addBodyParameter("content", content);
			// The file is sent under the caller's fileName as its form field name.
			requestParams.addBodyParameter(fileName, file);
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
								
								// A body such as {"result":0,"msg":"ok"} reaches onPmSuccess,
								// while {"result":400,"msg":"x"} calls onWebError and shows x in a
								// Toast; a body that is not JSON or lacks either key makes
								// baseParser return null.
								ResponseBase mBasicHttpResponse = baseParser(responseInfo.result);
								    if (mBasicHttpResponse == null) {
								    	requestCallBack.onWebError();
								    	return;
								    }
								    int errcode = mBasicHttpResponse.getResult();
								    String msg = mBasicHttpResponse.getMsg();
									if (errcode == CODE_200) {
										requestCallBack.onPmSuccess(mBasicHttpResponse);
									} else {
										requestCallBack.onWebError();
										Toast.makeText(mCtx,  msg, Toast.LENGTH_SHORT).show();
									}
									
							}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							requestCallBack.onWebError();
						}
					});
		} catch (Exception e) {
			// Setup failures are printed and reported as a web error.
			e.printStackTrace();
			requestCallBack.onWebError();
		}
	}
	/**
	 * Returns null instead of throwing when the text is not a JSON object or lacks msg or result,
	 * so callers must check for null.
	 */
	private ResponseBase baseParser(String result){
		ResponseBase mBasicHttpResponse = new ResponseBase();
		try{
			JSONObject resultObj =new JSONObject(result);
			mBasicHttpResponse.setMsg(resultObj.getString("msg"));
			mBasicHttpResponse.setResult(resultObj.getInt("result"));
		}catch(Exception e){
			e.printStackTrace();
			mBasicHttpResponse=null;
		}
		return mBasicHttpResponse ;
	}

	public interface PmRequestCallBack {
		public void onNetNotWork();

		public void ongLoginOtherDevice();

		public void onPmSuccess(ResponseBase response);

		public void onWebError();

	}

}
