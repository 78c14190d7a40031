/*
 * Runs a Runnable either on a newly started thread or by posting it to the Handler held statically
 * by ZmApplication; that Handler is read once, when this class is initialised.
 */
package cn.melvirio.hahaxia.utils;

import android.os.Handler;

import cn.melvirio.hahaxia.app.ZmApplication;

public class ThreadUtils {

    private static Handler handler = ZmApplication.handler;

    /**
     * 在新线程执行，后台耗时操作
     */
    public static void runInThread(Runnable run) {
        new Thread(run).start();
    }

    /**
     * 在主线程执行 ，通知ui
     */
    public static void runUIThread(Runnable run) {
        handler.post(run);
    }

}
