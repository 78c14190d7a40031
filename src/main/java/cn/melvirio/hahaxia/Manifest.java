/*
 * Declares the app's JPush message permission name as a string constant.
 */
package cn.melvirio.hahaxia;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.melvirio.hahaxia.permission.JPUSH_MESSAGE";
    }
}
