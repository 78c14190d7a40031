/*
 * Fetches the same tag groups, flattens their children and splits them into rows of five that a
 * ListView shows through ChooseTagAdapter. The myTags list object handed to the adapter in
 * initView is refilled in place on each non-empty reply, so initView must run before setTagData.
 * The isRegister extra decides whether SpUtils data is cleared when the screen is destroyed; a
 * confirmed move to MainActivity resets it first, so that data survives.
 */
package cn.melvirio.hahaxia.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ChooseTagAdapter;
import cn.melvirio.hahaxia.bean.MyTag;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.utils.SpUtils;
import cn.melvirio.hahaxia.widget.flowlayout.TagAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Same tag choice, shown as list rows. ChooseTagAdapter sends each tap to the server and tracks
 * the selection; confirming only checks that five are chosen.
 */
public class ChooseTagActivity2 extends ZmActivity implements View.OnClickListener {

	private LinearLayout ll_choose_ok;
	private TextView tv_title;
	private TagAdapter<MyTag.Children> adapter;
	private ListView lv_tag;
	private List<List<MyTag.Children>> myTags;
	private ChooseTagAdapter adapter2;
	private String string;
	/**
	 * Read from the "isRegister" extra, false when absent; only onClick resets it.
	 */
	private boolean isRegister;

	@Override
	public void initIntent(Intent intent) {
		isRegister = intent.getBooleanExtra("isRegister", false);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
			.setTitlebarColor(ContextCompat.getColor(this, R.color.colorWhite))
			.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_choose_tag2);
	}

	@Override
	public void initView() {
		ll_choose_ok = (LinearLayout) findViewById(R.id.ll_choose_ok);
		ll_choose_ok.setOnClickListener(this);
		lv_tag = (ListView) findViewById(R.id.lv_tag);
		lv_tag.setDividerHeight(0);
		tv_title = (TextView) findViewById(R.id.tv_title);
		myTags = new ArrayList<List<MyTag.Children>>();
		adapter2 = new ChooseTagAdapter(mActivity, myTags);
		lv_tag.setAdapter(adapter2);
		requestPermissions();
	}

	@Override
	public void initData() {
		if (TextUtils.equals("0",
				(String) SpUtils.getData(mActivity, "user_shop_type", "0"))) {
			tv_title.setText("定制你的专属标签");
		} else {
			tv_title.setText("定制你的专属标签");
		}
		setTagData();
	}

	private void setTagData() {
		if (ZmNetUtils.isNetworkConnect(this)) {
			// With no network, nothing is requested and the list stays empty; no message is shown
			// here.
			Map<String, String> params = API.getParams();
			ZmNetUtils.request(new ZmStringRequest("http://service.example/WebService/Tips_WebService.asmx/GetTip", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("标签信息", response);
							if (API.filterJson(response)) {
								List<MyTag> list = API.parseJson(response, MyTag.class);
								List<MyTag.Children> tags = new ArrayList<>();
								for (int i = 0; i < list.size(); i++) {
									MyTag myTag = list.get(i);
									if (myTag.children != null
											&& myTag.children.size() > 0) {
										tags.addAll(myTag.children);
									}
								}
								if (tags != null && tags.size() > 0) {
									// Cleared and refilled only when the reply holds at least one
									// tag, so an empty reply keeps the rows already shown.
									myTags.clear();
									// rows of five tags for the list
									myTags.addAll(AtyUtils.splitList(tags, 5));
									adapter2.setList(myTags);
								}
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("标签信息", error);
						}
					}));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose_ok:
			if (adapter2 != null) {
				// The count comes from ChooseTagAdapter's selection: four selected shows the
				// at-least-five reminder, while five or more open MainActivity.
				List<MyTag.Children> list = adapter2.getSelectedData();
				if (list.size() < 5) {
					AtyUtils.showShort(mActivity, "至少选择五个标签", false);
				} else {
					// Must be reset before finish, since finishing leads to onDestroy, which
					// checks this flag.
					isRegister = false;
					startActivity(new Intent(mActivity, MainActivity.class));
					finish();
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (isRegister) {
			// Runs on every destroy when opened with isRegister, except after a confirmed move to
			// MainActivity.
			SpUtils.clearData(ChooseTagActivity2.this);
		}
		super.onDestroy();
	}

}
