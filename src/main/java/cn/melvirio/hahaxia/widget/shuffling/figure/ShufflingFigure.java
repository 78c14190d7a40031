/*
 * Picture carousel built on a ViewPager that it adds to itself: setPages installs an adapter whose
 * pages come from holders made by the creator, and in loop mode the adapter offers LOOP_PAGES
 * pages per item and maps each page back to its item with a modulo. startTurning posts turnTask,
 * which moves one page on and reposts itself; touches, attaching and detaching cancel or repost it
 * so only one turn is pending.
 */
package cn.melvirio.hahaxia.widget.shuffling.figure;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager翻页，可循环，可自动翻页
 */
public class ShufflingFigure<T> extends RelativeLayout {

	/** Pages of the looping pager per picture; the pager starts in the middle. */
	private static final int LOOP_PAGES = 1000;

	private ViewPager mViewPager;
	private List<T> datas = new ArrayList<T>();
	private ShufflingFigureHolderCreator<? extends ShufflingFigureHolder<T>> creator;
	private OnShufflingFigureItemClickListener listener;
	/**
	 * canLoop comes from the canLoop attribute, true by default; turning stays true once
	 * startTurning has run, as nothing here sets it back.
	 */
	private boolean canLoop, turning;
	private long interval;

	/** Moves one page on and posts itself again while turning. */
	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			// Before setPages the pager has no adapter, so the task does nothing and stops
			// reposting.
			int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
			if (turning && count > 1) {
				// On the last page the modulo wraps to page 0; with 3 looping items that is after
				// page 2999, far from the start at 1500.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
				postDelayed(this, interval);
			}
		}
	};

	public ShufflingFigure(Context context) {
		this(context, null);
	}

	public ShufflingFigure(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShufflingFigure);
		canLoop = a.getBoolean(R.styleable.ShufflingFigure_canLoop, true);
		a.recycle();
		// The pager's parent is this RelativeLayout, so its layout params are RelativeLayout's.
		mViewPager = new ViewPager(context);
		mViewPager.setId(R.id.mShufflingFigureViewPager);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows one page per item of datas, each built by a holder from creator. With more than one
	 * item and canLoop, the pages go round without end.
	 */
	public void setPages(ShufflingFigureHolderCreator<? extends ShufflingFigureHolder<T>> creator, List<T> datas) {
		this.creator = creator;
		this.datas = datas == null ? new ArrayList<T>() : datas;
		mViewPager.setAdapter(new FigureAdapter());
		// Starting at LOOP_PAGES / 2 times the item count, e.g. 500 * 3 = 1500 for 3 items, shows
		// item 0 with 1500 pages to either side.
		mViewPager.setCurrentItem(isLooping() ? LOOP_PAGES / 2 * this.datas.size() : 0, false);
	}

	public void setOnItemClickListener(OnShufflingFigureItemClickListener listener) {
		this.listener = listener;
	}

	/** 开始自动翻页，interval为翻页间隔（毫秒） */
	public void startTurning(long interval) {
		this.interval = interval;
		turning = true;
		// Removing first keeps repeated calls from stacking two pending turns.
		removeCallbacks(turnTask);
		postDelayed(turnTask, interval);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	private boolean isLooping() {
		return canLoop && datas.size() > 1;
	}

	/** Turning pauses while a finger is down and goes on when it lifts. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A DOWN cancels the pending turn even when not turning, which is harmless.
			removeCallbacks(turnTask);
		} else if (turning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			// After the finger lifts, the next turn waits a full interval.
			removeCallbacks(turnTask);
			postDelayed(turnTask, interval);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removed the pending turn, so a reattached carousel that is turning posts it
		// again.
		if (turning) {
			removeCallbacks(turnTask);
			postDelayed(turnTask, interval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turnTask);
		super.onDetachedFromWindow();
	}

	private class FigureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return isLooping() ? datas.size() * LOOP_PAGES : datas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			// Maps a pager page to a data index, e.g. page 1501 with 3 items is item 1; without
			// looping the page is the index.
			final int position = page % datas.size();
			// Each page gets a new holder and view; views are not reused between pages.
			ShufflingFigureHolder<T> holder = creator.createHolder();
			View view = holder.createView(getContext());
			holder.updateUI(getContext(), position, datas.get(position));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Reports the data index, not the pager page.
						listener.onItemClick(position);
					}
				}
			});
			// The page view itself is the key object, matched by identity in isViewFromObject.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int page, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
