/*
 * On a scroll change, clears the dialog's enabled flag and starts a ScrollEnableRunnable thread
 * with the scroll's start time. Later scroll changes are ignored until the flag is true again.
 */
package com.alnevio.online.widget;

import android.content.Context;
import android.widget.ScrollView;

class UserInfoScrollView extends ScrollView
{
	final UserInfoDialog dialog;

	UserInfoScrollView(UserInfoDialog dialog, Context context)
	{
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		final long startTime = System.currentTimeMillis();
		if (!dialog.enabled)
		{
			return;
		}
		dialog.enabled = false;
		new Thread(new ScrollEnableRunnable(this, startTime)).start();
	}
}
