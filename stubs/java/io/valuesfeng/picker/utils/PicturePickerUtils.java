/*
 * Stand-in for the photo picker library, which no registry here serves: reads the pictures that
 * the platform's image picker returned (the result's data Uri, or its clip data when several
 * were chosen).
 */
package io.valuesfeng.picker.utils;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class PicturePickerUtils {

	private PicturePickerUtils() {
	}

	public static List<Uri> obtainResult(Intent data) {
		List<Uri> uris = new ArrayList<Uri>();
		ClipData clip = data.getClipData();
		if (clip != null) {
			for (int i = 0; i < clip.getItemCount(); i++) {
				if (clip.getItemAt(i).getUri() != null) {
					uris.add(clip.getItemAt(i).getUri());
				}
			}
		} else if (data.getData() != null) {
			uris.add(data.getData());
		}
		return uris;
	}

	/**
	 * The pictures as file paths where the media store knows them, else as the Uri's text (which
	 * Glide and ContentResolver read as well).
	 */
	public static List<String> obtainResult(ContentResolver resolver, Intent data) {
		List<String> paths = new ArrayList<String>();
		for (Uri uri : obtainResult(data)) {
			String path = null;
			if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
				path = uri.getPath();
			} else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
				Cursor cursor = null;
				try {
					cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
				} catch (RuntimeException e) {
					// A provider without a data column: the Uri is used as it is.
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			paths.add(path != null ? path : uri.toString());
		}
		return paths;
	}
}
