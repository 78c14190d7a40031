/*
 * Downloads a new app package through the system DownloadManager, shows its percentage in a
 * progress dialog, and opens the installer once the file is complete. download() builds and
 * enqueues the request, and a Timer task polls the download row once a second. Each poll posts the
 * percentage to a main-looper Handler, which updates the bar and text and dismisses the dialog at
 * 100. On success the task hands the saved file to install(), which starts the installer only when
 * the archive has this app's package name and the same signature set as the installed app.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class DownLoadDialog extends BaseDialog {

	private ProgressBar pb_update;
	private TextView tv_update;
	private Timer timer;
	private DownloadManager downloadManager;
	private long id;
	/**
	 * Receives progress messages from the polling task and is bound to the main looper, so the bar
	 * and label change on the UI thread; a value of exactly 100 closes the dialog.
	 */
	Handler handler = new Handler(context.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int pro = msg.getData().getInt("pro");
			pb_update.setProgress(pro);
			tv_update.setText(pro + "%");
			if (pro == 100) {
				dismissDialog();
			}
		};
	};

	private DownloadManager.Request request;

	private TimerTask task;

	public DownLoadDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_download, null);
		pb_update = (ProgressBar) view.findViewById(R.id.pb_update);
		tv_update = (TextView) view.findViewById(R.id.tv_update);
		return initMatchDialog(view, context, Gravity.CENTER,
				android.R.style.Animation_Toast);
	}

	/**
	 * An empty URL, or one not starting with "http" (https also passes), does nothing: no dialog
	 * appears and no download is queued.
	 */
	public void download(String downloadUrl, boolean isWifi) {
		if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.startsWith("http")) {
			downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			request = new DownloadManager.Request(Uri.parse(downloadUrl));
			request.setTitle("哈哈侠最新版APP");
			// Wi-Fi-only downloads lock the dialog open, while mobile-network downloads let the
			// user back out.
			if (isWifi) {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				dialog.setCancelable(false);
			} else {
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE);
				dialog.setCancelable(true);
			}
			request.setAllowedOverRoaming(false);
			request.setMimeType("application/vnd.android.package-archive");
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).mkdir();
			request.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, "hahaxia-app.apk");
			pb_update.setMax(100);
			final DownloadManager.Query query = new DownloadManager.Query();
			timer = new Timer();
			// Polls the download state every second and installs the apk once it is complete
			task = new TimerTask() {
				@Override
				public void run() {
					// The same Query object is reused on every tick, and setFilterById narrows it
					// to the enqueued download's id.
					Cursor cursor = downloadManager.query(query
							.setFilterById(id));
					if (cursor != null && cursor.moveToFirst()) {
						if (cursor.getInt(cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
							pb_update.setProgress(100);
							install(Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
									+ "/hahaxia-app.apk");
							// Cancelling the timer stops all further polling; a failed download
							// also stops it, leaving the bar at its last value.
							timer.cancel();
						} else if (cursor.getInt(cursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
							timer.cancel();
						}
						String name = cursor.getString(cursor
								.getColumnIndex(DownloadManager.COLUMN_TITLE));
						String path = cursor
								.getString(cursor
										.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						long downSize = cursor
								.getLong(cursor
										.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
						long size = cursor
								.getLong(cursor
										.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
						// Percent of bytes received, computed in long arithmetic before narrowing,
						// e.g. 2,500,000 of 10,000,000 bytes gives 25; an unknown total (0 or -1)
						// reports 0.
						int pro = size > 0 ? (int) (downSize * 100 / size) : 0;
						Message msg = Message.obtain();
						Bundle bundle = new Bundle();
						bundle.putInt("pro", pro);
						bundle.putString("name", name);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
					cursor.close();
				}
			};
			timer.schedule(task, 0, 1000);
			showDialog();
			// Each poll filters on the id returned here.
			id = downloadManager.enqueue(request);
			// Runs one poll right away on the calling thread instead of waiting for the next timer
			// tick.
			task.run();
		}
	}

	private void install(String path) {
		if (!isSignedLikeThisApp(path)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + path),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private boolean isSignedLikeThisApp(String path) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Missing archive info, or an empty signature list on either side, counts as a
			// mismatch.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			if (!context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Compared as sets, so signer order does not matter and duplicates collapse; both
			// sides must hold exactly the same signatures.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// getPackageInfo throws this if this app's own package cannot be found, and that is
			// treated as no match.
			return false;
		}
	}

	@Override
	public void onClick(View v) {

	}

}
