/*
 * Shows a help article in a WebView built in code. initData asks the control web service for the
 * entry of type "0" and takes the first parsed HelpCenter item. It decodes that item's Base64 body
 * and renders its title above the body as HTML. When offline, on a rejected reply or on an error,
 * nothing is rendered and the page stays blank.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.bean.HelpCenter;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class HelpCenterActivity extends ZmActivity {
	
	private WebView mWebView;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("帮助中心")
				.setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// The WebView is the whole content view, and the field is kept so the response handler can
		// load HTML into it later.
		mWebView = new WebView(this);
		setContent(mWebView);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		if(ZmNetUtils.isNetworkConnect(mActivity)){
			// "type" = "0" is the only parameter; it selects which control entry the service
			// returns.
			Map<String, String> params = API.getParams("type", "0");
			AtyUtils.i("帮助中心", params.toString());
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/Contral_WebService.asmx/GetContral", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AtyUtils.i("帮助中心", response);
					if (API.filterJson(response)) {
						// Only the first parsed item is used, so a reply that passes filterJson
						// but parses to an empty list would throw inside this callback.
						HelpCenter helpCenter = API.parseJson(response, HelpCenter.class).get(0);
						String t_Title = helpCenter.t_Title;
						String t_Contents = AtyUtils.base64ToText(helpCenter.t_Contents, false);
						
						// The title is wrapped in its own block so it renders as a heading line
						// above the decoded body.
						String start = "<div><font color='#000000' size='5'>" + t_Title + "</font></br></div>";
				
						// The CSS rule keeps images within the view's width while height scales
						// with them. The backend base URL lets relative links and image paths in
						// the content resolve against that host.
						mWebView.loadDataWithBaseURL("http://backend.example", "<style> img { max-width:100% ; height:auto;}  </style>" + start + t_Contents, "text/html", "UTF-8", null);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged; the user sees an empty page.
					AtyUtils.i("帮助中心", error.toString());
				}
			}));
		}
	}
}
