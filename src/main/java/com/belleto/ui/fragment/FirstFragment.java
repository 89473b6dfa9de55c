/*
 * Prepares a two-column RecyclerView grid driven by a FirstRecyclerViewAdapter, and reads the
 * saved token and phone number when the fragment is created. A span lookup lets some item types
 * fill a whole row while others share it.
 */
package com.belleto.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.belleto.adapter.FirstRecyclerViewAdapter;
import com.belleto.bean.FirstBin;
import com.belleto.manager.HttpService;
import com.belleto.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the BaseFragment in this package, not com.zenvabex.base.BaseFragment.
 */
public class FirstFragment extends BaseFragment {
	private HttpService mHttpService;
	private LayoutInflater inflater;
	private RecyclerView firstRecyclerView;
	private FirstRecyclerViewAdapter firstRecyclerViewAdapter;
	private List<FirstBin> list = null;
	private String token;
	private String myPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The token and phone are read once here, so later preference changes are not seen until
		// the fragment is created again.
		inflater = LayoutInflater.from(mActivity);
		mHttpService = HttpService.getInstance(getActivity());
		token = PreferenceUtil.getString(mActivity,"token","");
		myPhone =PreferenceUtil.getString(mActivity,"userphone","");
	}

	private void initCtrl() {
		firstRecyclerViewAdapter = new FirstRecyclerViewAdapter(getActivity(),mActivity);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Item types 0 and 1 fill both columns, while type 2, like any other type, takes
				// one. For example, a type-0 item above four type-2 items gives one full-width row
				// and then two rows of two.
				int spansize = 1;
				switch (firstRecyclerViewAdapter.getItemViewType(position)){
					case 0:
						spansize =2;
						break;
					case 1:
						spansize =2;
						break;
					case 2:
						spansize =1;
						break;
					default:
						break;
				}
				return spansize;
			}
		});
		firstRecyclerView.setLayoutManager(gridLayoutManager);
	}

	private void initData(){
		// Starts with an empty list.
		list = new ArrayList<>();
	}

	
}
