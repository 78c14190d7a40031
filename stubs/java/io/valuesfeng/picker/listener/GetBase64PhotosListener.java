/*
 * Stand-in for the photo picker library, which no registry here serves: receives the picked
 * pictures' contents as base64, joined by the separator given to PhotoPickerGridView.
 */
package io.valuesfeng.picker.listener;

public interface GetBase64PhotosListener {
	void getBase64Photos(String base64Photos);
}
