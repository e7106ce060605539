/*
 * Dispatches the photo picker dialog's choices. Index 0 takes a photo, 1 opens the gallery, and 2
 * reports a deletion and removes the delete entry.
 */
package com.alnevio.online.widget;

import android.content.DialogInterface;

import com.alnevio.online.utils.ClickUtils;

class PhotoPickerClickListener implements DialogInterface.OnClickListener
{
	final PhotoPickerHelper picker;

	PhotoPickerClickListener(PhotoPickerHelper picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int index)
	{
		// A too-quick repeat tap returns before dismiss, so the dialog stays open.
		if(ClickUtils.isFastClick()){
			return ;
		}
		switch (index)
		{
			case 0:
				picker.takePhoto();
				break;
			case 1:
				picker.pickFromGallery();
				break;
			case 2:
				if (picker.listener != null)
				{
					picker.listener.onPhotoDeleted();
				}
				picker.items.remove(2);
				break;
		}
		dialog.dismiss();

	}
}
