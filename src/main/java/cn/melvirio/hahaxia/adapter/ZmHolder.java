/*
 * Caches one inflated list row and the child views looked up in it, so one holder class serves any
 * row layout. get either inflates a new row and stores the holder in that row's tag, or takes the
 * holder back out of a recycled row's tag. getView then finds each child once and serves it from
 * the cache on later calls.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.hahaxia.R;

/**
 * Holder类，避免写那么多的ViewHolder类
 */
public class ZmHolder
{
	private SparseArray<View> views;
	private View convertView;
	/**
	 * Set only when the row is first inflated; a holder taken from a recycled view keeps that
	 * first position.
	 */
	private int position;
	private Context mContext;

	private ZmHolder(Context context, LayoutInflater mInflater, ViewGroup parent, int layoutId, int position)
	{
		views = new SparseArray<View>();
		mContext = context;
		this.position = position;
		convertView = mInflater.inflate(layoutId, parent, false);
		// Storing the holder under this key is what lets get recover it; a reused view without
		// this tag makes get return null.
		convertView.setTag(R.id.zm_holder_tag_index, this);
	}
	
	public static ZmHolder get(Context context, LayoutInflater mInflater, View convertView,
								 ViewGroup parent, int layoutId, int position)
	{
		if (convertView == null) {
			return new ZmHolder(context, mInflater, parent, layoutId, position);
		} else {
			return (ZmHolder) convertView.getTag(R.id.zm_holder_tag_index);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) 
	{
		// The first lookup of an id searches the row, and later lookups read the SparseArray.
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() 
	{
		return convertView;
	}

	public int getPosition()
	{
		return position;
	}
	
	public Context getContext()
	{
		return mContext;
	}
}
