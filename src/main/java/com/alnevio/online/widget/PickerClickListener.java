package com.alnevio.online.widget;

import android.content.DialogInterface;

import com.alnevio.online.utils.ClickUtils;

/**
 * A choice in PhotoPicker's dialog, by the label at that index: camera, gallery, or delete
 * (which only takes the delete entry away again until the next pick).
 */
class PickerClickListener implements DialogInterface.OnClickListener {
	final PhotoPicker picker;

	PickerClickListener(PhotoPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int index) {
		if (ClickUtils.isFastClick()) {
			return;
		}
		Object item = picker.items.get(index);
		if (item.equals(picker.cameraLabel)) {
			picker.captureImage();
		} else if (item.equals(picker.galleryLabel)) {
			picker.pickFromGallery();
		} else {
			picker.items.remove(index);
		}
		dialog.dismiss();
	}
}
