package cn.melvirio.hahaxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.melvirio.hahaxia.app.ZmApplication;
import cn.melvirio.hahaxia.event.BusProvider;
import cn.melvirio.hahaxia.event.Subscribe;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.SpUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The base classes that every screen and request rests on, as the app uses them. */
public class BaseTest extends AppTest {

	private final List<String> answers = new ArrayList<String>();

	private String post(String url, Map<String, String> params) throws Exception {
		answers.clear();
		ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				answers.add(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				answers.add("error " + error);
			}
		}));
		waitFor(new Condition() {
			@Override
			public boolean ok() {
				return !answers.isEmpty();
			}
		});
		return answers.get(0);
	}

	@Test
	public void requestReachesBackendAndIsParsed() throws Exception {
		String json = post(API.GetHotShopName, API.getParams());
		assertTrue(API.filterJson(json));
		List<JSONObject> names = API.parseJson(json, JSONObject.class);
		assertFalse(names.isEmpty());
		assertEquals("热店", names.get(0).getString("Name"));
	}

	@Test
	public void falseAnswerShowsItsMessage() throws Exception {
		Map<String, String> params = API.getParams("userMobile", "13800000001");
		params.put("userPwd", "wrong");
		String json = post(API.Login, params);
		assertFalse(API.filterJson(json));
		assertTrue(API.parseJson(json, JSONObject.class).isEmpty());
		API.showErrorMsg(ZmApplication.appContext, json);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	public static class Listener {
		String got;

		@Subscribe
		public void on(String event) {
			got = event;
		}
	}

	@Test
	public void busDeliversUntilUnregistered() {
		Listener listener = new Listener();
		BusProvider.getInstance().register(listener);
		BusProvider.getInstance().post("one");
		assertEquals("one", listener.got);
		BusProvider.getInstance().unregister(listener);
		BusProvider.getInstance().post("two");
		assertEquals("one", listener.got);
	}

	@Test
	public void loginDataIsKeptAndCleared() {
		Context context = ZmApplication.appContext;
		SpUtils.putData(context, "is_login", true);
		SpUtils.putData(context, "user_id", "user-1");
		assertTrue(API.isLogin());
		assertEquals("user-1", API.getUserId());
		SpUtils.clearData(context);
		assertFalse(API.isLogin());
		assertEquals("", API.getUserId());
	}
}
