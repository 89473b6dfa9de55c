/*
 * Full-screen comment popup with a text field, a send button and a cancel view. Showing it plays
 * an entry animation on the inner layout. Cancel and a successful send both play the exit
 * animation, and the popup is dismissed by a handler message only when that animation ends.
 * Entered text goes to the registered SendCommentListener before the exit starts.
 */
package com.belleto.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belleto.ui.R;

public class SendCommentView extends PopupWindow implements
		Animation.AnimationListener {
	/**
	 * Any message dismisses the popup; onAnimationEnd sends one when the exit animation finishes.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			SendCommentView.this.dismiss();
		}
	};
	private Context mContext;
	private Animation mIn_PopupwindAnimation, mOut_PopupwindAnimation;

	public SendCommentView(Context context) {
		super(context);
		mContext = context;
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);

		mIn_PopupwindAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.in_popupwind);
		mOut_PopupwindAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.out_popupwindow);
		// Views must be inflated before setListener attaches click handlers to them, so this order
		// is required.
		initView();
		setListener();
	}

	private EditText etText;
	private Button btSend;

	public void setValue(String context) {
		if (etText != null) {
			if (!TextUtils.isEmpty(context)) {
				etText.setHint("@"+context);
			} else {
				etText.setHint("");
			}
			etText.setText("");
		}
	}

	private void setListener() {
		// Only the exit animation has this listener, so the end of the entry animation never
		// dismisses the popup.
		mOut_PopupwindAnimation.setAnimationListener(this);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAnimation();
			}
		});
		btSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String sendStr = etText.getText().toString();
				// Empty input shows a Toast and keeps the popup open; whitespace-only text counts
				// as non-empty.
				if (TextUtils.isEmpty(sendStr)) {
					Toast.makeText(mContext, "请输入有效的内容", Toast.LENGTH_SHORT).show();
				} else {
					// The listener is optional; without one, sending just closes the popup.
					if (mSendCommentListener != null) {
						mSendCommentListener.sendValue(sendStr);
					}
					dismissAnimation();
				}
			}
		});
	}

	private View cancel;

	private void initView() {
		findView();
		setContentView(mMain);
	}

	private void findView() {
		mMain = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.view_send_conent_popwindows, null);
		mMain_layout = (RelativeLayout) mMain.findViewById(R.id.rlMain);
		etText= (EditText) mMain.findViewById(R.id.comment_send_content);
		btSend = (Button) mMain.findViewById(R.id.comment_send);
		cancel =  mMain.findViewById(R.id.cancel);
		etText.setFocusable(true);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// The entry animation runs on the inner layout, not on the popup window itself.
		mMain_layout.startAnimation(mIn_PopupwindAnimation);
	}

	public void dismissAnimation() {
		mMain_layout.startAnimation(mOut_PopupwindAnimation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	private SendCommentListener mSendCommentListener;

	private RelativeLayout mMain_layout;

	private RelativeLayout mMain;

	public void setSendCommentListener(SendCommentListener l) {
		mSendCommentListener = l;
	}

	public interface SendCommentListener {
		void sendValue(String value);
	}
}
