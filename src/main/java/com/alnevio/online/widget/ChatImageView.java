package com.alnevio.online.widget;

import android.content.Context;
import android.widget.ImageView;

import com.alnevio.libs.gif.GifDrawable;

/**
 * An ImageView that can also show an animated GIF: setGif shows the drawable and starts it.
 */
public class ChatImageView extends ImageView {

	public ChatImageView(Context context) {
		super(context);
	}

	public void setGif(GifDrawable gif) {
		setImageDrawable(gif);
		gif.start();
	}
}
