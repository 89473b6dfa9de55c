/*
 * Case-search screen. It shows up to nine hot search words as clickable chips, gives keyword
 * suggestions while the user types, and lists up to four classic cases. Each request goes through
 * mHttpService with a request id: 120 for hot words, 118 for suggestion matches and 168 for
 * classic cases. Replies come back through mHandler into handleResponse, which switches on that id
 * and updates the views and the shared paging fields. Search, detail, "more" and upload actions
 * open other activities. An upload-result receiver is registered when needed and unregistered by
 * itself or in onDestroy.
 */
package com.belleto.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belleto.adapter.SearchHotWordAdapter;
import com.belleto.bean.SearchHotword;
import com.belleto.bean.UserBingliData;
import com.belleto.manager.HttpManager;
import com.belleto.manager.HttpService;
import com.belleto.manager.JsonUtil;
import com.belleto.model.response.ResponseHotWord;
import com.belleto.model.response.ResponseUserBingli;
import com.belleto.service.UploadCaseService;
import com.belleto.ui.R;
import com.belleto.util.GlobalUtil;
import com.belleto.util.Log;
import com.belleto.util.PreferenceUtil;
import com.belleto.widget.FlowLayout;

import java.util.ArrayList;

public class CaseSearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView btnSearch;
	private AutoCompleteTextView caseAutoTxt;
	private FlowLayout flowLayout;
	private IntentFilter filter;
	private TextView tvMore;
	private TextView textView;
	private TextView btnBack;
	private TextView tvUpload;
	private LinearLayout lina;
	/**
	 * Keyword sent with the latest search-word request: empty for hot words, the trimmed typed
	 * text for matches.
	 */
	private String k;
	/**
	 * Type value for search-word requests. getHotWords sets it to 2, and onCreate calls
	 * getHotWords before any typing, so match requests also send 2.
	 */
	private int t;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private RelativeLayout rela1;
	private RelativeLayout rela2;
	private RelativeLayout rela3;
	private RelativeLayout rela4;
	private ResponseHotWord responsePipei;
	private TextView changeBingli;
	private View view;
	private TextView tv4;
	/**
	 * Action string that the upload-result broadcast must carry to reach UploadReceiver.
	 */
	public static final String UPLOADRECEIVERBL = "com.belleto.ui.fragment.CaseSearchActivity";
	/**
	 * Stays non-null only while the receiver is registered, which keeps it from being registered
	 * or unregistered twice.
	 */
	private UploadReceiver mUploadReceiver;
	private TextView changeHot;
	private ArrayList<SearchHotword> hotwordsList;
	private ArrayList<String> list;
	private ResponseHotWord responseHotWord;// 热门搜索数据
	private boolean isClick;
	/**
	 * pageNum pages hot-word (120) requests; match (118) requests always ask for page one;
	 * pageNumJ pages classic cases only.
	 */
	private int pageNum;
	private int numPerPage = 10;
	private SearchHotWordAdapter adapter;
	/**
	 * Latest suggestion list; the autocomplete adapter is built from it, so list positions match
	 * dropdown positions.
	 */
	private ArrayList<SearchHotword> pepeiList;
	private int pageNumJ;
	private int numPerPageJ = 10;
	/**
	 * Classic cases currently on screen; rows tv1 to tv4 show indexes 0 to 3.
	 */
	private ArrayList<UserBingliData> listDataJing;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_case);
		mHttpService = HttpService.getInstance(this);
		isClick = false;
		pageNum = 1;
		pageNumJ = 1;
		// Views are bound before the first two requests are sent, because their replies write into
		// flowLayout and the case rows.
		assignViews();
		getHotWords();
		getJingdian();
	}

	private void getJingdian() {
		String token = PreferenceUtil.getString(CaseSearchActivity.this,"token", "");
		// The token is read from preferences with "" as the default. Id 168 routes the reply to
		// the classic-case branch of handleResponse.
		mHttpService.getBingliMore(token,pageNumJ,numPerPageJ,168,mHandler);
		
	}

	private void assignViews() {
		caseAutoTxt = (AutoCompleteTextView) findViewById(R.id.case_autoTxt);
		flowLayout = (FlowLayout) findViewById(R.id.case_girdview);
		btnSearch = (TextView) findViewById(R.id.case_btnSearch);
		btnBack = (TextView) findViewById(R.id.topbar_btn_left);
		textView = (TextView) findViewById(R.id.topbar_center_title);
		tvUpload = (TextView) findViewById(R.id.topbar_btn_Right);
		tvMore = (TextView) findViewById(R.id.caselibrary_textmore);
		lina = (LinearLayout) findViewById(R.id.case_lina);
		changeHot = (TextView) findViewById(R.id.caselibrary_text2);
		changeBingli = (TextView) findViewById(R.id.caselibrary_text4);
		tv1 = (TextView) findViewById(R.id.case_jingdian_tv1);
		tv2 = (TextView) findViewById(R.id.case_jingdian_tv2);
		tv3 = (TextView) findViewById(R.id.case_jingdian_tv3);
		tv4 = (TextView) findViewById(R.id.case_jingdian_tv4);
		rela1 = (RelativeLayout) findViewById(R.id.case_jingdian_rela1);
		rela2 = (RelativeLayout) findViewById(R.id.case_jingdian_rela2);
		rela3 = (RelativeLayout) findViewById(R.id.case_jingdian_rela3);
		rela4 = (RelativeLayout) findViewById(R.id.case_jingdian_rela4);
		
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		changeHot.setOnClickListener(this);
		changeBingli.setOnClickListener(this);
		tvUpload.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		textView.setVisibility(View.VISIBLE);
		btnBack.setText(R.string.txt_tab_mine);
		textView.setText(R.string.txt_personal_bingli);
		tvUpload.setText("上传病例");
		
		/**
		 * 搜索提示加adapter
		 */
		caseAutoTxt.setThreshold(1);
		caseAutoTxt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				// Each non-empty edit sends a match request (id 118) using the current t and
				// the first page, whatever hot-word page is shown.
				if (!TextUtils.isEmpty(edit)) {
					k = edit.toString().trim();
					mHttpService.getSearchWords(k, t, 1, numPerPage, 118, mHandler);
					state = PageState.loading;
				}
			}
		});
		// Pressing the keyboard's search key opens the results only when the field is not empty.
		caseAutoTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(caseAutoTxt.getEditableText())) {
						doSearch(caseAutoTxt.getEditableText().toString());
					}
				}
				// Returning false leaves the event unconsumed, so the default editor action
				// handling still runs.
				return false;
			}
		});
		caseAutoTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes pepeiList because the adapter is built from that same list; a 118
				// response must have arrived before an item can be picked.
				String word = pepeiList.get(position).getTitle();
				if(!TextUtils.isEmpty(word)){
					// Putting the chosen word in the field triggers afterTextChanged again, which
					// sends a new 118 match for that word.
					caseAutoTxt.setText(word);
					caseAutoTxt.setSelection(word.length());
					hideInput();
				}
			}
		});
	}
	
	/**
	 * 热词搜索
	 */
	private void getHotWords() {
		// Hot words are asked for with an empty keyword and type 2. pageNum picks which page of 10
		// comes back.
		t = 2;
		k = "";
		mHttpService.getSearchWords(k, t, pageNum, numPerPage, 120, mHandler);
		state = PageState.loading;
	}

	
	/**
	 * 执行搜索
	 * @param s
	 */
	private void doSearch(String s) {
		// The results screen gets the search text in the "keyWord" extra.
		Intent intent_search = new Intent(this, CasesListActivity.class);			
		intent_search.putExtra("keyWord", s);
		startActivity(intent_search);
		overridePendingTransition(R.anim.push_left_in, R.anim.no_change_default);
	}

	@Override
	public void handleResponse(Message msg) {
		super.handleResponse(msg);
		// msg.obj carries the queued request. Its requestId is the id given when the request was
		// sent, and result holds the raw reply that the JsonUtil parsers read.
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		switch (qr.requestId) {
		case 120://热词获取 
			state = PageState.loadingSuccess;
			responseHotWord = JsonUtil.getHotWords(String.valueOf(qr.result));
			if (responseHotWord != null) {
				int result = responseHotWord.getResult();
				String message = responseHotWord.getMsg();
				// A result of 0 means success; any other code shows the server's message as a
				// toast.
				if (result == 0) {
					list = new ArrayList<String>();
					hotwordsList = responseHotWord.getData();
					int size;
					// Caps the chips at nine: a page of 10 words gives 9 chips, and a page of 5
					// gives all 5.
					if(hotwordsList.size()>8){
						size = 9;
					}else{
						size = hotwordsList.size();
					}
					for (int i = 0; i < size; i++) {
						list.add(hotwordsList.get(i).getTitle());
					}
					for (int i = 0; i < list.size(); i++) {
						final TextView text = new TextView(this);
						text.setText(list.get(i).toString());
						setTextAttribute(text);
						flowLayout.addView(text);
						// Each listener captures its own final TextView, so tapping a chip
						// searches that chip's text.
						text.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String content = text.getText().toString();
								doSearch(content);
							}
						});
					}
				} else {
					GlobalUtil.shortToast(this, message);
				}
				Log.i("CaseLibrary", result + message);
			}
			break;
		case 168://精典病例
			ResponseUserBingli responseList = JsonUtil.getUserBingliList(String.valueOf(qr.result));
			// Unlike the 120 branch, this branch does not check the parsed response for null
			// before reading it.
			int resultList = responseList.getResult();
			responseList.getMsg();
			if (resultList == 0) {
				listDataJing = responseList.getData();
				if(listDataJing != null && listDataJing.size()>0){
					int size = listDataJing.size();
					// The reply size sets how many of the four rows are shown. For example, 2
					// items show rows 1 and 2 and hide 3 and 4, and 4 or more items show only the
					// first four.
					switch (size) {
					case 0:
						rela1.setVisibility(View.GONE);
						rela2.setVisibility(View.GONE);
						rela3.setVisibility(View.GONE);
						rela4.setVisibility(View.GONE);
						break;
					case 1:
						rela1.setVisibility(View.VISIBLE);
						rela2.setVisibility(View.GONE);
						rela3.setVisibility(View.GONE);
						rela4.setVisibility(View.GONE);
						tv1.setText(listDataJing.get(0).getBingli().getTitle());
						break;
					case 2:
						rela1.setVisibility(View.VISIBLE);
						rela2.setVisibility(View.VISIBLE);
						rela3.setVisibility(View.GONE);
						rela4.setVisibility(View.GONE);
						tv1.setText(listDataJing.get(0).getBingli().getTitle());
						tv2.setText(listDataJing.get(1).getBingli().getTitle());
						break;
					case 3:
						rela1.setVisibility(View.VISIBLE);
						rela2.setVisibility(View.VISIBLE);
						rela3.setVisibility(View.VISIBLE);
						rela4.setVisibility(View.GONE);
						tv1.setText(listDataJing.get(0).getBingli().getTitle());
						tv2.setText(listDataJing.get(1).getBingli().getTitle());
						tv3.setText(listDataJing.get(2).getBingli().getTitle());
						break;

					default:
						rela1.setVisibility(View.VISIBLE);
						rela2.setVisibility(View.VISIBLE);
						rela3.setVisibility(View.VISIBLE);
						rela4.setVisibility(View.VISIBLE);
						tv1.setText(listDataJing.get(0).getBingli().getTitle());
						tv2.setText(listDataJing.get(1).getBingli().getTitle());
						tv3.setText(listDataJing.get(2).getBingli().getTitle());
						tv4.setText(listDataJing.get(3).getBingli().getTitle());
						break;
					}
				}else {
					// 没有数据时从第一页重新获取
					if (pageNumJ > 1) {
						pageNumJ = 1;
						getJingdian();
					}
				}
			}
			break;
		case 118://热词匹配
			state = PageState.loadingSuccess;
			// Matches use the same response format and parser as hot words.
			responsePipei = JsonUtil.getHotWords(String.valueOf(qr.result));
			if (responsePipei != null) {
				int result = responsePipei.getResult();
				responsePipei.getMsg();
				if (result == 0) {
					pepeiList = responsePipei.getData();
					//为自动填充设置适配器
					adapter = new SearchHotWordAdapter(this, pepeiList);
					caseAutoTxt.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setTextAttribute(TextView v) {
		v.setSingleLine();
		v.setEllipsize(TextUtils.TruncateAt.END);
		v.setBackgroundResource(R.drawable.bg_hot_item);
		v.setTextColor(getResources().getColor(R.color.base_black));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins and padding are in pixels: 10 px to the right and below each chip separates
		// neighbours, and the padding sizes the chip background.
		lp.setMargins(0, 0, 10, 10);
		v.setLayoutParams(lp);
		v.setPadding(30, 10, 30, 10);
		
	}

	@Override
	public void handleResponseError(Message msg) {
		super.handleResponseError(msg);
		HttpManager.QueuedRequest qr = (HttpManager.QueuedRequest) msg.obj;
		// Only a failed hot-word request changes state; failures for 118 and 168 are ignored.
		switch (qr.requestId) {
		case 120:
			state = PageState.loadingFailed;
			break;

		default:
			break;
		}
	}
	
	/**
	 * 隐藏输入法键盘
	 */
	private void hideInput(){
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard tied to the search field's window once a suggestion is picked.
		imm.hideSoftInputFromWindow(caseAutoTxt.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent_jingdian;
		switch (v.getId()) {
		case R.id.case_btnSearch:
			//搜索
			String keyword = caseAutoTxt.getText().toString();
			doSearch(keyword);
			break;
		case R.id.caselibrary_text2:
			// The next hot-word page replaces the current one: the old chips are removed first, or
			// the new ones would be added after them.
			pageNum++;
			if (list != null) {
				list.clear();
			}
			flowLayout.removeAllViews();
			getHotWords();
			break;
		case R.id.caselibrary_text4:
			// Moves to the next classic-case page. If that page comes back empty, the 168 branch
			// goes back to page 1.
			pageNumJ++;
			if (listDataJing != null) {
				listDataJing.clear();
			}
			getJingdian();
			break;
		case R.id.case_jingdian_tv1:
			//精典病例1
			intent_jingdian = new Intent(this, BingliDetailActivity.class);
			// Index 0 is the case shown in tv1. The id is passed as a string through concatenation
			// in the "bingliId" extra.
			intent_jingdian.putExtra("bingliId", ""+listDataJing.get(0).getBingli().getBingliId());
			startActivity(intent_jingdian);
			overridePendingTransition(R.anim.push_right_in,R.anim.no_change_default);
			break;
		case R.id.case_jingdian_tv2:
			//精典病例2
			intent_jingdian = new Intent(this, BingliDetailActivity.class);
			intent_jingdian.putExtra("bingliId", ""+listDataJing.get(1).getBingli().getBingliId());
			startActivity(intent_jingdian);
			overridePendingTransition(R.anim.push_right_in,R.anim.no_change_default);
			break;
		case R.id.case_jingdian_tv3:
			//精典病例3
			intent_jingdian = new Intent(this, BingliDetailActivity.class);
			intent_jingdian.putExtra("bingliId", ""+listDataJing.get(2).getBingli().getBingliId());
			startActivity(intent_jingdian);
			overridePendingTransition(R.anim.push_right_in,R.anim.no_change_default);
			break;
		case R.id.case_jingdian_tv4:
			//精典病例4
			intent_jingdian = new Intent(this, BingliDetailActivity.class);
			intent_jingdian.putExtra("bingliId", ""+listDataJing.get(3).getBingli().getBingliId());
			startActivity(intent_jingdian);
			overridePendingTransition(R.anim.push_right_in,R.anim.no_change_default);
			break;
			
		case R.id.caselibrary_textmore:
			//查看更多
			Intent intent_more = new Intent(this, ClassicsBingliActivity.class);
			startActivity(intent_more);
			overridePendingTransition(R.anim.push_right_in,R.anim.no_change_default);
			break;
		case R.id.topbar_btn_left:
			back();
			break;
		case R.id.topbar_btn_Right:
			//上传病例
			boolean isLogin = PreferenceUtil.getBoolean(this,"isLogin", false);
			if (isLogin) {
					// The receiver is registered before the upload screen opens, so the result
					// broadcast can be shown here. The null check keeps repeated taps from
					// registering it twice.
					if (mUploadReceiver == null) {
						mUploadReceiver = new UploadReceiver();
						filter = new IntentFilter();
						filter.addAction(UPLOADRECEIVERBL);
						registerReceiver(mUploadReceiver, filter);
					}
					
					Intent intent1 = new Intent(this, UploadBingliActivity.class);
					startActivity(intent1);
			} else {
				Intent intent = new Intent(this, NewLoginActivity.class);
				startActivity(intent);
			}
			// Both branches use the same slide-in-from-bottom animation.
			overridePendingTransition(R.anim.push_bottom_in, R.anim.no_change_default);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters only when the receiver is still registered; onReceive has already done this
		// and cleared the field after a result arrives.
		if (mUploadReceiver != null) {
			unregisterReceiver(mUploadReceiver);
			mUploadReceiver = null;
		}
		super.onDestroy();
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.no_change_default, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs back() and returns false, which skips the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	class UploadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the "resultMsg" extra as a toast, then stops the upload service.
			String result = intent.getStringExtra("resultMsg");
			GlobalUtil.shortToast(CaseSearchActivity.this, result);
			//关闭上传服务
			Intent it = new Intent(CaseSearchActivity.this, UploadCaseService.class);
			stopService(it);
			// The receiver unregisters itself after one result and clears the field. onDestroy
			// then does not unregister it again, and the next upload tap registers a fresh one.
			unregisterReceiver(this);
			if (mUploadReceiver == this) {
				mUploadReceiver = null;
			}
		}
		
	}
	
}
