/*
 * Stand-in for the pull-to-refresh library's grid extra, which no registry here serves: a
 * GridView with full-width header and footer rows. The adapter given to setAdapter is wrapped:
 * each header or footer takes a whole row (its cell spans the grid's width, the rest of the row
 * holds empty cells of the same height), and the last row of items is filled up with empty cells.
 * Item positions passed to listeners count the header rows' cells.
 */
package com.handmark.pulltorefresh.extras.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewWithHeaderAndFooter extends GridView {

	private final List<Cell> mHeaders = new ArrayList<Cell>();
	private final List<Cell> mFooters = new ArrayList<Cell>();
	private final Wrapper mWrapper = new Wrapper();
	private ListAdapter mAdapter;
	private int mColumns;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mWrapper.notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			mWrapper.notifyDataSetInvalidated();
		}
	};

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		mHeaders.add(new Cell(getContext(), v));
		mWrapper.notifyDataSetChanged();
	}

	public boolean removeHeaderView(View v) {
		return remove(mHeaders, v);
	}

	public void addFooterView(View v) {
		mFooters.add(new Cell(getContext(), v));
		mWrapper.notifyDataSetChanged();
	}

	private boolean remove(List<Cell> cells, View v) {
		for (Cell cell : cells) {
			if (cell.getChildAt(0) == v) {
				cells.remove(cell);
				cell.removeView(v);
				mWrapper.notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
		// GridView's constructor calls this before the fields are set.
		if (mWrapper != null) {
			mWrapper.notifyDataSetChanged();
		}
	}

	private int columns() {
		int n = mColumns > 0 ? mColumns : getNumColumns();
		return n > 0 ? n : 1;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		super.setAdapter(mWrapper);
	}

	/** A header or footer cell (spanning the grid's width), or an empty cell when it holds none. */
	private class Cell extends FrameLayout {
		Cell(Context context, View content) {
			super(context);
			if (content != null) {
				addView(content);
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			ViewGroup grid = (ViewGroup) getParent();
			if (getChildCount() > 0) {
				if (grid != null) {
					int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			} else {
				// An empty cell takes the height of the cell before it in its row, so the next
				// row starts below the tallest one.
				int index = grid == null ? -1 : grid.indexOfChild(this);
				int height = index > 0 ? grid.getChildAt(index - 1).getMeasuredHeight() : 0;
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
			}
		}
	}

	private class Wrapper extends BaseAdapter {
		private int items() {
			return mAdapter == null ? 0 : mAdapter.getCount();
		}

		/** Item cells rounded up to whole rows. */
		private int itemCells() {
			return (items() + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			return (mHeaders.size() + mFooters.size()) * columns() + itemCells();
		}

		/** The index into the wrapped adapter, or -1 for a header, footer or empty cell. */
		private int item(int position) {
			int p = position - mHeaders.size() * columns();
			return p >= 0 && p < items() ? p : -1;
		}

		@Override
		public Object getItem(int position) {
			int p = item(position);
			return p < 0 ? null : mAdapter.getItem(p);
		}

		@Override
		public long getItemId(int position) {
			int p = item(position);
			return p < 0 ? -1 : mAdapter.getItemId(p);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter != null && mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = item(position);
			return p >= 0 && mAdapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter == null ? 1 : mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = item(position);
			return p < 0 ? ITEM_VIEW_TYPE_IGNORE : mAdapter.getItemViewType(p);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = item(position);
			if (p >= 0) {
				return mAdapter.getView(p, convertView, parent);
			}
			int columns = columns();
			int headerCells = mHeaders.size() * columns;
			int footer = position - headerCells - itemCells();
			if (position % columns == 0) {
				if (position < headerCells) {
					return mHeaders.get(position / columns);
				} else if (footer >= 0) {
					return mFooters.get(footer / columns);
				}
			}
			return new Cell(parent.getContext(), null);
		}
	}
}
