/*
 * Supplies TagFlowLayout with the data to turn into tags. getCount treats a null list as empty,
 * getItem reads by position, and subclasses build each tag's view in getView.
 */
package cn.melvirio.hahaxia.widget.flowlayout;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * TagFlowLayout的适配器，getView为每条数据建一个标签
 */
public abstract class TagAdapter<T> {

	protected Context context;
	protected List<T> mTagDatas;

	public TagAdapter(Context context, List<T> datas) {
		this.context = context;
		this.mTagDatas = datas;
	}

	public int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
