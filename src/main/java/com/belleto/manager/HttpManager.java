/*
 * Sends HTTP requests through one shared Volley request queue and reports each outcome to a
 * caller-supplied Android Handler. Each public add method packs the URL, request id, handler and
 * either form params or a JSON body into a QueuedRequest. It then hands that request to getVolley
 * (GET), download (POST) or downloadHeartBeat (POST with a delayed reply). On success the response
 * text is parsed into a JSONObject kept in result, and the request itself is posted as
 * MSGCODE_HTTP_RESPONSE; on a Volley error result becomes 2 and the message is MSGCODE_HTTP_ERROR.
 * Callers get the single instance from getInstance.
 */
package com.belleto.manager;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	
	/**
	 * Used as Message.what for every reply; Message.obj is always the QueuedRequest that was sent.
	 */
	public static final int MSGCODE_HTTP_ERROR = 0;
	public static final int MSGCODE_HTTP_RESPONSE = 1;
	
	private Context mContext;
	static HttpManager httpManager;
	private RequestQueue mQueue;
	
	/**
	 * Holds one request's inputs and, after the callback, its outcome. result is a JSONObject on
	 * parsed success, Integer 2 on a network error, and left unchanged (null for a new request)
	 * when the body is not valid JSON.
	 */
	public static class QueuedRequest{
		public String url;
		public JSONObject jsonRequest;
		public int requestId;
		public Object result;
		public Handler handler;
		Map<String, String>params;
	}
	
	/**
	 * Builds a new map on every call, so callers may change it freely.
	 */
	public Map<String, String> getBaseInfo(){
		Map<String, String> map = new HashMap<String,String>();
		map.put("clientVersion", GlobalUtil.getVersion(mContext));
		map.put("clientType","Android");
		map.put("channel", GlobalUtil.getChannel(mContext));
		return map;
	}
	
	/**
	 * params must be non-null and mutable, because putAll writes the base info into the caller's
	 * own map. Any caller key named clientVersion, clientType or channel is overwritten.
	 */
	public void addApiRequest(String url, Map<String, String>params,int requestId,Handler handler){
		QueuedRequest qr = new QueuedRequest();
		qr.requestId = requestId;
		qr.url = url;
		qr.handler = handler;
		params.putAll(getBaseInfo());
		qr.params = params;
		download(qr);
	}
	public void addCopsHeartBeatApiRequest(String url, Map<String, String>params,int requestId,Handler handler){
		QueuedRequest qr = new QueuedRequest();
		qr.requestId = requestId;
		qr.url = url;
		qr.handler = handler;
		params.putAll(getBaseInfo());
		qr.params = params;
		downloadHeartBeat(qr);
	}
	
	/**
	 * Sends a GET with no params, so no base info is added.
	 */
	public void addApiRequest(String url,int requestId,Handler handler){
		QueuedRequest qr = new QueuedRequest();
		qr.requestId = requestId;
		qr.url = url;
		qr.handler = handler;
		getVolley(qr);
	}
	/**
	 * The two-argument StringRequest constructor issues a GET; a null request is silently ignored.
	 */
	public void getVolley(final QueuedRequest qr){
		if(qr != null){
			StringRequest mStringRequest = new StringRequest(qr.url,
			new Response.Listener<String>(){
				@Override
				public void onResponse(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						// On a parse failure the handler still gets MSGCODE_HTTP_RESPONSE, so it
						// must check that result is a JSONObject before casting.
						qr.result = obj;
					} catch (Exception e) {
						Log.d("HttpManager", " Json parse error");
					}
					if(qr.handler != null) {
						qr.handler.sendMessage(qr.handler.obtainMessage(MSGCODE_HTTP_RESPONSE, qr));
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// 2 is the marker the handler sees for a failed request.
					qr.result = 2;
					if(qr.handler != null) {
						qr.handler.sendMessage(qr.handler.obtainMessage(MSGCODE_HTTP_ERROR, qr));
					}
				}
			});
			mQueue.add(mStringRequest);
		}
	}
	
	private HttpManager(Context context){
		this.mContext = context;
		// The queue is created once, because the constructor runs only from getInstance.
		mQueue = Volley.newJsonRequestQueue(mContext, null);		
	}
	
	public static HttpManager getInstance(Context context){
		// Locking on the class makes sure only one instance is ever built; later calls ignore
		// their context argument.
		synchronized (HttpManager.class) {
			if(httpManager == null){
				httpManager = new HttpManager(context);
			}
        }
		return httpManager;
	}
	
	private void download(final QueuedRequest qr){
		if(qr != null){
			StringRequest jr = new StringRequest(Request.Method.POST, qr.url, qr.params,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject obj = new JSONObject(response);
						qr.result = obj;
					} catch (Exception e) {
						Log.d("HttpManager", " Json parse error");
					}
					if(qr.handler != null){
						qr.handler.sendMessage(qr.handler.obtainMessage(MSGCODE_HTTP_RESPONSE, qr));
					}
				}
			}, 
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					qr.result = 2;
					if(qr.handler != null){
						qr.handler.sendMessage(qr.handler.obtainMessage(MSGCODE_HTTP_ERROR, qr));
					}
				}
			}){
				@Override
				protected Response<String> parseNetworkResponse(NetworkResponse response) {
					Log.w("CopsOneMoreActivity", "requestID:     " + qr.requestId);
					// On a successful login response, keep the session cookie
					if (qr.requestId == 100) {
							try {
								String parsed = new String(response.data, "UTF-8");
								try {
									JSONObject jsonobj = new JSONObject(parsed);
									String msg = jsonobj.optString("msg");
									if ("登录成功".equals(msg)) {
										String value = response.headers.get("Set-Cookie");
										PreferenceUtil.putString(mContext, "cookie", value);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// A body that is not JSON still yields a success with the raw
								// text, and onResponse then handles the parse failure.
								return Response.success(parsed,HttpHeaderParser.parseCacheHeaders(response));
							} catch (UnsupportedEncodingException e) {
								return Response.error(new ParseError(e));
							}
					}else{
						return super.parseNetworkResponse(response);
					}
				}
				@Override
				public byte[] getBody() throws AuthFailureError {
					if (qr.jsonRequest != null) {
						try {
							return qr.jsonRequest.toString().getBytes("UTF-8");
						} catch (UnsupportedEncodingException e) {
							return null;
						}
					}
					return super.getBody();
				}
				@Override
				public String getBodyContentType() {
					// Keeps the declared content type in step with the body chosen in getBody.
					if (qr.jsonRequest != null) {
						return "application/json; charset=utf-8";
					}
					return super.getBodyContentType();
				}
			};
			
			mQueue.add(jr);
		}
	}
	/**
	 * No params map is set here; the JSON object alone forms the POST body.
	 */
	public void addApiRequest(String url,JSONObject jsonObject,int requestId,Handler handler){
		QueuedRequest qr = new QueuedRequest();
		qr.requestId = requestId;
		qr.url = url;
		qr.handler = handler;
		qr.jsonRequest = jsonObject;
		download(qr);
	}
	
	/**
	 * Always resends through download, that is as a POST with the request's params or JSON body.
	 * Any earlier result stays in place until a callback overwrites it.
	 */
	public void retryRequest(QueuedRequest qr){
		download(qr);
	}
	/**
	 * Like download but without cookie capture or a JSON body. Both replies are posted 8000 ms
	 * late, so a handler that resends on every message repeats about every 8 s plus the round
	 * trip.
	 */
	private void downloadHeartBeat(final QueuedRequest qr){
		if(qr != null){
			StringRequest jr = new StringRequest(Request.Method.POST, qr.url, qr.params,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject obj = new JSONObject(response);
								qr.result = obj;
							} catch (Exception e) {
								Log.d("HttpManager", " Json parse error");
							}
							if(qr.handler != null){
								qr.handler.sendMessageDelayed(qr.handler.obtainMessage(MSGCODE_HTTP_RESPONSE, qr), 8000);
							}
						}
					}, 
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							qr.result = 2;
							if(qr.handler != null){
								qr.handler.sendMessageDelayed(qr.handler.obtainMessage(MSGCODE_HTTP_ERROR, qr), 8000);
							}
						}
					});
			
			mQueue.add(jr);
		}
	}
}
