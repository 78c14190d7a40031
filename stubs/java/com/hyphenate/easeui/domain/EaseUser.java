package com.hyphenate.easeui.domain;

import android.text.TextUtils;

/**
 * Stand-in for the chat UI kit's user (the chat SDK's server can't be had): a chat name's profile.
 * MyEaseUserProfileProvider keeps it as JSON, which fastjson writes and reads through its getters
 * and setters.
 */
public class EaseUser {

	private String username;
	private String id;
	private String avatar;
	private String nickname;

	public EaseUser() {
	}

	public EaseUser(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/** The nickname, or the chat name when there is none. */
	public String getNick() {
		return TextUtils.isEmpty(nickname) ? username : nickname;
	}
}
