/*
 * Puts a BaseViewFragment into loading state: disables the right title text and shows the loading
 * mask, hiding the title bar only when hideButton is set and the fragment has a shown, non-null
 * title bar. HideLoadingRunnable reverses these steps.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
	final BaseViewFragment fragment;
	final boolean hideButton;
	
	ShowLoadingRunnable(BaseViewFragment baseViewFragment, boolean hideButton) {
		fragment = baseViewFragment;
		this.hideButton = hideButton;
	}
	
	@Override
	public void run() {
		if (fragment.titleRightText != null) {
			fragment.titleRightText.setEnabled(false);
		}
		fragment.loadingMask.setVisibility(View.VISIBLE);
		if (hideButton && fragment.showTitleBar && fragment.titleBar != null) {
			fragment.titleBar.setVisibility(View.GONE);
		}
		
	}
}
