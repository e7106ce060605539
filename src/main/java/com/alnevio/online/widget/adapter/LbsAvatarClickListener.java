package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.PictureFragment;

/**
 * A tap on a nearby user's head shows the head picture full screen.
 */
class LbsAvatarClickListener implements View.OnClickListener {
	final LbsUserAdapter owner;
	final String iconUrl;

	LbsAvatarClickListener(LbsUserAdapter adapter, String iconUrl) {
		this.owner = adapter;
		this.iconUrl = iconUrl;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("image_path", iconUrl);
		BaseFragment.startBaseFragment(owner.context, PictureFragment.class, bundle);
	}
}
