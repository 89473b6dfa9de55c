/*
 * Collects a medical case form (title, category, patient gender, age, chief complaint, overview)
 * plus either images or one video, then hands everything to UploadCaseService and closes. The
 * category list is fetched over HTTP under request id 110, and handleResponse shows a picker popup
 * whose callback fills klId and kldesc. Gender comes back from SelectuploadGenderActivity through
 * onActivityResult. Images come from the camera or a multi-select gallery and video from any
 * content provider, with bkType recording the choice: "0" none, "1" images, "2" video.
 * selectImgUrl is one list shared by the form, the grid adapter and the outgoing intent, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvotro.MultiImageSelectorActivity;
import com.belleto.bean.PiCategory;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.model.response.ResponsePiCategoty;
import com.belleto.service.UploadCaseService;
import com.belleto.ui.R;
import com.belleto.util.ConstantsValue;
import com.belleto.util.GlobalUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.NoScrollGridView;
import com.belleto.widget.UploadCaseSelectDivisionView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class UploadBingliActivity extends BaseActivity implements OnClickListener {

	private LinearLayout rlDivision, rlSex;
	private TextView btnCannel, btnOk, tvTitle;
	private ImageView btPicture,btVideo;
	private EditText etTitle, etAge, etSelfReported, etCaseDescribe;
	private TextView etDivisionSort, etGender;
	private UploadCaseSelectDivisionView selectDivision;
	private View mview;
	private PopupWindow popupWindow;
	private View parent = null;
	private NoScrollGridView gridImgContent;
	private PicShowAdapter picAdapter;
	
	/**
	 * Request codes 1002 to 1005 must stay distinct because onActivityResult picks its branch by
	 * comparing against each of them.
	 */
	public static final int REQ_CAMERA = 1002;
	/**
	 * Directory that holds camera photos; camare() creates it on demand before each capture.
	 */
	private String imgPath = ConstantsValue.IMG_HEAD_PICTURE_CAMERA;
	/**
	 * Name of the photo the camera is writing. It is saved in onSaveInstanceState so that
	 * onActivityResult can rebuild the path even if the activity was recreated while the camera
	 * was open.
	 */
	private String fileName;

	/**
	 * Paths of the chosen images. The same list instance backs PicShowAdapter, is passed to the
	 * gallery as its preselection and is sent to the service.
	 */
	private ArrayList<String> selectImgUrl = new ArrayList<String>();
	/**
	 * Sent as blType. It is "0" at start and after a video is removed, "1" after any image result,
	 * and "2" after a video result.
	 */
	private String bkType = "0";

	/**
	 * Mutual-exclusion flags between picture sources. isSelectImgToCamera turns true after a
	 * gallery pick and blocks the camera, while isPic turns true after a camera photo and blocks
	 * the gallery. Both are reset when the grid becomes empty.
	 */
	private Boolean isSelectImgToCamera = false;
	private static final int REQUEST_IMAGE = 1003;
	private static final int REQUEST_VIDEO = 1004;
	private static final int REQUEST_SELECT_SEX = 1005;
	/**
	 * Refilled in place from each category response and handed to the picker popup.
	 */
	private ArrayList<PiCategory> dataDivision = new ArrayList<PiCategory>();

	private Boolean isPic = false;
	/**
	 * True while a video is attached, which stops onClick from opening a second video picker.
	 */
	private Boolean isVideo = false;
	private String videoUrl;
	private ImageView imgVideoDel;

	/**
	 * Form values are snapshotted from the edit texts in UpdateDta just before sending. klId,
	 * kldesc, gender and genderText are set by the picker callbacks instead.
	 */
	private String title;
	private String klId;
	private String kldesc;
	private String gender;
	private String genderText;
	private String age;
	private String chiefComplaint;
	private String overview;
	private String token;

	// Posts the case as a multipart form and hands the raw response to the handler
	Runnable newTread = new Runnable() {
		String content;

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {
				MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
						"----------ThIs_Is_tHe_bouNdaRY_$", Charset.defaultCharset());
				multipartEntity.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
				multipartEntity.addPart("klId", new StringBody(klId, Charset.forName("UTF-8")));
				multipartEntity.addPart("kldesc", new StringBody(kldesc, Charset.forName("UTF-8")));
				multipartEntity.addPart("title", new StringBody(title, Charset.forName("UTF-8")));
				multipartEntity.addPart("gender", new StringBody(genderText, Charset.forName("UTF-8")));
				multipartEntity.addPart("age", new StringBody(age, Charset.forName("UTF-8")));
				multipartEntity.addPart("chiefComplaint", new StringBody(chiefComplaint, Charset.forName("UTF-8")));
				multipartEntity.addPart("overview", new StringBody(overview, Charset.forName("UTF-8")));
				multipartEntity.addPart("blType", new StringBody(bkType, Charset.forName("UTF-8")));
				if (!bkType.equals("2")) {
					for (String url : selectImgUrl) {
						multipartEntity.addPart("pvFile", new FileBody(new File(url)));
					}
				} else {
					multipartEntity.addPart("pvFile", new FileBody(new File(videoUrl)));
				}
				HttpPost request = new HttpPost(HttpService.API + "/m/bingli/publish");
				request.setEntity(multipartEntity);
				request.addHeader("Content-Type", "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(request);
				InputStream is = response.getEntity().getContent();
				BufferedReader in = new BufferedReader(new InputStreamReader(is));
				StringBuffer buffer = new StringBuffer();
				String line;
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
				content = buffer.toString();
			} catch (Exception e) {
				content = "error";
			}
			msg.obj = content;
			handler.sendMessage(msg);
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultStr = String.valueOf(msg.obj);
			if (!TextUtils.isEmpty(resultStr) && !"error".equals(resultStr)) {
				ResponseBase result = JsonUtil.getStopVideo(resultStr);
				if (result != null) {
					int resultList = result.getResult();
					if (resultList == 0) {
						GlobalUtil.shortToast(UploadBingliActivity.this, result.getMsg());
						finish();
					} else {
						GlobalUtil.shortToast(UploadBingliActivity.this, result.getMsg());
					}
				}
			} else {
				GlobalUtil.shortToast(UploadBingliActivity.this, R.string.response_error);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before any activity result can arrive, since the camera branch needs fileName.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		// Must be set before the category row can be clicked, because that click sends the request
		// through mHttpService.
		mHttpService = HttpService.getInstance(UploadBingliActivity.this);
		// Kept as mview because it also serves as the popup anchor and supplies the window token
		// for hiding the keyboard.
		mview = LayoutInflater.from(UploadBingliActivity.this).inflate(R.layout.activity_uploadbingli, null);
		setContentView(mview);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	private void initView() {
		imgVideoDel=(ImageView) findViewById(R.id.img_vedio_del);
		rlDivision = (LinearLayout) findViewById(R.id.rlDivision);
		rlSex = (LinearLayout) findViewById(R.id.rlSex);
		btnCannel = (TextView) findViewById(R.id.topbar_btn_left);
		btnOk = (TextView) findViewById(R.id.topbar_btn_Right);
		tvTitle = (TextView) findViewById(R.id.topbar_center_title);
		btPicture = (ImageView) findViewById(R.id.upload_img);
		btVideo=(ImageView) findViewById(R.id.upload_video);
		etTitle = (EditText) findViewById(R.id.upload_title);
		etDivisionSort = (TextView) findViewById(R.id.upload_kl);
		etGender = (TextView) findViewById(R.id.upload_gender);
		etAge = (EditText) findViewById(R.id.upload_age);
		etSelfReported = (EditText) findViewById(R.id.upload_zhusu);
		etCaseDescribe = (EditText) findViewById(R.id.upload_gaishu);
		gridImgContent = (NoScrollGridView) findViewById(R.id.gridImgContent);

		tvTitle.setText("上传病例");
		btnCannel.setText("取消");
		btnOk.setText("发表");

		btnCannel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btPicture.setOnClickListener(this);
		btVideo.setOnClickListener(this);
		rlDivision.setOnClickListener(this);
		rlSex.setOnClickListener(this);

		// The adapter receives selectImgUrl itself rather than a copy, so in-place changes show
		// after notifyDataSetChanged.
		picAdapter = new PicShowAdapter(UploadBingliActivity.this,
				selectImgUrl);
		gridImgContent.setAdapter(picAdapter);
		
		// Returns to the no-media state: bkType "0", empty videoUrl, both buttons visible and the
		// default video icon. onActivityResult also triggers this through performClick when a
		// picked video cannot be resolved to a path.
		imgVideoDel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				isVideo=false;
				bkType = "0";
				imgVideoDel.setVisibility(View.GONE);
				findViewById(R.id.img_vedio_del_word).setVisibility(View.GONE);
				videoUrl="";
				btPicture.setVisibility(View.VISIBLE);
				btVideo.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.ic_shiping));	
				btVideo.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		// Only id 110, the category request sent from onClick, is handled. Other ids fall through
		// to default.
		switch (id) {
		case 110: {
			ResponsePiCategoty piCategoty = JsonUtil.getPiCategory(String
					.valueOf(qr.result));
			if (piCategoty != null) {
				int result = piCategoty.getResult();
				String message = piCategoty.getMsg();
				if (result == 0) {
					dataDivision.clear();
					dataDivision.addAll(piCategoty.getData());
					// Any popup from an earlier tap is dismissed first, so repeated taps do not
					// stack pickers.
					if (selectDivision != null) {
						selectDivision.dismissAnimation();
						selectDivision = null;
					}
					selectDivision = new UploadCaseSelectDivisionView(
							UploadBingliActivity.this, "", dataDivision);
					selectDivision.showAtLocation(
							(View) findViewById(R.id.rlDivision), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					selectDivision.setOutsideTouchable(false);
					selectDivision
							.setValueChangeListener(new UploadCaseSelectDivisionView.ValueChangeListener() {
								@Override
								public void numOfRooms(int id, String title) {
									klId = id+"";
									kldesc=title;
									etDivisionSort.setText(title);
								}
							});
				} else {
					GlobalUtil
							.shortToast(UploadBingliActivity.this, message);
				}
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves both the activity's views and the popup's three buttons, which
		// showPopupWindow registers each time it inflates the popup.
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;

		case R.id.topbar_btn_Right:
			UpdateDta();
			break;
		case R.id.upload_img:
			if (popupWindow != null && popupWindow.isShowing()) {
				closePopupWindow();
			} else {
				showPopupWindow();
			}
			break;
		case R.id.upload_video:
			if (!isVideo) {
				toSelectVideo();
			}
			break;
		case R.id.rlDivision:
			String mType = "KL";
		
			mHttpService.getDiscipline(mType, 110, mHandler);
			break;
		case R.id.rlSex:
			Intent intent = new Intent(UploadBingliActivity.this,SelectuploadGenderActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_SEX);
			overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
			break;
		// Only one source may fill the grid. After a camera photo (isPic) the album button only
		// shows a toast, and after a gallery pick (isSelectImgToCamera) the camera button does the
		// same.
		case R.id.dialog_btn_photos:
			if (isPic) {
				GlobalUtil
						.shortToast(UploadBingliActivity.this, "请选择相机！！");
			} else {
				photos();
				closePopupWindow();
			}
			break;
		case R.id.dialog_btn_camera:
			if (isSelectImgToCamera) {
				GlobalUtil
						.shortToast(UploadBingliActivity.this, "请选择相册！！");
			} else {
				camare();
				closePopupWindow();
			}
			break;
		case R.id.dialog_btn_cannel:
			closePopupWindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first empty one with a toast. Gender is
	 * checked through gender, but genderText is what gets sent.
	 */
	private void UpdateDta() {
		title = etTitle.getText().toString();
		age = etAge.getText().toString();
		chiefComplaint = etSelfReported.getText().toString();
		overview = etCaseDescribe.getText().toString();
		if (TextUtils.isEmpty(title)) {
			GlobalUtil.shortToast(UploadBingliActivity.this, "病例标题不能为空");
		} else if (TextUtils.isEmpty(klId)) {
			GlobalUtil.shortToast(UploadBingliActivity.this, "请选择科室分类");
		}else if (TextUtils.isEmpty(gender)) {
			GlobalUtil.shortToast(UploadBingliActivity.this, "请选择患者性别");
		} else if (TextUtils.isEmpty(age)) {
			GlobalUtil.shortToast(UploadBingliActivity.this, "患者年龄不能为空");
		} else if (TextUtils.isEmpty(chiefComplaint)) {
			GlobalUtil.shortToast(UploadBingliActivity.this, "主诉不能为空");
		}else if (TextUtils.isEmpty(overview)) {
			GlobalUtil.shortToast(UploadBingliActivity.this, "病例概述不能为空");
		}else {
			// Read from preferences, with "" when no token was stored.
			token=PreferenceUtil.getString(this, "token", "");
			if (!bkType.equals("2")) {
				for (String img : selectImgUrl) {
					ImgUtil.getBitmapFile(img, 120, 120);
				}
			}
				// Sending happens in UploadCaseService and the activity finishes right away, so
				// the upload result is not shown here. pvFile is null if no video was ever picked
				// and "" after a video was removed.
				Intent it = new Intent(this, UploadCaseService.class);
				it.putExtra("token", token);
				it.putExtra("klId", klId);
				it.putExtra("kldesc", kldesc);
				it.putExtra("title", title);
				it.putExtra("gender", genderText);
				it.putExtra("age", age);
				it.putExtra("chiefComplaint", chiefComplaint);
				it.putExtra("overview", overview);
				it.putExtra("blType", bkType);
				it.putExtra("pvFile", videoUrl);
				it.putExtra("pvFileList", selectImgUrl);
				startService(it);
				finish();
		}
	}
	
	/**
	 * Opens the selector without a camera tile, capped at 9 images, with the current selection
	 * preselected. The chosen paths return under REQUEST_IMAGE as "select_result".
	 */
	private void photos() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", false);
		intent.putExtra("show_text", false);
		intent.putExtra("max_select_count", 9);
		intent.putExtra("default_list",
				selectImgUrl);
		intent.putExtra("select_count_mode",
				1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * Picks a fresh UUID file name and asks the camera app to write the full image into imgPath.
	 * Only the name is kept, and onActivityResult rebuilds the path from it.
	 */
	private void camare() {
		if (!new File(imgPath).exists()) {
			new File(imgPath).mkdirs();
		}
		fileName = ImgUtil.getUUID() + ".jpeg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(imgPath, fileName)));
		startActivityForResult(intent, REQ_CAMERA);
	}

	/**
	 * The transition is overridden after finish() so that leaving uses the push-bottom-out
	 * animation.
	 */
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default,
				R.anim.push_bottom_out);
	}

	/**
	 * The back key goes through back() for its exit animation. Returning false leaves the event to
	 * the default handling, which is skipped here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Builds a new popup on every call, sized to the full display. It is placed with a y offset of
	 * minus half the height, e.g. a 1920-pixel screen gives -960, and the soft keyboard is hidden.
	 */
	private void showPopupWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		parent = LayoutInflater.from(this).inflate(
				R.layout.view_camera_share, null);
		TextView cameraBtn = (TextView) parent
				.findViewById(R.id.dialog_btn_camera);
		TextView photosBtn = (TextView) parent
				.findViewById(R.id.dialog_btn_photos);
		TextView cannelBtn = (TextView) parent
				.findViewById(R.id.dialog_btn_cannel);

		cameraBtn.setOnClickListener(this);
		photosBtn.setOnClickListener(this);
		cannelBtn.setOnClickListener(this);
		// 获取屏幕尺寸,控制弹出窗口尺寸。
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		/**
		 * 创建一个PopupWindow,并将其大小调整为屏幕的宽高。
		 */
		popupWindow = new PopupWindow(parent, dm.widthPixels, dm.heightPixels);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(mview, Gravity.CENTER, 0,
				-(dm.heightPixels / 2));
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mview.getWindowToken(), 0);
	}

	/**
	 * Each branch runs only on RESULT_OK, so a cancelled picker leaves the current media state
	 * untouched.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera photo replaces any selection and hides both buttons, so the grid holds just
		// that photo until it is deleted.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			bkType = "1";
			selectImgUrl.clear();
			// Built as in camare(), so it names the file the camera wrote.
			selectImgUrl.add(new File(imgPath, fileName).getPath());
			picAdapter.notifyDataSetChanged();
			isSelectImgToCamera = false;
			isPic = true;
			btPicture.setVisibility(View.GONE);
			btVideo.setVisibility(View.GONE);
		} else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			btPicture.setVisibility(View.VISIBLE);
			btVideo.setVisibility(View.GONE);
			bkType = "1";
			ArrayList<String> tempPathList = data
					.getStringArrayListExtra("select_result");
			selectImgUrl.clear();
			selectImgUrl.addAll(tempPathList);
			picAdapter.notifyDataSetChanged();
			isSelectImgToCamera = true;
			isPic = false;
		} else if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
			imgVideoDel.setVisibility(View.VISIBLE);
			findViewById(R.id.img_vedio_del_word).setVisibility(View.VISIBLE);
			isVideo = true;
			btPicture.setVisibility(View.GONE);
			btVideo.setVisibility(View.VISIBLE);
			bkType = "2";
			// A content:// URI is resolved to its file, used both for the thumbnail and for the
			// upload.
			videoUrl = "content".equals(data.getData().getScheme()) ? getRealPathFromURI(data.getData()) : data.getData().getPath();
			// A null path means the provider gave no DATA row, so the video state is undone as if
			// the user had deleted it.
			if (videoUrl == null) {
				imgVideoDel.performClick();
				return;
			}
			// getVideoThumbnail returns null when no frame can be read, which leaves the button
			// without an image.
			Bitmap bm = getVideoThumbnail(videoUrl);
			btVideo.setImageBitmap(bm);			
		}else if (requestCode == REQUEST_SELECT_SEX && resultCode == RESULT_OK) {
			gender = data.getStringExtra("gender");
			genderText = data.getStringExtra("genderText");
			etGender.setText(genderText);
		}
	}

	/**
	 * The field is cleared after dismissal so the upload_img toggle in onClick sees no popup on
	 * its next tap.
	 */
	private void closePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	private void toSelectVideo() {
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	/**
	 * Queries the provider's DATA column and returns the first row's file path. It returns null
	 * when the query yields no cursor or no rows, and closes the cursor otherwise.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
				null);
		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

	/**
	 * Reads a representative frame with MediaMetadataRetriever and returns null if the source
	 * cannot be opened or decoded. The finally block releases the retriever on every path.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(filePath);
			bitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	 /**
	  * The constructor casts the given list to ArrayList, so callers must pass an ArrayList. Here
	  * it receives selectImgUrl, so imageUrls and selectImgUrl are the same object, which is why
	  * getView can read the outer field directly.
	  */
	 class PicShowAdapter extends BaseAdapter {
			private ArrayList<String> imageUrls;
			private Context ctx;

			public PicShowAdapter(Context ctx, List<String> pathList) {
				this.ctx = ctx;
				this.imageUrls = (ArrayList<String>) pathList;
			}

			@Override
			public int getCount() {
				return imageUrls == null ? 0 : imageUrls.size();
			}

			@Override
			public Object getItem(int position) {
				return imageUrls.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A fresh item view is inflated on each call and convertView is not reused.
				View view = View.inflate(ctx, R.layout.view_item_blogs_img, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
				ImageView imgDel = (ImageView) view.findViewById(R.id.img_del);
				ImgUtil.loadImage(selectImgUrl.get(position),
						2, imageView);
				final String path = selectImgUrl.get(position);
				imgDel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removal is by path value, which drops the first matching entry. Once the
						// list is empty, both source flags reset and both buttons reappear.
						selectImgUrl.remove(path);
						picAdapter.notifyDataSetChanged();
						if (selectImgUrl.size() == 0) {
							isSelectImgToCamera = false;
							isPic = false;
							btPicture.setVisibility(View.VISIBLE);
							btVideo.setVisibility(View.VISIBLE);
						}
					}
				});
				return view;
			}
		}
}
