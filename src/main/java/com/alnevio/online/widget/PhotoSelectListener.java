package com.alnevio.online.widget;

/**
 * Receives the photo chosen in a PhotoPickerHelper. When the user deletes the chosen photo, the
 * head image shown before is loaded again.
 */
public interface PhotoSelectListener {

	void onPhotoSelected(String path);

	void loadHeadImage();

	default void onPhotoDeleted() {
		loadHeadImage();
	}
}
