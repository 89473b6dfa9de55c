/*
 * Fragment that shows a swipeable ViewPager of images. The image URLs are read from its arguments
 * under EXTRA_URLIMG and handed to a CopsshowViewPagerAdapter.
 */
package com.jalvotro;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotro.adapter.CopsshowViewPagerAdapter;
import com.belleto.ui.R;
import com.belleto.ui.fragment.BaseFragment;

import java.util.List;

public class ShowpictureFragment extends BaseFragment
{

	/**
	 * Argument key; callers must store a String ArrayList under it before the view is created.
	 */
	public static final String EXTRA_URLIMG = "url_img";

	private ViewPager copsshowpicturevp;// 图片

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_copsshowpicture, container, false);
		// The fragment must be created with arguments, or getArguments() returns null and this
		// line throws.
		List<String> list = getArguments().getStringArrayList(EXTRA_URLIMG);

		copsshowpicturevp = (ViewPager) view.findViewById(R.id.copsshowpicturevp);
		CopsshowViewPagerAdapter adapterViewPagerAdpter = new CopsshowViewPagerAdapter(mActivity);
		copsshowpicturevp.setAdapter(adapterViewPagerAdpter);
		adapterViewPagerAdpter.setList(list);

		return view;
	}
}
