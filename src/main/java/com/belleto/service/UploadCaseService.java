/*
 * Reads the case fields and media paths from the starting intent, then builds a multipart body on
 * a new thread and POSTs it with HttpURLConnection. The reply text goes back to the main thread in
 * a Handler message; if anything throws, the literal "error" goes back instead. There it is parsed
 * as a ResponseBase and turned into a resultMsg broadcast. onStart fills the fields before it
 * starts the thread, which is what lets the worker read them.
 */
package com.belleto.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.ui.activity.CaseSearchActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 后台上传病例：在工作线程里以 multipart 方式 POST 到 /m/bingli/publish，
 * 结果通过 CaseSearchActivity.UPLOADRECEIVERBL 广播（resultMsg）。
 */
public class UploadCaseService extends Service {
	private final static String TAG = "UploadCaseService";
	private String token;
	private String klId;
	private String kldesc;
	private String title;
	private String gender;
	private String age;
	private String chiefComplaint;
	private String overview;
	private String blType;
	private String videoUrl;
	private ArrayList<String> selectImgUrl;

	@Override
	public IBinder onBind(Intent sin) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.i(TAG, "onStart");
		token = intent.getStringExtra("token");
		klId = intent.getStringExtra("klId");
		kldesc = intent.getStringExtra("kldesc");
		title = intent.getStringExtra("title");
		gender = intent.getStringExtra("gender");
		age = intent.getStringExtra("age");
		chiefComplaint = intent.getStringExtra("chiefComplaint");
		overview = intent.getStringExtra("overview");
		blType = intent.getStringExtra("blType");
		videoUrl = intent.getStringExtra("pvFile");
		// May be null, and then the worker adds no image parts; it is only read when blType is not
		// "2".
		selectImgUrl = (ArrayList<String>) intent.getSerializableExtra("pvFileList");

		// The network call runs off the main thread, so onStart returns at once and the result
		// arrives later through handler.
		Thread t = new Thread(newTread);
		t.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Built when the service is constructed, so it is bound to the main thread's looper and
	 * handleMessage runs there, not on the upload thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the reply body or "error". A null parse result gives the generic failure
			// text, result 0 gives the success text, and anything else shows the server's own msg.
			String resultStr = String.valueOf(msg.obj);
			ResponseBase result = JsonUtil.getStopVideo(resultStr);
			Intent filter = new Intent(CaseSearchActivity.UPLOADRECEIVERBL);
			if (result == null) {
				filter.putExtra("resultMsg", "上传失败");
			} else if (result.getResult() == 0) {
				filter.putExtra("resultMsg", "发布成功");
			} else {
				filter.putExtra("resultMsg", result.getMsg());
			}
			sendBroadcast(filter);
		};
	};

	Runnable newTread = new Runnable() {
		String content;

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			HttpURLConnection conn = null;
			try {
				Charset utf8 = Charset.forName("UTF-8");
				MultipartEntity multipartEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE, "----------ThIs_Is_tHe_bouNdaRY_$", utf8);
				// Each StringBody is encoded as UTF-8 so Chinese text in the fields survives; the
				// entity was given the same charset for its part headers.
				multipartEntity.addPart("token", new StringBody(token, utf8));
				multipartEntity.addPart("klId", new StringBody(klId, utf8));
				multipartEntity.addPart("kldesc", new StringBody(kldesc, utf8));
				multipartEntity.addPart("title", new StringBody(title, utf8));
				multipartEntity.addPart("gender", new StringBody(gender, utf8));
				multipartEntity.addPart("age", new StringBody(age, utf8));
				multipartEntity.addPart("chiefComplaint", new StringBody(chiefComplaint, utf8));
				multipartEntity.addPart("overview", new StringBody(overview, utf8));
				multipartEntity.addPart("blType", new StringBody(blType, utf8));
				// 图片：每张一个 pvFile；视频（blType 为 "2"）：一个 pvFile
				if (!"2".equals(blType)) {
					if (selectImgUrl != null) {
						for (String url : selectImgUrl) {
							multipartEntity.addPart("pvFile", new FileBody(new File(url)));
						}
					}
				} else {
					multipartEntity.addPart("pvFile", new FileBody(new File(videoUrl)));
				}
				// HttpURLConnection 走 JVM 的代理设置 (http.proxyHost 等)
				conn = (HttpURLConnection) new URL(HttpService.API + "/m/bingli/publish").openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// A length of zero or more that fits in an int turns on fixed-length streaming, so
				// the body is sent without being buffered in full. A negative value means the
				// length is unknown, and chunked mode with the default chunk size is used instead.
				// For example, images totalling 2,000,000 bytes plus the text parts produce one
				// fixed Content-Length.
				long len = multipartEntity.getContentLength();
				if (len >= 0 && len <= Integer.MAX_VALUE) {
					conn.setFixedLengthStreamingMode((int) len);
				} else {
					conn.setChunkedStreamingMode(0);
				}
				// The Content-Type carries the boundary, so it must come from the same entity that
				// writes the body.
				conn.setRequestProperty("Content-Type", multipartEntity.getContentType().getValue());
				OutputStream out = conn.getOutputStream();
				multipartEntity.writeTo(out);
				out.close();

				// Reading the input stream completes the request and waits for the reply; readLine
				// drops the line breaks, so the lines are joined with nothing between them.
				InputStream in = conn.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				StringBuffer content1 = new StringBuffer();
				String line;
				while ((line = reader.readLine()) != null) {
					content1.append(line);
				}
				reader.close();
				content = content1.toString();
			} catch (Exception e) {
				Log.e(TAG, "upload failed", e);
				// Any failure lands here, including a 4xx or 5xx status, which makes
				// getInputStream throw, and it is reported as this literal string.
				content = "error";
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// The message is sent even after an error, so the screen still receives a broadcast.
			msg.obj = content;
			handler.sendMessage(msg);
		}
	};
}
