/*
 * Handles the shop back button: when both the tracked currentUrl and the WebView's loaded URL
 * contain the shopIndex.do service URL, it finishes the activity, otherwise it steps back through
 * ShopFragment.goBack.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.SocialConfig;

class ShopBackClickListener implements View.OnClickListener {
	final ShopFragment fragment;
	
	ShopBackClickListener(ShopFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// The null check means a WebView with no loaded page goes to goBack.
		if(fragment.currentUrl.contains(SocialConfig.serviceUrl("shopIndex.do"))&&(fragment.webView.getUrl()!=null&&fragment.webView.getUrl().contains(SocialConfig.serviceUrl("shopIndex.do")))){
			//这里是goback（）的特殊处理
			fragment.activity.finish();
		}else{
			ShopFragment.goBack(fragment);
		}		
	}
}
