/*
 * Publishes a blog post in the background. onStart copies the token, text, blog type and file
 * paths from the starting Intent into fields, then runs the upload Runnable on a new thread. The
 * Runnable sends these values as one multipart form to the publish endpoint. It passes the reply
 * text to the Handler in a Message, or "error" if any exception occurs. The Handler parses the
 * reply and broadcasts a result message with the action the blog list fragment listens for. The
 * Runnable reads the fields only when it runs, so a later onStart can overwrite them before an
 * earlier upload has read them.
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

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ProxySelector;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

public class UploadService extends Service {
	private final static String TAG = "UploadService";
	private String token;
	private String contentStr;
	private String bkType;
	/**
	 * Path of the single file that is sent when bkType is "2".
	 */
	private String videoUrl;
	/**
	 * Image paths that are sent for every other bkType; a null list throws inside the try, so the
	 * upload reports "error".
	 */
	private ArrayList<String> selectImgUrl;

	@Override
	public IBinder onBind(Intent sin) {
		// The service is only started, never bound; returning null refuses binding.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.i(TAG, "onStart");
		token = intent.getStringExtra("token");
		contentStr = intent.getStringExtra("content");
		bkType = intent.getStringExtra("bkType");
		videoUrl = intent.getStringExtra("pvFile");
		selectImgUrl = (ArrayList<String>) intent.getSerializableExtra("pvFileList");

		// The network call runs off the main thread, and the Handler brings its result back to the
		// thread that created the service.
		Thread t = new Thread(newTread);
		t.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A Handler built with no Looper takes the Looper of the constructing thread. The service is
	 * created on the main thread, so the broadcast is sent from there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = String.valueOf(msg.obj);
			ResponseBase result = JsonUtil.getStopVideo(resultStr);
			Intent filter = new Intent("com.belleto.ui.fragment.MyBlogsFragment");
			// A reply that cannot be parsed, such as the "error" a failed upload leaves, is a failure.
			if (result == null) {
				filter.putExtra("resultMsg", "上传失败");
			} else {
				// Result 0 means success; any other code shows the server's own message.
				if (result.getResult() == 0) {
					filter.putExtra("resultMsg", "发布成功");
				} else {
					filter.putExtra("resultMsg", result.getMsg());
				}
			}
			sendBroadcast(filter);

		};
	};

	Runnable newTread = new Runnable() {
		// Holds the reply between the try block and the Message. Every path sets it before it is
		// read.
		String content;

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				MultipartEntity multipartEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE, "----------ThIs_Is_tHe_bouNdaRY_$", Charset.defaultCharset());
				multipartEntity.addPart("token", new StringBody(UploadService.this.token, Charset.forName("UTF-8"))); // 设置Token
				multipartEntity.addPart("content", new StringBody(UploadService.this.contentStr, Charset.forName("UTF-8"))); // 设置内容
				multipartEntity.addPart("bkType", new StringBody(UploadService.this.bkType, Charset.forName("UTF-8"))); // 设置博客类型
				// Type "2" sends one video file. Any other type sends each selected image, all
				// under the same part name "pvFile".
				if (!UploadService.this.bkType.equals("2")) {
					for (String url : UploadService.this.selectImgUrl) {
						multipartEntity.addPart("pvFile", new FileBody(new File(url)));
					}
				} else {
					multipartEntity.addPart("pvFile", new FileBody(new File(UploadService.this.videoUrl)));
				}
				HttpPost request = new HttpPost(HttpService.API + "/m/boke/publish");
				request.setEntity(multipartEntity);
				// This boundary must match the one given to the MultipartEntity, or the server
				// cannot split the parts.
				request.addHeader("Content-Type", "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
				DefaultHttpClient client = new DefaultHttpClient();
				// 按系统的代理设置连接
				client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
				HttpResponse response = client.execute(request);

				// readLine strips line breaks, so the reply is joined into one line before
				// parsing.
				InputStream in = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				StringBuffer content1 = new StringBuffer();

				String line;
				while ((line = reader.readLine()) != null) {
					content1.append(line);
				}
				// 接收服务器返回的消息
				content = content1.toString();
			} catch (Exception e) {
				// Every failure gives the same text, including a missing extra, a missing file and
				// a network error.
				content = "error";
			}
			msg.obj = content;
			handler.sendMessage(msg);
		}
	};
}
