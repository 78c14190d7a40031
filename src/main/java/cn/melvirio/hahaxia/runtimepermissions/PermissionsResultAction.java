package cn.melvirio.hahaxia.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The answer to one permission request. onGranted is called once every permission asked for is
 * granted; onDenied is called instead, once, with the first permission that is denied or that the
 * app's manifest does not hold. Only one of the two is called.
 */
public abstract class PermissionsResultAction {

	/** 还在等待结果的权限 */
	private final Set<String> waiting = new HashSet<String>();

	/** 所有权限都已授予 */
	public abstract void onGranted();

	/** 权限被拒绝 */
	public abstract void onDenied(String permission);

	synchronized void waitFor(String[] permissions) {
		Collections.addAll(waiting, permissions);
	}

	synchronized boolean isWaiting() {
		return !waiting.isEmpty();
	}

	synchronized boolean isWaitingFor(String permission) {
		return waiting.contains(permission);
	}

	/**
	 * Takes the result for one permission and returns true when the action has answered, and so
	 * needs no more results.
	 */
	synchronized boolean onResult(String permission, Permissions result) {
		if (result == Permissions.GRANTED) {
			waiting.remove(permission);
			if (waiting.isEmpty()) {
				onGranted();
				return true;
			}
			return false;
		}
		waiting.clear();
		onDenied(permission);
		return true;
	}
}
