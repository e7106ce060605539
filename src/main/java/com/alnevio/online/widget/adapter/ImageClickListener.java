package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.PictureFragment;
import com.alnevio.online.utils.StringUtils;

/**
 * A tap on a picture message shows the picture full screen: the local file (content) when the
 * message has one, otherwise its address (reserved).
 */
class ImageClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;
	final String reserved;
	final String content;

	ImageClickListener(ChatMessageAdapter adapter, String reserved, String content) {
		this.owner = adapter;
		this.reserved = reserved;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putString("image_path", StringUtils.isEmpty(content) ? reserved : content);
		BaseFragment.startBaseFragment(owner.context, PictureFragment.class, bundle);
	}
}
