package cn.melvirio.hahaxia.profile;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Stand-in for the device's download service, which Robolectric's own DownloadManager only
 * records: enqueue really downloads the request's address over HttpURLConnection (so through the
 * JVM's proxy, to the backend stand-in) into its destination, on a thread of its own; query
 * reports each download's status, its size (-1 until known) and the bytes received so far, as
 * the service does.
 */
@Implements(DownloadManager.class)
public class ShadowDownloadService {

	/** Per download: status, total size, bytes so far. */
	private static final Map<Long, long[]> downloads = new ConcurrentHashMap<Long, long[]>();
	/** Per download: title, local address. */
	private static final Map<Long, String[]> names = new ConcurrentHashMap<Long, String[]>();
	private static long lastId;

	@Implementation
	protected synchronized long enqueue(DownloadManager.Request request) {
		final ShadowDownloadManager.ShadowRequest r = Shadow.extract(request);
		final long[] state = { DownloadManager.STATUS_PENDING, -1, 0 };
		final long id = ++lastId;
		downloads.put(id, state);
		names.put(id, new String[] { String.valueOf(r.getTitle()), r.getDestination().toString() });
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
					InputStream in = connection.getInputStream();
					state[1] = connection.getContentLengthLong();
					state[0] = DownloadManager.STATUS_RUNNING;
					OutputStream out = new FileOutputStream(new File(r.getDestination().getPath()));
					byte[] buffer = new byte[256];
					for (int n; (n = in.read(buffer)) > 0; state[2] += n) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					state[0] = DownloadManager.STATUS_SUCCESSFUL;
				} catch (Exception e) {
					state[0] = DownloadManager.STATUS_FAILED;
				}
			}
		}.start();
		return id;
	}

	@Implementation
	protected Cursor query(DownloadManager.Query query) {
		long[] ids = ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds();
		MatrixCursor cursor = new MatrixCursor(new String[] { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
				DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
				DownloadManager.COLUMN_TOTAL_SIZE_BYTES });
		for (Map.Entry<Long, long[]> e : downloads.entrySet()) {
			boolean wanted = ids == null;
			for (int i = 0; ids != null && i < ids.length; i++) {
				wanted |= ids[i] == e.getKey();
			}
			if (wanted) {
				long[] state = e.getValue();
				String[] name = names.get(e.getKey());
				cursor.addRow(new Object[] { e.getKey(), state[0], name[0], name[1], state[2], state[1] });
			}
		}
		return cursor;
	}
}
