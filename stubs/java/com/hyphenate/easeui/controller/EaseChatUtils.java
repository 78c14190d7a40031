package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.listener.chat.ChatLoginListener;
import com.hyphenate.easeui.listener.chat.ChatLogoutListener;
import com.hyphenate.easeui.listener.chat.ChatRegisterListener;

/**
 * Stand-in for the chat UI kit's account helper (the chat SDK's server can't be had): registers,
 * logs in and logs out through the in-process client and reports the code to the listener.
 * Codes: -1 done; login 200 already logged in, 202 wrong password, 204 no such account;
 * register 203 name taken, 205 empty name or password.
 */
public class EaseChatUtils {

	private static EaseChatUtils instance;

	public static synchronized EaseChatUtils getInstance(Context context) {
		if (instance == null) {
			instance = new EaseChatUtils();
		}
		return instance;
	}

	public void registerChat(String username, String password, ChatRegisterListener listener) {
		int code = EMClient.getInstance().createAccount(username, password);
		listener.registerResult(code, code == -1 ? "注册成功" : code == 203 ? "该账号已存在" : "账号或密码不能为空");
	}

	public void loginChat(String username, String password, ChatLoginListener listener) {
		int code = EMClient.getInstance().login(username, password);
		listener.loginResult(code, code == -1 ? "登录成功" : code == 200 ? "已在登录状态" : code == 204 ? "该账号不存在" : "账号或密码错误");
	}

	public void logoutChat(boolean unbindToken, ChatLogoutListener listener) {
		EMClient.getInstance().logout(unbindToken);
		listener.logoutResult(-1, "退出成功");
	}
}
