/*
 * Contract for objects that take an application-wide activity lifecycle callbacks listener.
 */
package cn.melvirio.hahaxia.activity.slide;

import android.app.Application;

public interface ActivityInterface {

	void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks);
}
