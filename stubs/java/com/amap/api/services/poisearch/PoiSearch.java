package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's POI search, whose real one asks AMap's web servers. It answers from the
 * place list, on the main looper, with code 1000 (success): the places of the query's city whose
 * name or address holds the keyword, one page (numbered from 0) at a time.
 */
public class PoiSearch {

	public interface OnPoiSearchListener {

		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	/** Keyword, category (the place list has none, so it is not used) and city ("" for all). */
	public static class Query {

		final String keyword, city;
		int pageSize = 20, pageNum;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final Query q = query;
		handler.post(new Runnable() {
			@Override
			public void run() {
				List<Place> found = Place.find(q.keyword, q.city);
				ArrayList<PoiItem> page = new ArrayList<PoiItem>();
				for (int i = q.pageNum * q.pageSize; i >= 0 && i < found.size() && i < (q.pageNum + 1) * q.pageSize; i++) {
					page.add(new PoiItem(found.get(i)));
				}
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(q, page), 1000);
				}
			}
		});
	}
}
