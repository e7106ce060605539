/*
 * Lets the user pick a picture from a dialog that lists camera, gallery and, once a picture has
 * been picked, a delete entry. Clicks in the dialog go to a PickerClickListener built with this
 * picker. Camera, gallery and crop start activities through the fragment when one is set, or else
 * the activity. The host must therefore pass results to onActivityResult, where request code 1 is
 * gallery, 2 is camera and 3 is crop. With crop on, the gallery or camera picture first goes to
 * the system crop screen. Either way the final file path reaches the ChatListener, which must be
 * set beforehand.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.utils.LocaleStrings;

import java.io.File;
import java.util.ArrayList;

public class PhotoPicker {

	/**
	 * Wraps the items list itself, so changes to items show in the dialog after
	 * notifyDataSetChanged.
	 */
	private ArrayAdapter adapter;
	private Activity activity;
	private Fragment fragment;
	ChatListener listener;
	private String deleteLabel;
	private String cropPath;
	private String cameraPath;
	private boolean cropEnabled = false;
	private AlertDialog dialog;
	private boolean deleteOptionEnabled = true;
	String cameraLabel;
	String galleryLabel;
	/**
	 * Entries in dialog order: camera at 0, gallery at 1, and delete at 2 when present.
	 */
	ArrayList items = new ArrayList();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				Uri imgUri = data.getData();
				if (cropEnabled) {
					cropImage(imgUri);
				} else {
					Cursor c = null;
					try {
						// Turns the content URI into a file path by reading its DATA column from
						// the first row.
						String[] proj = { MediaStore.Images.Media.DATA };
						c = activity.getContentResolver().query(imgUri, proj,
								null, null, null);
						c.moveToFirst();
						final int column_index = c
								.getColumnIndex(MediaStore.Images.Media.DATA);
						String imgPath = c.getString(column_index);
						
						listener.onImagePicked(imgPath);
						// A size below 3 means there is no delete entry yet: [camera, gallery]
						// becomes [camera, gallery, delete] on the first pick, and later picks
						// leave the list at three.
						if (deleteOptionEnabled && (items.size() < 3)) {
							items.add(2, deleteLabel);
						}
						adapter.notifyDataSetChanged();

					} catch (Exception e) {
						// a gallery result that cannot be resolved is ignored
					} finally {
						if (c != null) {
							c.close();
						}
					}
				}
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (cropEnabled) {
					// captureImage wrote the photo to cameraPath, so the intent's returned data is
					// not read here.
					cropImage(Uri.fromFile(new File(cameraPath)));
				} else {
					listener.onImagePicked(cameraPath);
					if (deleteOptionEnabled && (items.size() < 3)) {
						items.add(2, deleteLabel);
					}
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				// cropImage set cropPath before it started the crop screen.
				listener.onImagePicked(cropPath);
				if (deleteOptionEnabled && (items.size() < 3)) {
					items.add(2, deleteLabel);
				}
				adapter.notifyDataSetChanged();
			}
		default:
			break;
		}
	}

	private void cropImage(Uri uri) {
		// Asks the platform crop action for a square 1:1 crop, scaled to 250 by 250 px and written
		// to a new cache_cut file named with the current time in milliseconds.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// Uses the app's external cache directory, or StoragePaths.cacheDir when that is
		// unavailable.
		cropPath = (activity.getExternalCacheDir() == null ? StoragePaths.cacheDir
				: activity.getExternalCacheDir())
				+ "/cache_cut" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
		// Starting from the fragment sends the result to the fragment's onActivityResult instead
		// of the activity's.
		if(fragment==null)activity.startActivityForResult(intent, 3);
		else fragment.startActivityForResult(intent, 3);
	}

	public void setListener(ChatListener listener) {
		this.listener = listener;
	}

	public void setCropEnabled(boolean isEnabled) {
		this.cropEnabled = isEnabled;
	}

	public void setDeleteOption(boolean enabled) {
		this.deleteOptionEnabled = enabled;
	}

	/**
	 * Without the camera only the gallery entry is offered. The delete entry has its place at
	 * index 2, after camera and gallery, so it goes away with the camera.
	 */
	public void setCameraEnabled(boolean enabled) {
		// Removing first keeps repeated calls from adding a second camera entry; re-adding at
		// index 0 puts it back in front of gallery.
		items.remove(cameraLabel);
		if (enabled) {
			items.add(0, cameraLabel);
		} else {
			deleteOptionEnabled = false;
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Offers the choices again (GraffitiView's picture button: a background picture for the
	 * canvas). Nothing else opens GraffitiView's picker.
	 */
	public void release() {
		dialog.show();
	}

	/**
	 * Fills items before the adapter is created; item 0 starts checked.
	 */
	private void buildDialog() {
		cameraLabel = LocaleStrings.getString("camare");
		galleryLabel = LocaleStrings.getString("gallery");
		items.add(cameraLabel);
		items.add(galleryLabel);

		deleteLabel = LocaleStrings.getString("delete");

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setSingleChoiceItems(
				adapter = new ArrayAdapter(
						activity,
						android.R.layout.select_dialog_item,
						items), 0,
				new PickerClickListener(this));
		
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	public void show() {
		dialog.show();
	}

	public PhotoPicker(Fragment fragment) {
		activity = fragment.getActivity();
		this.fragment = fragment;
		buildDialog();
	}

	public void captureImage() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A timestamped path in the same cache directory cropImage uses, kept in a field because
		// the result for request code 2 reads it back.
		cameraPath = (activity.getExternalCacheDir() == null ? StoragePaths.cacheDir
				: activity.getExternalCacheDir())
				+ "/cache_"
				+ System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		if(fragment==null)activity.startActivityForResult(intent, 2);
		else fragment.startActivityForResult(intent, 2);
	}

	public void pickFromGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if(fragment==null)activity.startActivityForResult(intent, 1);
		else fragment.startActivityForResult(intent, 1);
	}
}
