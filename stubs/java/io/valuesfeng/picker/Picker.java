/*
 * Stand-in for the photo picker library, which no registry here serves: starts the platform's
 * image pick intent (ACTION_GET_CONTENT, image/*) for a result; more than one picture may be
 * chosen when the count allows it. PicturePickerUtils reads the result.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

import io.valuesfeng.picker.engine.GlideEngine;

public final class Picker {

	private final Activity activity;
	private int count = 1;

	private Picker(Activity activity) {
		this.activity = activity;
	}

	public static Picker from(Activity activity) {
		return new Picker(activity);
	}

	public Picker count(int count) {
		this.count = count;
		return this;
	}

	/** The platform picker offers no camera; the flag is taken and left unused. */
	public Picker enableCamera(boolean enable) {
		return this;
	}

	public Picker setEngine(GlideEngine engine) {
		return this;
	}

	public void forResult(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
				.addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
		activity.startActivityForResult(intent, requestCode);
	}
}
