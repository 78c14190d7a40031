package cn.melvirio.hahaxia.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, in the order they were added, so that they can all be finished at
 * once when the app exits.
 */
public class AtyManager {

	private static AtyManager instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private AtyManager() {

	}

	public static synchronized AtyManager getInstance() {
		if (instance == null) {
			instance = new AtyManager();
		}
		return instance;
	}

	/** 添加Activity */
	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 移除Activity */
	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 结束所有Activity */
	public synchronized void finishAllActivity() {
		// The list is cleared first, since a finished activity removes itself later, in onDestroy.
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
