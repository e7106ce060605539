package com.alnevio.online.widget;

/**
 * Receives the file path of the image chosen in a PhotoPicker.
 */
public interface ChatListener {

	void onImagePicked(String path);
}
