/*
 * Shows a summary screen for one blog entry identified by the "bookId" extra. onCreate reads the
 * saved token and requests the title details with request id 160 through mHttpService. The reply
 * arrives through mHandler in handleResponse, which fills the counts, title and avatar.
 */
package com.belleto.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belleto.bean.MyBlogsData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseMyBlogsDetaisTitle;
import com.belleto.ui.R;
import com.belleto.util.ImgUtil;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.CircleImageView;

public class StopVideoActivity extends BaseActivity{
	private ImageButton btnBack ;//返回
	private Button bt_share;//分享
	private TextView tv_title;//标题
	private CircleImageView imgHeadPortrait;//头像
	private TextView tv_see_num;//获赞
	private TextView tv_fs;//评论
	private TextView tvTotalLike;//一共获得
	private String token,bookId;
	private ResponseMyBlogsDetaisTitle responseTitle;
	private String titleStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stop_video);
		// Without bookId there is nothing to request, so the screen closes before any view lookup;
		// the return stops onCreate from continuing.
		if (getIntent().hasExtra("bookId")) {
			bookId=getIntent().getStringExtra("bookId");
		}else{
			finish();
			return;
		}
		titleStr=getIntent().getStringExtra("liveTitle");
		token = PreferenceUtil.getString(this,"token","");
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		bt_share = (Button) findViewById(R.id.bt_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		imgHeadPortrait = (CircleImageView) findViewById(R.id.imgHeadPortrait);
		tv_see_num = (TextView) findViewById(R.id.tv_see_num);
		tv_fs = (TextView) findViewById(R.id.tv_fs);
		tvTotalLike = (TextView) findViewById(R.id.tvTotalLike);
		titleStr=getIntent().getStringExtra("liveTitle");
		setOnClickListener();
		mHttpService.getBlogsTitleDetais(token, bookId, 160, mHandler);
	}
	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// The page is marked loaded before the reply is checked, so this happens even when the
		// request id or the result code does not match.
		state = PageState.loadingSuccess;
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		int id = qr.requestId;
		switch (id) {
		case 160:
			// A result of 0 means success, and only then are the counts and the avatar filled in.
			// The title comes from the liveTitle extra rather than the reply, and the like total
			// feeds both tvTotalLike and tv_see_num.
			responseTitle=JsonUtil.getBlogsDetailsTitle(String.valueOf(qr.result));
			int result=responseTitle.getResult();
			responseTitle.getMsg();
			if (result==0) {
				MyBlogsData  blogTitleData=responseTitle.getData();
				tvTotalLike.setText("一共获得"+blogTitleData.getBoke().getSupportNum()+"赞");
				tv_fs.setText(""+blogTitleData.getBoke().getCommentNum());
				tv_see_num.setText(""+blogTitleData.getBoke().getSupportNum());
				tv_title.setText(titleStr);
				ImgUtil.loadImages(blogTitleData.getUser().getUserPhotoPath(), imgHeadPortrait);
			}
			break;
		}
}
	private void setOnClickListener(){
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
				
			}
		});
	}
	
	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key uses the same back() as the top button, so the exit animation is applied.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
