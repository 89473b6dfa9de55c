/*
 * Lists the user's reports in a pull-to-refresh XListView and downloads a chosen report as a PDF
 * for an external viewer. Paging follows a page / isRefreshing scheme, with request code 111 for
 * the list. downloadPdf starts a PdfDownloadThread for a URL. downloadFile does blocking network
 * and file work, writing the URL's body to one fixed file on external storage and then posting
 * message 1001 to the ReportHandler. openPdf opens that file with an ACTION_VIEW intent if it
 * exists. Every download writes to the same Read.pdf, so only the latest report is kept.
 */
package com.belleto.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.R;
import com.belleto.adapter.ReportAdapter;
import com.belleto.net.ApiService;
import com.belleto.net.JsonParser;
import com.belleto.net.ResponseMessage;
import com.belleto.bean.Report;
import com.belleto.util.PrefsReader;
import com.belleto.util.ToastUtil;
import com.belleto.model.http.response.ResponseReport;
import com.belleto.widget.XListView;
import com.belleto.widget.XListViewListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MyReportActivity extends BaseActivity implements View.OnClickListener {

	private XListView listView;
	View loadingView;
	private View noDataView;
	private View emptyView;
	private TextView backButton;
	private TextView titleView;
	private TextView emptyText;
	private Button retryButton;
	private TextView retryText;
	private TextView reloadText;
	/**
	 * Read once when the activity is built. downloadFile, its error cleanup and openPdf all build
	 * the same path from this and fileName.
	 */
	private String storageDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath(); // 文件保存的路径
	/**
	 * A fixed name, so each download replaces the previous file.
	 */
	private String fileName = "Read.pdf"; // 文件的名字格式
	ApiService apiService;
	private XListViewListener refreshListener = new ReportRefreshListener(
			MyReportActivity.this);
	String token; // 用户标识用于请求接口传递参数
	ArrayList<Report> reports;
	private ResponseReport response;
	/**
	 * When true, the next non-empty reply clears reports before adding. A null parse or a non-zero
	 * result code leaves it set.
	 */
	boolean isRefreshing; // 是否正在刷新
	int page; // 已请求到的数据页数
	int pageSize = 20; // 默认每页请求20条数据
	private ReportAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreport);
		apiService = ApiService.getInstance(this);
		token = PrefsReader.getString(MyReportActivity.this,
				"token", "");
		initViews();
		reports = new ArrayList<Report>();
		adapter = new ReportAdapter(this, reports);
		listView.setAdapter(adapter);
		// 设置XListView刷新相关属性
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(refreshListener);
		loadReports();
		isRefreshing = false;
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.lv_report);
		loadingView = findViewById(R.id.ll_report_loading);
		noDataView = findViewById(R.id.ll_noData);
		backButton = (TextView) findViewById(R.id.tv_header_back);
		titleView = (TextView) findViewById(R.id.tv_header_title);
		emptyText = (TextView) findViewById(R.id.tv_emptyview_hint);
		emptyView = findViewById(R.id.ll_emptyview);
		retryButton = (Button) findViewById(R.id.btn_emptyview_retry);
		retryText = (TextView) findViewById(R.id.tv_emptyview_retry);
		reloadText = (TextView) findViewById(R.id.tv_emptyview_reload);
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.tv_report);
		retryButton.setOnClickListener(this);
		retryText.setOnClickListener(this);
		reloadText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new ReportItemClickListener(this));
	}

	/**
	 * Always restarts at page 1 and shows loadingView, which the case 111 branch or
	 * onRequestFailed hides.
	 */
	private void loadReports() {
		page = 1;
		apiService.getReports(token, page, pageSize, 111,
				responseHandler);
		loadState = LoadState.loading;
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * loadingView is hidden only inside case 111, after the indicators stop. A null parse leaves
	 * the list and state views as they were.
	 */
	@Override
	public void onRequestSuccess(Message message) {
		super.onRequestSuccess(message);
		loadState = LoadState.loadingSuccess;
		ResponseMessage responseMessage = (ResponseMessage) message.obj;
		switch (responseMessage.requestCode) {
			case 111 :
				response = JsonParser.parseReports(String
						.valueOf(responseMessage.data));
				if (response != null) {
					int result = response.getResult();
					String msg = response.getMsg();
					if (result == 0) {
						ArrayList<Report> rs = response.getData();
						// A refresh replaces the rows and a later page appends. For example, 20
						// rows plus a second page of 20 gives 40.
						if (rs != null && rs.size() > 0) {
							if (isRefreshing) {
								reports.clear();
								isRefreshing = false;
							}
							reports.addAll(rs);
							adapter.notifyDataSetChanged();
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							noDataView.setVisibility(View.GONE);
						} else {
							// 如果没有新数据就显示没有数据，否则就显示以前的数据
							if (!isRefreshing && page == 1) {
								listView.setVisibility(View.GONE);
								emptyView.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								emptyText.setText("您还没有学习报告");
							} else if (isRefreshing) {
								isRefreshing = false;
								ToastUtil
										.show(MyReportActivity.this,
												R.string.toast_no_more_data);
							}
						}
					} else {
						// The server returned an error code. Only the first load swaps in the
						// retry view, but the server's message is always toasted.
						if (!isRefreshing && page == 1) {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
						ToastUtil
								.show(MyReportActivity.this, msg);
					}
				}
				// Runs for every 111 reply, a null parse included.
				listView.stopRefresh();
				listView.stopLoadMore();
				loadingView.setVisibility(View.GONE);
				break;
		}

	}

	/**
	 * Handles every failed request the same way, without checking the request code. On the first
	 * load (page 1, not refreshing) the retry view replaces the list; otherwise the old rows stay
	 * and a no-more-data toast is shown.
	 */
	@Override
	public void onRequestFailed(Message message) {
		super.onRequestFailed(message);
		if (!isRefreshing && page == 1) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
			ToastUtil.show(MyReportActivity.this,
					R.string.toast_no_more_data);
		}
		if (isRefreshing) {
			isRefreshing = false;
		}
		loadingView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		loadState = LoadState.loadingFailed;

	}

	/**
	 * Retry sends page 1 again and shows loadingView, which the reply handlers hide.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_emptyview_retry :
			case R.id.tv_emptyview_retry :
			case R.id.tv_emptyview_reload :
				page = 1;
				apiService.getReports(token, page, pageSize,
						111, responseHandler);
				loadState = LoadState.loading;
				loadingView.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_header_back :
				closePage();
				break;
		}
	}

	private void closePage() {
		finish();
		overridePendingTransition(R.anim.sliding_no_change, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Receives message 1001 from downloadFile and is built with this activity.
	 */
	private Handler handler = new ReportHandler(this);

	String reportUrl;

	// 打开pdf文件
	public void downloadPdf(String url) {
		PdfDownloadThread pdfDownloadThread = new PdfDownloadThread(this, url);
		pdfDownloadThread.start();
	}

	/**
	 * Blocking: it waits up to 60 s (60 * 1000 ms) each to connect and to read, so it cannot run
	 * on the main thread, where Android rejects network calls.
	 */
	public void downloadFile(String url) {
		URL fileUrl = null;
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		try {
			fileUrl = new URL(url);
			conn = (HttpURLConnection) fileUrl
					.openConnection();
			// 设置超时时间为60秒
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			// 设置请求方式为GET
			conn.setRequestMethod("GET");
			// 响应码为200，说明成功
			conn.connect();
			int code = conn.getResponseCode();
			// Any status other than 200, such as 404, becomes an IOException, so the catch below
			// deletes whatever Read.pdf exists.
			if (code == 200) {
				is = conn.getInputStream();
			} else {
				throw new IOException("HTTP " + code);
			}
			// 将文件以二进制形式写入SD卡
			String filePath = storageDir + File.separator + fileName;
			File file = new File(filePath);
			// The old report is removed before the new one is written.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			if (fos != null && is != null) {
				// Copies in 4096-byte chunks until read returns -1. A 10000-byte file takes writes
				// of 4096, 4096 and 1808 bytes.
				byte[] buffer = new byte[4096];
				int len;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
			// An IO failure removes the partial file, so openPdf finds nothing to open.
			new File(storageDir + File.separator + fileName).delete();
			
		} finally {
			// The stream, connection and file are closed here on both success and error.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Sent after the finally block whether the download succeeded or one of the caught
		// exceptions occurred. openPdf's exists check is what tells the two apart.
		handler.sendEmptyMessage(1001);
	}

	/**
	 * Hides the spinner, then opens the file only if it exists; a missing file shows nothing. A
	 * file Uri from Uri.fromFile is passed with type application/pdf to whichever app handles it.
	 */
	public void openPdf() {
		loadingView.setVisibility(View.GONE);
		File pdfFile = new File(storageDir + File.separator + fileName);
		if (pdfFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(pdfFile);
			intent.setDataAndType(uri, "application/pdf");
			startActivity(intent);
		}

	}

}
