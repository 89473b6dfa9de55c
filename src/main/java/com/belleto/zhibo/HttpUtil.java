/*
 * Sends form-encoded POST requests for the live module and holds the room-request endpoint built
 * on HttpService.API. PostUrl encodes the pairs, writes them as the body and reads the reply as
 * text. It catches every exception, so a caller always gets a string back, and it disconnects any
 * opened connection on every path.
 */
package com.belleto.zhibo;

import android.util.Log;

import com.belleto.manager.HttpService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 直播相关的 HTTP 请求
 */
public class HttpUtil {
	private static final String TAG = "HttpUtil";

	/** 申请直播房间号：直播是 bkType=3 的博客，返回 {"data":{"bokeId","coverPath","shareUrl"}}，bokeId 即房间号 */
	public static final String GETROOMNUM_URL_01 = HttpService.API + "/m/boke/publish";

	/**
	 * 以表单方式 POST 参数，返回响应内容；失败时返回 ""。
	 */
	public static String PostUrl(String url, List<NameValuePair> pairs) {
		HttpURLConnection conn = null;
		try {
			// Encoding happens before any connection opens; the pairs a=1 and b=2 become the body
			// "a=1&b=2".
			byte[] body = URLEncodedUtils.format(pairs, "UTF-8").getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// A status of 400 or higher reads the error stream, so an error body is returned just
			// like a normal one.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "";
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line breaks, so a multi-line body comes back joined into one line.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "PostUrl " + url, e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
