package cn.melvirio.hahaxia.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions and hands the answers to the waiting actions. A permission that
 * is already granted is not asked for again. The activity passes the system's answer back
 * through notifyPermissionsChange.
 */
public class PermissionsManager {

	private static final String TAG = "PermissionsManager";
	/** FragmentActivity only takes request codes in the lower 8 bits. */
	private static final int REQUEST_CODE = 1;

	private static PermissionsManager instance;

	/** 等待结果的回调 */
	private final List<PermissionsResultAction> pendingActions = new ArrayList<PermissionsResultAction>();
	/** 清单文件中声明的权限 */
	private Set<String> manifestPermissions;

	private PermissionsManager() {

	}

	public static synchronized PermissionsManager getInstance() {
		if (instance == null) {
			instance = new PermissionsManager();
		}
		return instance;
	}

	/** 申请清单文件中声明的所有权限 */
	public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
		Set<String> permissions = getManifestPermissions(activity);
		requestPermissionsIfNecessaryForResult(activity, permissions.toArray(new String[permissions.size()]), action);
	}

	/**
	 * Answers the action at once when every permission is granted, or when one is missing from
	 * the manifest; otherwise asks the system for those not yet granted. action may be null.
	 */
	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		if (action != null) {
			action.waitFor(permissions);
		}
		Set<String> manifest = getManifestPermissions(activity);
		List<String> toRequest = new ArrayList<String>();
		boolean answered = false;
		for (String permission : permissions) {
			Permissions result;
			if (!manifest.contains(permission)) {
				Log.w(TAG, "Permission " + permission + " is not declared in the manifest");
				result = Permissions.NOT_FOUND;
			} else if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
				result = Permissions.GRANTED;
			} else {
				toRequest.add(permission);
				continue;
			}
			if (action != null && !answered) {
				answered = action.onResult(permission, result);
			}
		}
		if (action != null && !answered) {
			if (action.isWaiting()) {
				pendingActions.add(action);
			} else {
				// Nothing was asked for.
				action.onGranted();
			}
		}
		if (!toRequest.isEmpty()) {
			ActivityCompat.requestPermissions(activity, toRequest.toArray(new String[toRequest.size()]), REQUEST_CODE);
		}
	}

	/** 权限申请结果，由Activity的onRequestPermissionsResult调用 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			String permission = permissions[i];
			Permissions result = grantResults[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED
					: Permissions.DENIED;
			for (PermissionsResultAction action : new ArrayList<PermissionsResultAction>(pendingActions)) {
				if (action.isWaitingFor(permission) && action.onResult(permission, result)) {
					pendingActions.remove(action);
				}
			}
		}
	}

	private Set<String> getManifestPermissions(Context context) {
		if (manifestPermissions == null) {
			manifestPermissions = new HashSet<String>();
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
						PackageManager.GET_PERMISSIONS);
				if (info.requestedPermissions != null) {
					manifestPermissions.addAll(Arrays.asList(info.requestedPermissions));
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "Could not read the manifest's permissions", e);
			}
		}
		return manifestPermissions;
	}
}
