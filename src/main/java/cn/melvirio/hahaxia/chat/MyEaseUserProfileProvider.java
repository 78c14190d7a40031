/*
 * Two-tier profile store for EaseUI, keyed by chat username. Each profile is a JSON string kept
 * both in an ACache and in a private SharedPreferences file, so the profile survives if the cache
 * loses it.
 */
package cn.melvirio.hahaxia.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.melvirio.hahaxia.cache.ACache;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider {

	private final String FILE_NAME = "EaseUser";
	private Context context;
	private ACache mCache;
	private SharedPreferences mSp;

	public MyEaseUserProfileProvider(Context context) {
		super();
		this.context = context;
		mCache = ACache.get(context);
		mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public EaseUser getUser(String username) {
		EaseUser user = null;
		// A cache hit rewrites the preferences copy. A cache miss falls back to preferences and
		// refills the cache. If both are empty, the result is null.
		String userStr = mCache.getAsString(username);
		if (!TextUtils.isEmpty(userStr)) {
			mSp.edit().putString(username, userStr).commit();
			user = JSON.parseObject(userStr, EaseUser.class);
		} else {
			userStr = mSp.getString(username, "");
			if (!TextUtils.isEmpty(userStr)) {
				mCache.put(username, userStr);
				user = JSON.parseObject(userStr, EaseUser.class);
			}
		}
		return user;
	}

	public void setUser(String username, String id, String avatar, String nickname) {
		EaseUser user = new EaseUser(username);
		user.setId(id);
		user.setAvatar(avatar);
		user.setNickname(nickname);
		// Both stores get the same JSON, so a later getUser finds it whichever tier it reads
		// first. commit writes the preferences synchronously.
		mCache.put(username, JSON.toJSONString(user));
		mSp.edit().putString(username, JSON.toJSONString(user)).commit();
	}
}
