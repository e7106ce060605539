/*
 * Shows a scrollable page with an optional image above a text body whose web URLs become clickable
 * links. The title, content and image URL are read from the fragment arguments in
 * onActivityCreated, and a missing bundle throws IllegalStateException. The image view starts GONE
 * and is loaded asynchronously through a callback bound to this fragment.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.online.utils.ImageLoader;

public class TextFragment extends BaseViewFragment {

	private String title;
	private TextView contentView;
	ImageView imageView;
	ImageLoader imageLoader;

	private String content;
	private String image;

	@Override
	protected View createContentView() {
		ScrollView rootLayout = new ScrollView(activity);

		RelativeLayout contentLayout = new RelativeLayout(activity);
		rootLayout.addView(contentLayout,
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		imageView = new ImageView(activity);
		imageView.setVisibility(View.GONE);
		// An ID is needed so the text view can use the RelativeLayout BELOW rule against the
		// image.
		imageView.setId(1);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(imageView, params);

		contentView = new TextView(activity);

		contentView.setTextColor(Color.BLACK);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		contentView.setLinksClickable(true);
		// Web URLs in the content are turned into tappable links whenever setText runs.
		contentView.setAutoLinkMask(Linkify.WEB_URLS);

		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, imageView.getId());

		contentLayout.addView(contentView, params);
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle arg = getArguments();
		imageLoader = ImageLoader.getInstance();

		// The views already exist at this point, but without arguments there is nothing to show,
		// so this fails fast.
		if (arg == null)
			throw new IllegalStateException("getArguments() is null!!!");

		content = arg.getString("content");
		title = arg.getString("title");
		image = arg.getString("image");

		contentView.setText(content);
		// The image URL and this fragment are handed to the callback; the view stays GONE unless
		// the callback changes it.
		imageLoader.loadAsync(image, new ImageLoadCallback2(this));

		setTitle(title);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turned on after super.onCreate, so the title passed to setTitle has a bar to appear in.
		setShowTitleBar(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

	}
}
