package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat SDK's client, whose server can't be had. The accounts live in this
 * process (a static map plays the server); the logged-in user is kept in preferences, so that it
 * stays logged in when the app starts again, as the SDK's client does.
 */
public class EMClient {

	private static EMClient instance;
	/** The server's accounts: user name to password. */
	private static final Map<String, String> accounts = new HashMap<String, String>();

	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private EMChatManager chatManager = new EMChatManager();
	private SharedPreferences sp;
	private String currentUser;

	public static synchronized EMClient getInstance() {
		if (instance == null) {
			instance = new EMClient();
		}
		return instance;
	}

	/** Starts the client for this process: no listeners yet, the last logged-in user back. */
	public void init(Context context, Object options) {
		sp = context.getApplicationContext().getSharedPreferences("hyphenate_client", Context.MODE_PRIVATE);
		currentUser = sp.getString("current_user", null);
		connectionListeners.clear();
		chatManager = new EMChatManager();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Returns -1 when the account is made, 203 when the name is taken, 205 when a field is empty. */
	public int createAccount(String username, String password) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return 205;
		}
		if (accounts.containsKey(username)) {
			return 203;
		}
		accounts.put(username, password);
		return -1;
	}

	/**
	 * Returns -1 when logged in, 200 when a user is logged in already, 204 when there is no such
	 * account, 202 when the password is wrong. On success the connection listeners hear of it and
	 * the messages that came while the user was away reach the message listeners.
	 */
	public int login(String username, String password) {
		if (currentUser != null) {
			return 200;
		}
		String pwd = accounts.get(username);
		if (pwd == null) {
			return 204;
		}
		if (!pwd.equals(password)) {
			return 202;
		}
		setCurrentUser(username);
		for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
			listener.onConnected();
		}
		chatManager.deliver();
		return -1;
	}

	public void logout(boolean unbindToken) {
		setCurrentUser(null);
	}

	private void setCurrentUser(String username) {
		currentUser = username;
		if (sp != null) {
			sp.edit().putString("current_user", username).apply();
		}
	}
}
