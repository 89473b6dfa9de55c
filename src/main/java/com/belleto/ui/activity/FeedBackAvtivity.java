/*
 * Runs a feedback chat with the app's developers on top of the feedback SDK's default
 * Conversation. The user's message is added to the conversation and synced. An optional contact
 * entry is sorted into email, phone or other and saved as user info on a background thread.
 * ReplyAdapter reads the conversation's reply list directly on every call, so redrawing is just
 * notifyDataSetChanged, which mHandler does on the main thread whenever sync callbacks or sends
 * post an empty message. Pull-to-refresh runs sync again.
 */
package com.belleto.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belleto.ui.R;
import com.belleto.util.StringUtil;
import com.belleto.widget.XListView;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBackAvtivity  extends BaseActivity {
	
	private XListView mListView;
	private Conversation mComversation;
	private Context mContext;
	private EditText inputEdit;
	private EditText inputEditLianxi;
	private Button sendBtn;
	private ReplyAdapter adapter;
	private TextView btnBack;
    private TextView tvTitle;
	
	private FeedbackAgent mAgent;
	
	/**
	 * getItemViewType returns only these two values, within the count of 2, so a recycled row
	 * always has the layout of its reply type.
	 */
	private final int VIEW_TYPE_COUNT = 2;
	private final int VIEW_TYPE_USER=0;
	private final int VIEW_TYPE_DEV = 1;
	private final String TAG = FeedBackAvtivity.class.getName();


	@Override
	protected void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mContext = this;
		initView();
		mAgent = new FeedbackAgent(this);
		// The conversation must exist before setAdapter, because the adapter asks it for the reply
		// count.
		mComversation = mAgent.getDefaultConversation();
		
		adapter = new ReplyAdapter();
		mListView.setAdapter(adapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(xListViewListener);
		sync();
		
	}
	 private void initView() {
		 btnBack = (TextView) findViewById(R.id.topbar_btn_left);
	        tvTitle = (TextView) findViewById(R.id.topbar_center_title);
	        tvTitle.setText("意见反馈");
		mListView = (XListView) findViewById(R.id.fb_reply_list);
		inputEditLianxi = (EditText) findViewById(R.id.fb_send_lianxi);
		sendBtn = (Button) findViewById(R.id.fb_send_btn);
		inputEdit = (EditText) findViewById(R.id.fb_send_content);
		sendBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
				// Both inputs are read and cleared at once, so they are emptied even when the
				// message is blank and nothing is sent.
				final String content = inputEdit.getText().toString();
				final String lianxi=inputEditLianxi.getText().toString();
				inputEdit.getEditableText().clear();
				inputEditLianxi.getEditableText().clear();
				// A blank message sends nothing, and a contact is saved only together with a
				// non-blank message.
				if(!TextUtils.isEmpty(content)){
					if(!TextUtils.isEmpty(lianxi)){
						// Existing user info and contact map are reused, so earlier contact keys
						// stay and only the matching key is overwritten.
						UserInfo info = mAgent.getUserInfo();
						if (info == null) {
				    			info = new UserInfo();
				    	    }
				    		Map<String, String> contact = info.getContact();
				    	    if (contact == null) {
				    	       	contact = new HashMap<String, String>();
				    	    }
					    	// An entry that is neither an email nor a phone number is kept under
					    	// "other".
					    	if(StringUtil.isEmail(lianxi)) {
							contact.put("email", lianxi);
						}else if(StringUtil.isTeleNumber(lianxi)) {
							contact.put("phone", lianxi);
						}else{
							contact.put("other", lianxi);
						}
				    	info.setContact(contact);
						mAgent.setUserInfo(info);
						// updateUserInfo is run on its own thread so it does not block the UI
						// thread.
						new Thread(new Runnable() {
				    	        public void run() {
				                    mAgent.updateUserInfo();
				    	        }
				    	}).start();
					}
					// The reply is added locally and the list redrawn first, so it shows before
					// sync sends it.
					mComversation.addUserReply(content);
					mHandler.sendMessage(new Message());
					sync();
				}
				
			}
			
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	 
	private void sync(){
		mComversation.sync(new SyncListener(){

			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
				// Stops the pull-to-refresh indicator and posts a redraw so newly received
				// developer replies appear.
				mListView.stopRefresh();
				mHandler.sendMessage(new Message());
				if(replyList!=null&&replyList.size()<1){
				}
			}

			@Override
			public void onSendUserReply(List<Reply> replyList) {
				
			}
		});
		// This redraw runs right after sync starts, without waiting for its callback.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Any message, whatever its content, only redraws the reply list.
	 */
	private Handler mHandler = new Handler(){
			 @Override
			 public void handleMessage(Message msg) { 
				 adapter.notifyDataSetChanged();
			 }
		
	};
	private void back(){
		finish();
		overridePendingTransition(R.anim.no_change_default,R.anim.push_left_out);
	}
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes via back() and returns false without passing the event on; other keys
        // go to the default handling.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                /** 自己先的处理代码 */
                back();
                return flag;
        }
        return super.onKeyDown(keyCode, event);
        
    }
	
	class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Size is read live from the conversation, so replies added by sends or syncs show on
			// the next redraw.
			return mComversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return mComversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int ps) {
			return ps;
		}
		
		@Override
	    public int getViewTypeCount() {
	       // return Type Count
	       return VIEW_TYPE_COUNT;
	    }
	    
	    @Override
	    public int getItemViewType(int position) {
	        Reply reply = mComversation.getReplyList().get(position);
	    	// return ItemView Type
	    	if("dev_reply".equals(reply.type)) {
	    		return VIEW_TYPE_DEV;
		    } else {
		    	return VIEW_TYPE_USER;
		    }
	    }

		@Override
		public View getView(final int ps, View convertView, ViewGroup vg) {
			ViewHolder holder;
			Reply reply = mComversation.getReplyList().get(ps);
			// A layout is inflated only when there is no view to recycle; the two view types keep
			// recycled rows matched to dev or user layouts.
			if(convertView==null){
				if("dev_reply".equals(reply.type)) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_fb_dev_reply,null);
				}else{
					convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_fb_user_reply, null);
				}
				holder = new ViewHolder();
				holder.replyContent = ((TextView)convertView.findViewById(R.id.fb_reply_content));
				holder.replyProgressBar = ((ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar));
				holder.replyStateFailed = ((ImageView) convertView.findViewById(R.id.fb_reply_state_failed));
				holder.replyData= ((TextView) convertView.findViewById(R.id.fb_reply_date));
				convertView.setTag(holder);			
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
					
			holder.replyContent.setText(reply.content);
			// Failed and sending indicators are updated only for the user's own replies.
			if(!"dev_reply".equals(reply.type)){
				if("not_sent".equals(reply.status)) {
	                holder.replyStateFailed.setVisibility(View.VISIBLE);
	            } else {
	                holder.replyStateFailed.setVisibility(View.GONE);
	            }
				
				if("sending".equals(reply.status)) {
	                holder.replyProgressBar.setVisibility(View.VISIBLE);
	            } else {
	                holder.replyProgressBar.setVisibility(View.GONE);
	            }
			}
			
			// The time is shown only when the next reply came more than 100000 ms later, e.g.
			// created_at 0 with the next at 150000 shows it; the last reply never shows one.
			holder.replyData.setVisibility(View.GONE);
			if((ps+1)<mComversation.getReplyList().size()){
				Reply nextReply = mComversation.getReplyList().get(ps+1);
				if((nextReply.created_at-reply.created_at)>100000l){
					Date replyTime = new Date(reply.created_at);		
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					holder.replyData.setText(sdf.format(replyTime));
					holder.replyData.setVisibility(View.VISIBLE);
				}
			}
			
			return convertView;
		}
		
		
		            /** 优化 */
	     class ViewHolder {   
	         TextView replyContent;  
	         TextView replyData ;  
	         ProgressBar replyProgressBar;
	         ImageView replyStateFailed;
	     }  
	}
	
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
        	// Pull-to-refresh re-syncs, and onReceiveDevReply stops the indicator.
        	sync();
        }

        @Override
        public void onLoadMore() {
        }
	};

	

}
