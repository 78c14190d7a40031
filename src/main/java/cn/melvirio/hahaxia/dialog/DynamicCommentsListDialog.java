/*
 * Shows a full-height sheet listing the comments for one item, loaded page by page from a web
 * service, with a button that opens a separate DynamicCommentsDialog for writing.
 * getDynamicComments stores the item's Guid and requests one page. Scrolling to the bottom asks
 * for the next page, and refreshComments restarts from page 1. A sequence counter lets only the
 * newest request's response touch the list. The isMore flag allows a further page only after the
 * previous request returned usable data.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.DynamicCommentsListAdapter;
import cn.melvirio.hahaxia.bean.DynamicComments;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.scroll.TopBottomListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicCommentsListDialog extends BaseDialog implements TopBottomListView.OnScrollToListener {

	private TextView tv_dynamic_comments_add, tv_comments_count;
	private TopBottomListView lv_dynamic_comments;
	private ImageView iv_close_dialog;
	private List<DynamicComments> itemList;
	private DynamicCommentsListAdapter adapter;
	/**
	 * One-based page number sent to the service; refreshComments resets it to 1.
	 */
	private int pageindex = 1;
	private String Guid;
	/**
	 * Cleared at the start of every request and set only by a response that passes API.filterJson,
	 * so failed, filtered or offline requests block further paging until a refresh.
	 */
	private boolean isMore;
	/**
	 * Incremented per request, and a response whose captured value no longer matches is dropped.
	 * For example, if page 2 (seq 3) is still in flight when a refresh sends page 1 (seq 4), the
	 * late page-2 reply is ignored.
	 */
	private int requestSeq;
	private DynamicCommentsDialog dialogComments;
	
	public DynamicCommentsListDialog(Context context, DynamicCommentsDialog dialogComments) {
		super(context);
		this.dialogComments = dialogComments;
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.pop_dynamic_comments_list, null);
		View top_view = view.findViewById(R.id.top_view);
		top_view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismissDialog();
				// Returning false leaves the touch unconsumed after dismissing.
				return false;
			}
		});
		tv_comments_count = (TextView) view.findViewById(R.id.tv_comments_count);
		iv_close_dialog = (ImageView) view.findViewById(R.id.iv_close_dialog);
		tv_dynamic_comments_add = (TextView) view.findViewById(R.id.tv_dynamic_comments_add);
		iv_close_dialog.setOnClickListener(this);
		tv_dynamic_comments_add.setOnClickListener(this);
		lv_dynamic_comments = (TopBottomListView) view.findViewById(R.id.lv_dynamic_comments);
		itemList = new ArrayList<DynamicComments>();
		adapter = new DynamicCommentsListAdapter(context, itemList);
		lv_dynamic_comments.setAdapter(adapter);
		lv_dynamic_comments.setOnScrollToListener(this);
		Dialog dialog = new ZmDialog(context, R.style.SimpleDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.dimAmount = 0f;
		window.setAttributes(params);
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
		return dialog;
	}
	
	/**
	 * Uses the Guid from the last getDynamicComments call, so that call must have run first.
	 */
	public void refreshComments(String talkcount) {
		tv_comments_count.setText(talkcount + "条评论");
		pageindex = 1;
		itemList.clear();
		// The adapter gets the emptied list before the request, so old comments vanish at once.
		adapter.setList(itemList);
		getDynamicComments(Guid);
	}
	
	public void getDynamicComments(String Guid) {
		this.Guid = Guid;
		isMore = false;
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = API.getParams("associateGuid", Guid);
			params.put("userGuid", API.getUserId());
			params.put("page", pageindex + "");
			params.put("pagesize", "100");
			final int seq = ++requestSeq;
			ZmStringRequest request = new ZmStringRequest("http://backend.example/WebService/UserTalk_WebService.asmx/GetTalk", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("动态评论", response);
					if (seq != requestSeq) {
						return;
					}
					if (API.filterJson(response)) {
						isMore = true;
						// Page 1 replaces the list; later pages append to it.
						if (pageindex == 1) {
							itemList.clear();
						}
						itemList.addAll(API.parseJson(response, DynamicComments.class));
						adapter.setList(itemList);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("动态评论", error.toString());
				}
			});
			ZmNetUtils.request(request);
		} else {
			ZmNetUtils.setNetworkConnect(context);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dynamic_comments_add:
			if (dialogComments != null) {
				dialogComments.showDynamicCommentsDialog();
			}
			break;
		case R.id.iv_close_dialog:
			dismissDialog();
			break;
		}
	}

	@Override
	public void onScrollToTop(AbsListView view) {
		
	}

	@Override
	public void onScrollToBottom(AbsListView view) {
		if (isMore) {
			pageindex++;
			getDynamicComments(Guid);
		}
	}
	
	public void showDynamicCommentsListDialog(boolean isShowing, String talkcount) {
		tv_comments_count.setText(talkcount + "条评论");
		showDialog();
		if (isShowing) {
			// Opens the input dialog 300 ms after this sheet is shown, through the same path as
			// tapping the add button; the Handler uses the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onClick(tv_dynamic_comments_add);
				}
			}, 300);
		}
	}

}
