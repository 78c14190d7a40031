/*
 * Shows one web page whose source and title depend on the integer "type" extra read in initIntent.
 * Type 1 opens a linked URL, type 10 renders HTML passed in the intent, and type 11 builds an
 * article page from a serialized message and offers a share menu. Type 0 only sends a network
 * request and logs the reply. For messages, readSystemMessage reports the message as read and, on
 * success, posts events on the shared bus.
 */
package cn.melvirio.hahaxia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.FinanceService;
import cn.melvirio.hahaxia.bean.SystemMsgList;
import cn.melvirio.hahaxia.dialog.ShareDialog;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.obj.MessageState;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MyWebViewActivity extends ZmActivity {
	
	private WebView mWebView;
	
	/**
	 * Chooses both the title bar setup and the content loading in initData; any value other than
	 * 0, 1, 10 or 11 gives a blank page with only a back button.
	 */
	private int type;
	private SystemMsgList message;
	private FinanceService financeService;
	
	@Override
	public void initIntent(Intent intent) {
		type = intent.getIntExtra("type", 0);
		// Either serializable extra is null when the caller omits it; type 11 checks message for
		// null, while type 1 reads financeService directly.
		message = (SystemMsgList) intent.getSerializableExtra("message");
		financeService = (FinanceService) intent.getSerializableExtra("FinanceService");
	}

	@Override
	public BaseTitlebar initTitlebar() {
		DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.back_white);
		switch (type) {
		case 0:
			builder.setTitle("帮助中心");
			break;
		case 1:
			builder.setTitle(financeService.t_name);
			break;
		case 10:
			builder.setTitle("文化与发展历程");
			break;
		case 11:
			// The share menu exists only for type 11, and tapping it does nothing when no message
			// was passed.
			builder.setTitle("快报详情").setMenuImage(R.drawable.ic_more_share_white).setMenuListener(new BaseTitlebar.OnClickMenuListener() {
				
				@Override
				public void onClickMenu(View v) {
					if (message != null) {
						new ShareDialog(mActivity).shareMessage(message.Guid, message.t_Title, "来自 哈哈侠分享链接", "http://server.example/upload/images/"+message.t_Pic);
					}
				}
			});
			break;
		}
		return builder.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// JavaScript is enabled because linked or injected pages may rely on scripts.
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		setContent(mWebView);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		switch (type) {
		case 0:
			// When offline the request is skipped entirely; both the reply and any error go only
			// to the log.
			if (ZmNetUtils.isNetworkConnect(mActivity)) {
				Map<String, String> params = API.getParams("type", "0");
				AtyUtils.i("帮助中心", params.toString());
				ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/Contral_WebService.asmx/GetContral", params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						AtyUtils.i("帮助中心", response);
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.i("帮助中心", error.toString());
					}

				}));
			}
			break;
		case 1:
			mWebView.loadUrl(financeService.t_LinkSrc);
			// Returning true after loading the URL itself keeps every followed link inside this
			// WebView instead of handing it to another app.
			mWebView.setWebViewClient(new WebViewClient(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true; //在当前WebView中加载url
				}
			});
			break;
		case 10:
			// With a null base URL, relative links in the injected content have no server to
			// resolve against; the application prefix is placed before the content extra.
			mWebView.loadDataWithBaseURL(null,
					MyApplication.add+getIntent().getStringExtra("content"),
					"text/html", "utf-8", null);
			break;
		case 11:
			if (message != null) {
				// Passing 16 dp through dip2px gives the same visual margin on all four sides on
				// every screen density.
				int padding = AtyUtils.dip2px(mActivity, 16);
				mWebView.setPadding(padding, padding, padding, padding);
				readSystemMessage(message.Guid);
				// Title, date and picture name are escaped before going into markup, so characters
				// such as < or ' cannot break the page.
				String title="<div><font color='#000000' size='5'>"+escapeHtml(message.t_Title)+"</font></div>";
				String createTime="<div><br><span><font color='#aaaaaa' size='2'>"+escapeHtml(formatData(message.t_AddDate))+"</font></span></div>";
				String pic="<div><img src='http://server.example/upload/images/"+escapeHtml(message.t_Pic)+"' alt='"+escapeHtml(message.t_Title)+"'</img></div>";
				String next="<br>";
				// The style keeps wide images inside the view. The article body is base64-decoded
				// and appended without escaping, so its own HTML is rendered.
				String content="<style> img { max-width:100% ; height:auto;}  </style>"+title+createTime+next+pic+
						AtyUtils.base64ToText(message.t_Contents, false);
				// Unlike type 10, a server base URL is given, so relative paths inside the decoded
				// body resolve against that server.
				mWebView.loadDataWithBaseURL("http://server.example", content, "text/html", "UTF-8", null);
			}
			break;
		}
	}

	private static String escapeHtml(String text) {
		// String.valueOf turns a null field into the text "null", so the method never throws on
		// null.
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/**
	 * Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" value. If parsing fails, including on
	 * null, the input is returned unchanged.
	 */
	private String formatData(String olddata) {
		String newDate = olddata;
		try {
			SimpleDateFormat oldFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat newFormatter = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date data = oldFormatter.parse(olddata);
			newDate = newFormatter.format(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newDate;
	}
	
	/**
	 * 设置阅读单条未读信息
	 */
	private void readSystemMessage(String guid) {
		// Offline, the message stays unread on the server and no event is posted.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams("userGuid", API.getUserId());
			params.put("messageGuid", guid);
			ZmNetUtils.request(new ZmStringRequest("http://server.example/WebService/Message_WebService.asmx/ReadingSingle", params, new Response.Listener<String>() {
				
				@Override
				public void onResponse(String response) {
					AtyUtils.i("设置阅读单条未读信息", response);
					// Only a reply that passes filterJson posts events: one MessageState(true) and
					// then the message object itself, for any bus subscribers.
					if (API.filterJson(response)) {
						BusProvider.getInstance().post(new MessageState(true));
						BusProvider.getInstance().post(message);
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("设置阅读单条未读信息", error.toString());
				}
			}));
		}
	}
	
}
