/*
 * Lets the user write a post and attach either up to nine gallery images, one camera photo or one
 * video, then hands the post to UploadService. The picker, camera and video launchers return
 * through onActivityResult, which fills selectImgUrl or videoUrl and sets bkType. The isPic and
 * isSelectImgToCamera flags keep camera and gallery choices apart until the list is emptied.
 * UpdateImg checks the text and login token, starts the service and closes the screen. A Runnable
 * and Handler pair holds a direct multipart post to the publish endpoint, whose reply is shown on
 * the main thread.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvotro.MultiImageSelectorActivity;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseBase;
import com.belleto.service.UploadService;
import com.belleto.ui.R;
import com.belleto.util.ConstantsValue;
import com.belleto.util.GlobalUtil;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.util.XutilTools;
import com.belleto.widget.NoScrollGridView;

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

public class UploadAnnounceActivity extends BaseActivity implements
		OnClickListener {

	private TextView btnCannel;
	private TextView btnOk;
	private TextView tvTitle;

	public NoScrollGridView gridImgContent;

	private View parent = null;

	public static final int REQ_CAMERA = 1002;

	private ImageView btPicture,btVideo;
	private PopupWindow popupWindow;

	/**
	 * Directory that camera captures are written into; camare() creates it if absent and combines
	 * it with fileName.
	 */
	private String imgPath = ConstantsValue.IMG_HEAD_PICTURE_CAMERA;
	private String fileName;
	private ImageView imgVideoDel;
	
	/**
	 * 已经选择图片的显示列表
	 */
	private ArrayList<String> selectImgUrl = new ArrayList<String>();
	
	/**
	 * Attachment kind sent with the post: "0" after the video is removed, "1" once images are
	 * chosen, "2" once a video is chosen.
	 */
	private String bkType = "0";
	private String videoUrl;
	private PicShowAdapter picAdapter;

	/**
	 * True after a gallery pick, which makes the camera button show a toast instead of opening the
	 * camera.
	 */
	private Boolean isSelectImgToCamera = false;
	/**
	 * True after a camera shot, which makes the gallery button show a toast instead of opening the
	 * picker.
	 */
	private Boolean isPic = false;
	private Boolean isVideo = false;
	private EditText etConent;
	private XutilTools xUtil;
	private String token;
	private String contentStr;
	private static final int REQUEST_IMAGE = 1003;
	private static final int REQUEST_VIDEO = 1004;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_fabiao);
		// fileName is restored because the camera result arrives after a possible recreation and
		// onActivityResult rebuilds the photo path from it.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		xUtil=XutilTools.getInstance(this);
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	private void initView() {
		imgVideoDel=(ImageView) findViewById(R.id.img_vedio_del);
		etConent=(EditText) findViewById(R.id.upload_title);
		btnCannel = (TextView) findViewById(R.id.topbar_btn_left);
		btnOk = (TextView) findViewById(R.id.topbar_btn_Right);
		tvTitle = (TextView) findViewById(R.id.topbar_center_title);
		btPicture = (ImageView) findViewById(R.id.upload_img);
		btVideo = (ImageView) findViewById(R.id.upload_video);
		gridImgContent = (NoScrollGridView) findViewById(R.id.gridImgContent);

		tvTitle.setText("发表");
		btnCannel.setText("取消");
		btnOk.setText("发表");

		btnCannel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btPicture.setOnClickListener(this);
		btVideo.setOnClickListener(this);
		
		picAdapter = new PicShowAdapter(UploadAnnounceActivity.this,
				selectImgUrl);
		gridImgContent.setAdapter(picAdapter);
		imgVideoDel.setOnClickListener(new OnClickListener() {
			
			// Returns the screen to the no-attachment state: clears the video path, sets bkType to
			// "0", hides the delete controls and puts back the default video icon.
			@Override
			public void onClick(View v) {
				Resources res = getResources();
				isVideo = false;
				bkType = "0";
				imgVideoDel.setVisibility(View.GONE);
				findViewById(R.id.img_vedio_del_word).setVisibility(View.GONE);
				videoUrl = "";
				btPicture.setVisibility(View.VISIBLE);
				btVideo.setImageBitmap(BitmapFactory.decodeResource(res, R.drawable.ic_shiping));
				btVideo.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.topbar_btn_Right:
			// When the stored login flag is false, the login screen opens instead and nothing is
			// posted; the draft stays on this screen.
			boolean isLogin = PreferenceUtil.getBoolean(this, "isLogin", false);
			if (isLogin) {
				UpdateImg();
			} else {
				Intent intent = new Intent(this, NewLoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.upload_img:
			// The upload_img button toggles the chooser popup; closePopupWindow nulls the field,
			// so the next click builds a new one.
			if (popupWindow != null && popupWindow.isShowing()) {
				closePopupWindow();
			} else {
				showPopupWindow();
			}
			break;

		case R.id.upload_video:
			// A second video cannot be picked while one is attached; it must first be removed with
			// the delete icon.
			if (!isVideo) {
				toSelectVideo();
			}
			
			break;

		case R.id.dialog_btn_photos:
			if (isPic) {
				GlobalUtil.shortToast(this, "请选择相机！！");
			} else {
				photos();
				closePopupWindow();
			}
			break;

		case R.id.dialog_btn_camera:
			if (isSelectImgToCamera) {
				GlobalUtil.shortToast(this, "请选择相册！！");
			} else {
				camare();
				closePopupWindow();
			}
			break;

		case R.id.dialog_btn_cannel:
			closePopupWindow();
			break;
		}
	}

	private void UpdateImg() {
		contentStr = etConent.getText().toString().trim();
		// Text is required after trimming; media without text only produces a toast.
		if (TextUtils.isEmpty(contentStr)) {
			GlobalUtil.shortToast(this, "内容不能为空！");
		}else {
			
			
			token = PreferenceUtil.getString(
					UploadAnnounceActivity.this,
					"token", "");
			// For image or empty posts, each selected path is passed to ImgUtil.getBitmapFile at
			// 120 by 120; the return values are not kept.
			if (!bkType.equals("2")) {
				for (String url : selectImgUrl) {
					ImgUtil.getBitmapFile(url, 120, 120);
				}
			}
			
			
			Intent it = new Intent(this,UploadService.class);
			it.putExtra("token", token);
			it.putExtra("content", contentStr);
			it.putExtra("bkType", bkType);
			it.putExtra("pvFile", videoUrl);
			// The path list travels as a serializable ArrayList extra alongside the video path,
			// which may be null or empty when no video was picked.
			it.putExtra("pvFileList", selectImgUrl);
			startService(it);
			
			

			// The screen closes right after starting the service, so it never waits for the
			// upload's outcome.
			finish();
		}
	}

	
	

	private void photos() {
		Intent intent = new Intent(this, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", false);
		intent.putExtra("show_text", false);
		// The picker allows nine images and is preselected with the current list, so it returns
		// the full new selection rather than additions.
		intent.putExtra("max_select_count", 9);
		intent.putExtra("default_list",
				selectImgUrl);// 默认选择
		intent.putExtra("select_count_mode",
				1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default,
				R.anim.push_bottom_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Back goes through back() for the slide-down transition, so super's default back
			// handling is not reached.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void showPopupWindow() {
		DisplayMetrics dm = new DisplayMetrics();
		parent = LayoutInflater.from(this).inflate(
				R.layout.view_camera_share, null);
		TextView cameraBtn = (TextView) parent.findViewById(R.id.dialog_btn_camera);
		TextView photosBtn = (TextView) parent.findViewById(R.id.dialog_btn_photos);
		TextView cannelBtn = (TextView) parent.findViewById(R.id.dialog_btn_cannel);
		cameraBtn.setOnClickListener(this);
		photosBtn.setOnClickListener(this);
		cannelBtn.setOnClickListener(this);

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popup is sized to the whole display, so its layout covers the screen.
		popupWindow = new PopupWindow(parent, dm.widthPixels, dm.heightPixels);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		// The y offset is minus half the display height, for example -960 on a 1920-pixel-tall
		// screen.
		popupWindow.showAtLocation(btPicture, Gravity.CENTER, 0, -dm.heightPixels / 2);
		
	}

	private void closePopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera shot replaces any earlier selection with that single file and hides both add
		// buttons, so only one camera image can be attached.
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
			bkType = "1";
			selectImgUrl.clear();
			// fileName was set by camare() before launch, and the camera wrote to this exact path
			// through EXTRA_OUTPUT.
			selectImgUrl.add(new File(imgPath, fileName).getPath());
			picAdapter.notifyDataSetChanged();
			isSelectImgToCamera = false;
			isPic = true;
			btPicture.setVisibility(View.GONE);
			btVideo.setVisibility(View.GONE);
		}else if(requestCode == REQUEST_IMAGE && resultCode == RESULT_OK){ 
			// After a gallery pick the picture button stays visible so the picker can be reopened
			// to change the set, while video is hidden.
			btPicture.setVisibility(View.VISIBLE);
			btVideo.setVisibility(View.GONE);
		bkType = "1";
		ArrayList<String> tempPathList = data
				.getStringArrayListExtra("select_result");
		selectImgUrl.clear();

		selectImgUrl.addAll(tempPathList);
		picAdapter.notifyDataSetChanged();
		// Locks out the camera and unlocks the gallery, the mirror image of the camera branch.
		isSelectImgToCamera = true;
		isPic = false;
		}else if(requestCode == REQUEST_VIDEO && resultCode == RESULT_OK){ 
			isVideo = true;
		
			imgVideoDel.setVisibility(View.VISIBLE);
			findViewById(R.id.img_vedio_del_word).setVisibility(View.VISIBLE);
			btPicture.setVisibility(View.GONE);
			btVideo.setVisibility(View.VISIBLE);
			bkType = "2";
			// A content:// URI is resolved to its file; the thumbnail shown on the video button is
			// read from that path.
			videoUrl = "content".equals(data.getData().getScheme()) ? getRealPathFromURI(data.getData()) : data.getData().getPath();
			// A null path means the content query found no row; clicking the delete icon
			// programmatically resets the video state.
			if (videoUrl == null) {
				imgVideoDel.performClick();
				return;
			}
			Bitmap bm = getVideoThumbnail(videoUrl);
			btVideo.setImageBitmap(bm);
		}
	}

	private void toSelectVideo() {
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, REQUEST_VIDEO);
	}
	/**
	 * Each capture gets a fresh name from ImgUtil.getUUID() with a .jpeg suffix, and the camera is
	 * told to save the full image there.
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

	class PicShowAdapter extends BaseAdapter {

		private Context ctx;
		private ArrayList<String> imageUrls;

		public PicShowAdapter(Context ctx, List<String> pathList) {
			this.ctx = ctx;
			// The cast requires an ArrayList; since the caller passes selectImgUrl, imageUrls and
			// the outer field are one object, which getView relies on.
			imageUrls = (ArrayList<String>) pathList;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call; convertView is not reused.
			View view = View.inflate(ctx, R.layout.view_item_blogs_img, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
			ImageView imgDel = (ImageView) view.findViewById(R.id.img_del);
			ImgUtil.loadImage(selectImgUrl.get(position), 2, imageView);
			final String path = selectImgUrl.get(position);
			imgDel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removal is by value, so with duplicate paths only the first match goes.
					selectImgUrl.remove(path);
					picAdapter.notifyDataSetChanged();	
					// When the last image is removed, both source flags are cleared and both add
					// buttons return, so any source can be chosen again.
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
	
	/**
	 * Resolves a content URI to a file path by querying the MediaStore DATA column.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null,
				null);
		// Returns null when the query yields no cursor or no row.
		if (cursor == null) {
			return null;
		}
		// Only the first row is read; an empty cursor leaves res null, which the video branch
		// treats as a failed pick.
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}


	//获取视频缩略图
	public Bitmap getVideoThumbnail(String filePath) {
	        // Returns null when the file cannot be opened or no frame is found, since every
	        // exception is caught and only printed.
	        Bitmap bitmap = null;
	        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	        try {
	            retriever.setDataSource(filePath);
	            // With no time argument, the retriever chooses a representative frame of the
	            // video.
	            bitmap = retriever.getFrameAtTime();
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (RuntimeException e) {
	            e.printStackTrace();
	        } finally {
	            // release runs in finally even after a failed setDataSource, and its own
	            // exceptions are caught as well.
	            try {
	                retriever.release();
	            } catch (IOException | RuntimeException e) {
	                e.printStackTrace();
	            }
	        }
	        return bitmap;
	    }
	
	/**
	 * Builds a multipart request with token, content and bkType text parts plus one pvFile part
	 * per image, or a single pvFile for the video, posts it and passes the response body or
	 * "error" to handler.
	 */
	Runnable newTread = new Runnable(){
		String content;
		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			try {  
	            MultipartEntity multipartEntity = new MultipartEntity(  
	                    HttpMultipartMode.BROWSER_COMPATIBLE,  
	                    "----------ThIs_Is_tHe_bouNdaRY_$",Charset.defaultCharset());  
	             
	            multipartEntity.addPart("token", new StringBody(token,Charset.forName("UTF-8")));  
	            multipartEntity.addPart("content", new StringBody(contentStr,Charset.forName("UTF-8")));  
	            multipartEntity.addPart("bkType", new StringBody(bkType,Charset.forName("UTF-8")));  
	            if (!bkType.equals("2")) {
	            	for (String url : selectImgUrl) {  
	            		multipartEntity.addPart("pvFile", new FileBody(new File(url)));  
	            	} 
	            }else {
					multipartEntity.addPart("pvFile", new FileBody(new File(videoUrl))); 
				} 
	            
	             
	            HttpPost request = new HttpPost(HttpService.API+"/m/boke/publish");  
	            request.setEntity(multipartEntity);  
	            // This header repeats the entity's boundary string; the two must match for the
	            // body to be split into parts.
	            request.addHeader("Content-Type", "multipart/form-data; boundary=----------ThIs_Is_tHe_bouNdaRY_$");  
	             
	            DefaultHttpClient httpClient = new DefaultHttpClient(); 
	            HttpResponse response = httpClient.execute(request);  
	            InputStream is = response.getEntity().getContent();  
	            BufferedReader in = new BufferedReader(new InputStreamReader(is));  
	            StringBuffer buffer = new StringBuffer();  
	            String line = "";  
	             
	            // Lines are joined without separators, which is enough for a JSON reply.
	            while ((line = in.readLine()) != null) {  
	                buffer.append(line);  
	            }  
	             
	           content = buffer.toString();  
	            }  
	            catch (Exception e) { 
	            	// Any failure, whether in the network, the files or the response, is reduced
	            	// to the single string "error".
	            	content = "error";
	            }
	            msg.obj = content; 
	            handler.sendMessage(msg);
		}
		
		
	};
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) { 
			String resultStr = String.valueOf(msg.obj);
			// String.valueOf turns a null obj into "null", so only an empty body or "error" gets
			// the generic error toast.
			if (TextUtils.isEmpty(resultStr) || "error".equals(resultStr)) {
				GlobalUtil.shortToast(UploadAnnounceActivity.this, R.string.response_error);
				return;
			}
			// A reply that parses to null is ignored silently; result code 0 shows the server
			// message and closes the screen, and any other code shows the message and stays.
			ResponseBase result = JsonUtil.getStopVideo(resultStr);
			if(result!=null){
				int resultCode = result.getResult();
				if(resultCode ==0){
					GlobalUtil.shortToast(UploadAnnounceActivity.this,result.getMsg());					
					finish();
				}else{
					GlobalUtil.shortToast(UploadAnnounceActivity.this, result.getMsg());
				}
			}
		}
	};
}
