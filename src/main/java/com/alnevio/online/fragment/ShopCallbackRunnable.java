/*
 * Reports a download status to the shop page by loading a javascript: URL that calls
 * myshopDownload.downdedCallback with the Android platform code, shopId, shopType and status, e.g.
 * shopId 7, type 2, status 1 append ",7,2,1".
 */
package com.alnevio.online.fragment;

import com.alnevio.online.type.Platform;

class ShopCallbackRunnable implements Runnable {
	final ShopFragment fragment;
	final long shopId;
	final int shopType;
	final int status;
	
	ShopCallbackRunnable(ShopFragment fragment, long shopId, int shopType, int status) {
		this.fragment = fragment;
		this.shopId = shopId;
		this.shopType = shopType;
		this.status = status;
	}
	
	@Override
	public void run() {
		fragment.webView.loadUrl("javascript:myshopDownload.downdedCallback("+Platform.ANDROID.getCode()+","+shopId+","+shopType+","+status+")");
	}
	
}
