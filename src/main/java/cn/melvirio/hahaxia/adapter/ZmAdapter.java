/*
 * Binds a list of items to rows through ZmHolder and ties the adapter to the event bus for the
 * life of its screen. The constructor registers the adapter with the bus. When the context is an
 * Activity, it also adds an app-wide lifecycle callback that unregisters the adapter once that
 * activity is destroyed.
 */
package cn.melvirio.hahaxia.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.melvirio.hahaxia.event.BusProvider;

import java.util.List;

/**
 * List adapter on ZmHolder: a subclass gives the row layout (setLayout, or the layoutId passed to
 * the constructor) and binds one item in init. An adapter with methods marked @Subscribe gets the
 * bus's events (the bus keeps no object without them).
 */
public abstract class ZmAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> itemList;
	protected LayoutInflater mInflater;
	private int layoutId;

	public ZmAdapter(Context mContext, List<T> itemList) {
		// Layout 0 here means a subclass must supply the row layout by overriding setLayout.
		this(mContext, itemList, 0);
	}

	public ZmAdapter(Context mContext, List<T> itemList, int layoutId) {
		this.mContext = mContext;
		this.itemList = itemList;
		this.layoutId = layoutId;
		this.mInflater = LayoutInflater.from(mContext);
		BusProvider.getInstance().register(this);
		// A context that is not an Activity gets no callback, so the adapter stays on the bus.
		unregisterOnDestroy();
	}

	private void unregisterOnDestroy() {
		if (!(mContext instanceof Activity)) {
			return;
		}
		final Activity activity = (Activity) mContext;
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				// Lifecycle callbacks fire for every activity of the app; the identity check
				// limits the unregister to the activity this adapter was built with.
				if (a == activity) {
					BusProvider.getInstance().unregister(ZmAdapter.this);
					// Removing the callback stops it from running for activities destroyed later.
					a.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
	}

	/**
	 * Only replaces the backing list; the caller redraws with notifyDataSetChanged.
	 */
	public void setList(List<T> itemList) {
		this.itemList = itemList;
	}

	/** 条目布局，默认为构造时传入的layoutId */
	public int setLayout() {
		return layoutId;
	}

	@Override
	public int getCount() {
		// A null list shows as no rows.
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public T getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// setLayout is asked again for every row, and its result goes with the convertView to
		// ZmHolder.get.
		ZmHolder zmHolder = ZmHolder.get(mContext, mInflater, convertView, parent, setLayout(), position);
		init(zmHolder, getItem(position), position);
		return zmHolder.getConvertView();
	}

	/** 绑定一个条目 */
	public abstract void init(ZmHolder zmHolder, T t, int position);
}
