/*
 * Shows a dialog to take a photo with the camera or pick one from the gallery, optionally crops it
 * square, and hands the resulting file path to a PhotoSelectListener. show() opens the dialog. Its
 * choices start gallery, camera or crop activities through the fragment under request codes 1, 2
 * and 3. The host must forward onActivityResult here so results are matched to those codes. Once a
 * photo is delivered, a delete entry is added to the dialog list if showDeleteOption is set.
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

public class PhotoPickerHelper
{
	private AlertDialog dialog;
	private ArrayAdapter adapter;
	private Activity activity;

	private Fragment fragment;

	private String deleteLabel;
	private String capturePath;
	private String cropPath;

	/**
	 * It is read without a null check when a photo is delivered, so setListener must be called
	 * before any result arrives.
	 */
	PhotoSelectListener listener;

	/**
	 * Dialog entries shared with the adapter: camera and gallery, plus delete at index 2 once a
	 * photo has been delivered.
	 */
	ArrayList items = new ArrayList();

	private boolean cropEnabled = false;
	private boolean showDeleteOption = true;

	public PhotoPickerHelper(Fragment fragment)
	{
		// getActivity is read once here, so the fragment must be attached when this helper is
		// built.
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		initDialog();
	}


	private void cropImage(Uri uri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Cropping is fixed at a 1:1 aspect ratio with a 250x250 output.
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		// The timestamp gives every crop a new file. StoragePaths.defaultDir is used when there is no
		// external cache directory.
		cropPath = (activity.getExternalCacheDir()==null?StoragePaths.defaultDir:activity.getExternalCacheDir())+ "/cache_cut" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(cropPath)));

		if (fragment == null)
		{
			activity.startActivityForResult(intent, 3);
		}
		else
		{
			this.fragment.startActivityForResult(intent, 3);
		}

	}

	private void initDialog()
	{
		items.add(LocaleStrings.getString("camare"));
		items.add(LocaleStrings.getString("gallery"));
		deleteLabel = LocaleStrings.getString("delete");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		adapter = new ArrayAdapter(activity,
				android.R.layout.select_dialog_item, items);

		// The adapter wraps items directly, so entries added or removed later show up in the
		// dialog after notifyDataSetChanged.
		builder.setSingleChoiceItems(adapter, 0, new PhotoPickerClickListener(
				this));
		dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void takePhoto()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// capturePath is kept in a field because the camera result carries no path; case 2 reads
		// it back.
		capturePath = (activity.getExternalCacheDir()==null?StoragePaths.defaultDir:activity.getExternalCacheDir())+ "/cache_" + System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(capturePath)));
		if (fragment == null)
		{
			activity.startActivityForResult(intent, 2);
		}
		else
		{
			this.fragment.startActivityForResult(intent, 2);
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		switch (requestCode)
		{
		// picked from gallery
		case 1:
			if (resultCode == Activity.RESULT_OK)
			{
				Uri selectedImage = data.getData();

				if (cropEnabled)
				{
					cropImage(selectedImage);
				}
				else
				{
					// Without cropping, the content Uri is looked up in MediaStore's DATA column
					// to turn it into a file path.
					Cursor cursor = null;
					try
					{
						String[] filePathColumn =
						{ MediaStore.Images.Media.DATA };
						cursor = activity.getContentResolver().query(
								selectedImage, filePathColumn, null, null,
								null);
						cursor.moveToFirst();

						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						String picturePath = cursor.getString(columnIndex);
						listener.onPhotoSelected(picturePath);
						// The size check keeps the delete entry from being added twice: with 3
						// entries present, it is skipped.
						if (showDeleteOption && items.size() < 3)
						{
							items.add(2, deleteLabel);
						}
						adapter.notifyDataSetChanged();
					}
					catch (Exception e)
					{
						// the picked item could not be resolved to a file path
					}
					finally
					{
						if (cursor != null)
							cursor.close();
					}
				}

			}
			break;
		// taken with the camera
		case 2:
			if (resultCode == Activity.RESULT_OK)
			{
				if (cropEnabled)
				{
					// With cropping on, the photo goes to the crop activity and is reported only
					// when request 3 returns.
					cropImage(Uri.fromFile(new File(capturePath)));

				}
				else
				{
					listener.onPhotoSelected(capturePath);
					if (showDeleteOption && items.size() < 3)
					{
						items.add(2, deleteLabel);
					}
					adapter.notifyDataSetChanged();
				}

			}
			break;

		// cropped
		case 3:
			if (resultCode == Activity.RESULT_OK)
			{
				// cropImage set cropPath just before it launched the crop activity.
				listener.onPhotoSelected(cropPath);
				if (showDeleteOption && items.size() < 3)
				{
					items.add(2, deleteLabel);
				}
				adapter.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}
	}

	public void setListener(PhotoSelectListener listener)
	{
		this.listener = listener;
	}

	public void setShowDeleteOption(boolean showDeleteOption)
	{
		this.showDeleteOption = showDeleteOption;
	}

	public void pickFromGallery()
	{
		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		innerIntent.setType("image/*");
		innerIntent.addCategory(Intent.CATEGORY_OPENABLE);

		if (fragment == null)
		{
			activity.startActivityForResult(innerIntent, 1);
		}
		else
		{
			this.fragment.startActivityForResult(innerIntent, 1);
		}

	}

	public void setCropEnabled(boolean cropEnabled)
	{
		this.cropEnabled = cropEnabled;
	}

	public void show()
	{
		dialog.show();

	}
}
