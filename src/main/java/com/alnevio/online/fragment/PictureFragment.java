package com.alnevio.online.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.ZoomImageView;

/**
 * Shows one picture full screen, zoomable. Bundle: "image_path" (a local path or an http address)
 * and "select". With select the page has a title bar whose confirm button returns RESULT_OK with
 * the "image_path" to the opener; without it a tap on the picture closes the page.
 */
public class PictureFragment extends BaseViewFragment implements View.OnClickListener {

	ZoomImageView imageView;
	View loadingView;
	private String imagePath;
	private boolean select;

	@Override
	protected View createContentView() {
		FrameLayout rootView = new FrameLayout(activity);
		rootView.setBackgroundColor(Color.BLACK);
		imageView = new ZoomImageView(activity);
		rootView.addView(imageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		loadingView = new ProgressBar(activity);
		rootView.addView(loadingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args == null) {
			throw new IllegalStateException("getArguments() is null!!!");
		}
		imagePath = args.getString("image_path");
		select = args.getBoolean("select", false);
		setShowTitleBar(select);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (select) {
			titleRightText.setText(LocaleStrings.getString("confirm"));
			titleRightText.setVisibility(View.VISIBLE);
			titleRightText.setOnClickListener(this);
		} else {
			imageView.setOnClickListener(this);
		}
		resources.loadNetAsync(imagePath, new PictureLoadCallback(this, null),
				imagePath != null && imagePath.endsWith(".gif"));
	}

	@Override
	public void onClick(View v) {
		if (v == titleRightText) {
			Intent data = new Intent();
			data.putExtra("image_path", imagePath);
			setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else if (v == imageView) {
			onBackPressed();
		}
	}
}
