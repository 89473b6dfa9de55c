/*
 * Builds list-item view holders for a generic adapter. Each row's layout comes either from a
 * per-item MultiSupport callback or from one fixed layout resource. The context, data, layoutResId
 * and mMultiItemSupport members are inherited from BaseDefultAdapter.
 */
package com.belleto.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belleto.adapter.base.impl.BaseDefultAdapter;
import com.belleto.adapter.base.impl.BaseViewHolder;
import com.belleto.adapter.base.impl.MultiSupport;

import java.util.ArrayList;
import java.util.List;

public abstract class DefultAdapter<T> extends BaseDefultAdapter<T, BaseViewHolder> {

	public DefultAdapter(Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public DefultAdapter(List<T> data, Context context, int resid) {
		super(data, context, resid);
	}
	
	public DefultAdapter(Context context, ArrayList<T> data,
			MultiSupport<T> multSupport) {
		super(context, data, multSupport);
	}


	/**
	 * The null check on mMultiItemSupport picks the mode. With a callback set, position 3 yields
	 * getLayoutId(3, data.get(3)), so position must be a valid index into data; without one, every
	 * row gets layoutResId.
	 */
	@Override
	protected BaseViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent) {

		return mMultiItemSupport != null ? BaseViewHolder.getHolder(context,
				convertView, parent,
				mMultiItemSupport.getLayoutId(position, data.get(position)),
				position) : BaseViewHolder.getHolder(context, convertView,
				parent, layoutResId, position);
	}

}
