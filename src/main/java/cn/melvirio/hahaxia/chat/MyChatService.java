/*
 * Background service that registers one MyEMMessageListener with the chat client on first start
 * and removes it when destroyed. START_STICKY asks the system to recreate the service if it is
 * killed, and it refuses binding.
 */
package cn.melvirio.hahaxia.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hyphenate.chat.EMClient;

public class MyChatService extends Service {
	
	private MyEMMessageListener listener_msg;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 监听收到的消息
		if (listener_msg == null) {
			// The null check stops repeated startService calls from adding the listener more than
			// once.
			listener_msg = new MyEMMessageListener(this);
			EMClient.getInstance().chatManager().addMessageListener(listener_msg);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		EMClient.getInstance().chatManager().removeMessageListener(listener_msg);
		super.onDestroy();
	}
}
