/*
 * Lists the user's collected courses and cases in one XListView, with two tabs that swap
 * FavCourseAdapter and FavCasesAdapter on it. Each load calls ApiService with the stored token, a
 * 1-based page number, a page size of 20 and a request code: 110 for courses and 126 for cases.
 * handleSuccess and handleFailure match replies by that code and drop any reply for a tab that is
 * no longer selected. tabIndex, the page counters, the refresh flags and requestCourses and
 * requestCases are package-private, and PullRefreshListener and CourseItemClickListener are built
 * with this activity.
 */
package com.belleto.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.belleto.R;
import com.belleto.a.FavCasesAdapter;
import com.belleto.a.FavCourseAdapter;
import com.belleto.b.ApiService;
import com.belleto.b.JsonParser;
import com.belleto.b.ResponseMessage;
import com.belleto.bean.FavCases;
import com.belleto.bean.FavCourse;
import com.belleto.c.PrefsReader;
import com.belleto.c.ToastUtil;
import com.belleto.model.http.response.ResponseFavCasesList;
import com.belleto.model.http.response.ResponseFavCourseList;
import com.belleto.widget.XListView;
import com.belleto.widget.XListViewListener;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

	private TextView backButton;
	private Button casesTab;
	private Button coursesTab;
	private TextView titleView;
	
	private XListView listView;
	private View loadingView;
	private View emptyView;
	private View errorView;
	private TextView emptyText;
	/**
	 * Created once in onCreate and then changed only through clear and addAll; it is the list
	 * handed to FavCourseAdapter.
	 */
	ArrayList<FavCourse> favCourses;
	private FavCourseAdapter courseAdapter ;
	private FavCasesAdapter favCasesAdapter;
	ArrayList<FavCases> favCases;
	private Button retryButton;
	private TextView retryText;
	private TextView reloadText;
	int tabIndex; // 0代表选中课程，1代表选中病例
	/**
	 * While a flag is true, the next non-empty page for that tab clears its list before adding.
	 * The flag returns to false after that page, after an empty page or after a failed request.
	 */
	boolean refreshCases;
	boolean refreshCourses;
	private int selectedTabColor;
	private String token;
	private ApiService apiClient;
	/**
	 * A page value of 1 with a false refresh flag marks a first load. An empty or failed reply to
	 * a first load replaces the list with the empty or error view instead of only showing a toast.
	 */
	int casePage;
	private int casePageSize = 20;
	int coursePage;
	private int coursePageSize = 20;
	private int normalTabColor;
	/**
	 * Hold the last parsed replies for each tab, and are overwritten by each matching reply.
	 */
	private ResponseFavCasesList favCasesResponse;
	private ResponseFavCourseList favCoursesResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		
		// The token is read once here, and every later request in this activity sends the same
		// value.
		apiClient = ApiService.getInstance(this);
		token = PrefsReader.getString(this, "token", "");
		// initTabs runs initViews first, so listView exists before the adapter and the listener
		// are set on it below.
		initTabs();
		initSelectedColor();
		initNormalColor();
		tabIndex = 0;
		favCourses = new ArrayList<FavCourse>();
		courseAdapter = new FavCourseAdapter(this, favCourses);
		favCases = new ArrayList<FavCases>();
		favCasesAdapter = new FavCasesAdapter(this, favCases);
		listView.setAdapter(courseAdapter);
		reloadCourses();
		listView.setXListViewListener(xListListener);
		refreshCourses = false;
	}
	
	/**
	 * Color.parseColor accepts #AARRGGBB and #RRGGBB. This eight-digit value carries its own
	 * alpha, and the six-digit value in initNormalColor is opaque.
	 */
	private void initSelectedColor() {
		selectedTabColor = Color.parseColor("#ffd82a3e");
	}
	
	private void initNormalColor() {
		normalTabColor = Color.parseColor("#ffffff");
	}
	
	private void initTabs() {
		initViews();
		
		casesTab = (Button) findViewById(R.id.tab_cases);
		coursesTab = (Button) findViewById(R.id.tab_courses);
		backButton = (TextView) findViewById(R.id.toolbar_back);
		titleView = (TextView) findViewById(R.id.toolbar_title_text);
		backButton.setOnClickListener(this);
		casesTab.setOnClickListener(this);
		coursesTab.setOnClickListener(this);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.my_collection);
	}
	
	/**
	 * The list and the loading, empty and error views all start hidden. The request methods show
	 * the loading view, and the handlers choose between the list, empty and error views. The retry
	 * button and both error texts share one branch in onClick.
	 */
	private void initViews() {
		listView = (XListView) findViewById(R.id.listview);
		loadingView = findViewById(R.id.loading_layout);
		emptyView = findViewById(R.id.empty_view_layout);
		emptyText = (TextView) findViewById(R.id.empty_view_text);
		errorView = findViewById(R.id.error_layout);
		retryButton = (Button) findViewById(R.id.error_image_view);
		retryText = (TextView) findViewById(R.id.error_text_up);
		reloadText = (TextView) findViewById(R.id.error_text_down);
		loadingView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		retryButton.setOnClickListener(this);
		retryText.setOnClickListener(this);
		reloadText.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Field initializers run while the object is constructed, before onCreate. This listener and
	 * itemClickListener are therefore non-null when onCreate and initViews attach them.
	 */
	private XListViewListener xListListener = new PullRefreshListener(this);
	
	private void reloadCourses() {
		coursePage = 1;
		requestCourses();
	}
	
	/**
	 * Shows the loading view as soon as the request is sent. Code 110 is what sends the reply to
	 * the course branch of the handlers.
	 */
	final void requestCourses() {
		apiClient.requestFavCourses(token, coursePage, coursePageSize, 110,
				handler);
		loadState = LoadState.loading;
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses casePage as it stands, so callers set it first; code 126 sends the reply to the case
	 * branch.
	 */
	final void requestCases() {
		apiClient.requestFavCases(token, casePage,
				casePageSize, 126, handler);
		loadState = LoadState.loading;
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleSuccess(Message msg) {
		super.handleSuccess(msg);
		loadState = LoadState.loadingSuccess;
		ResponseMessage message = (ResponseMessage) msg.obj;
		switch (message.requestCode) {
		case 110:
			// A course reply that arrives after a switch to cases is dropped. The switch has
			// already cleared both lists and sent its own request.
			if (tabIndex != 0) {
				break;
			}
			// String.valueOf turns null content into the text "null". If the parser returns null,
			// the switch is skipped, but refresh and load-more still stop and the loading view is
			// hidden.
			favCoursesResponse = JsonParser.parseFavCourseList(String.valueOf(message.content));
			if (favCoursesResponse != null) {
				int result = favCoursesResponse.getResult();
				String msgStr = favCoursesResponse.getMsg();
				switch (result) {
				case 0:
					ArrayList<FavCourse> response = favCoursesResponse.getData();
					if (response != null && response.size() > 0) {
						if (refreshCourses) {
							favCourses.clear();
							refreshCourses = false;
						}
						favCourses.addAll(response);
						courseAdapter.notifyDataSetChanged();
						listView.setPullLoadEnable(true);
						listView.setPullRefreshEnable(true);
						listView.setVisibility(View.VISIBLE);
						errorView.setVisibility(View.GONE);
						emptyView.setVisibility(View.GONE);
					} else {
						// An empty page after page 1 with no refresh pending changes nothing, so
						// load-more just stops and the list is left as it was. With a refresh
						// pending, the list is kept and a connection warning is shown.
						if (!refreshCourses && coursePage == 1) {
							listView.setVisibility(View.GONE);
							errorView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							emptyText.setText("您还未收藏课程");
						} else {
							if (refreshCourses) {
								refreshCourses = false;
								ToastUtil.showTextRes(this, R.string.warning_cannot_connect_server);
							}
						}
					}
					break;
				default:
					// On a first load the error view replaces the list. Later pages keep the list,
					// and in both cases the server's msg is toasted. This branch leaves
					// refreshCourses unchanged.
					if (!refreshCourses && coursePage == 1) {
						listView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
					ToastUtil.showText(this, msgStr);
					break;
				}
			}
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			break;
		case 126:
			// Mirrors the course branch, using tabIndex 1, the cases list and adapter, casePage,
			// refreshCases and the cases empty-view message.
			if (tabIndex != 1) {
				break;
			}
			favCasesResponse = JsonParser.parseFavCasesList(String.valueOf(message.content));
			if (favCasesResponse != null) {
				int result = favCasesResponse.getResult();
				String msgStr = favCasesResponse.getMsg();
				switch (result) {
				case 0:
					ArrayList<FavCases> response = favCasesResponse.getData();
					if (response != null && response.size() > 0) {
						if (refreshCases) {
							favCases.clear();
							refreshCases = false;
						}
						favCases.addAll(response);
						favCasesAdapter.notifyDataSetChanged();
						listView.setPullLoadEnable(true);
						listView.setPullRefreshEnable(true);
						listView.setVisibility(View.VISIBLE);
						errorView.setVisibility(View.GONE);
						emptyView.setVisibility(View.GONE);
					} else {
						if (!refreshCases && casePage == 1) {
							listView.setVisibility(View.GONE);
							errorView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
							emptyText.setText("您还未收藏病例");
						} else {
							if (refreshCases) {
								refreshCases = false;
								ToastUtil.showTextRes(this, R.string.warning_cannot_connect_server);
							}
						}
					}
					break;
				default:
					if (!refreshCases && casePage == 1) {
						listView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
					}
					ToastUtil.showText(this, msgStr);
					break;
				}
			}
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			break;
		}
	}


	@Override
	public void handleFailure(Message msg) {
		super.handleFailure(msg);
		ResponseMessage message = (ResponseMessage) msg.obj;
		switch (message.requestCode) {
		case 110:
			if (tabIndex != 0) {
				break;
			}
			// Example: coursePage 2 with refreshCourses false is not a first load, so the list
			// stays visible and the toast is shown.
			if (!refreshCourses && coursePage == 1) {
				listView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			} else {
				listView.stopRefresh();
				listView.stopLoadMore();
				ToastUtil.showTextRes(this, R.string.warning_cannot_connect_server);
			}
			if (refreshCourses) {
				refreshCourses = false;
			}
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadState = LoadState.loadingFailed;
			break;
		case 126:
			if (tabIndex != 1) {
				break;
			}
			if (!refreshCases && casePage == 1) {
				listView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			} else {
				listView.stopRefresh();
				listView.stopLoadMore();
				ToastUtil.showTextRes(this, R.string.warning_cannot_connect_server);
			}
			if (refreshCases) {
				refreshCases = false;
			}
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadState = LoadState.loadingFailed;
			break;
		}
	}

	/**
	 * Passed to the list in initViews, which runs before any item can be clicked.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CourseItemClickListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_cases:
			listView.setAdapter(favCasesAdapter);
			if (tabIndex != 1) {
				tabIndex = 1;
				casePage = 1;
				// Both lists are emptied so that neither adapter keeps items from before the
				// switch while the new page loads.
				favCourses.clear();
				favCases.clear();
				requestCases();
				casesTab.setBackgroundResource(R.drawable.button_left_selected);
				casesTab.setTextColor(normalTabColor);
				coursesTab.setBackgroundResource(R.drawable.button_right_normal);
				coursesTab.setTextColor(selectedTabColor);
			}
			break;
		case R.id.tab_courses:
			listView.setAdapter(courseAdapter);
			if (tabIndex != 0) {
				tabIndex = 0;
				coursePage = 1;
				favCourses.clear();
				favCases.clear();
				requestCourses();
				casesTab.setBackgroundResource(R.drawable.button_left_normal);
				casesTab.setTextColor(selectedTabColor);
				coursesTab.setBackgroundResource(R.drawable.button_right_selected);
				coursesTab.setTextColor(normalTabColor);
			}
			break;
		case R.id.toolbar_back:
			closeActivity();
			break;
		case R.id.error_image_view:
		case R.id.error_text_up:
		case R.id.error_text_down:
			// A retry restarts the current tab from page 1 and leaves its refresh flag as it is.
			if (tabIndex == 1) {
				casePage = 1;
				requestCases();
			} else {
				coursePage = 1;
				requestCourses();
			}
			break;
		default:
			break;
		}
	}
	
	private void closeActivity() {
		this.finish();
		// The transition is set after finish so that it applies to this activity's exit.
		overridePendingTransition(R.anim.slide_in_none, R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeActivity();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
}
