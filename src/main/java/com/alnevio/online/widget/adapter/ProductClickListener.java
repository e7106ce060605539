/*
 * Opens the shop page for one product when a view is clicked. It builds a goProduct.do service URL
 * from the product id, the current user's SDK id and the Android platform code. The URL goes into
 * a Bundle under "key-url", and ShopFragment is started with the owning GamesAdapter's context.
 */
package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.SocialConfig;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.ShopFragment;
import com.alnevio.online.type.Platform;

/**
 * Click Listener使用
 */
class ProductClickListener implements View.OnClickListener {
    final String productId;

    ProductClickListener(GamesAdapter adapter, String productId) {
        owner = adapter;
        this.productId = productId;
    }

    final GamesAdapter owner;

    public void onClick(View view) {
        Bundle bundle = new Bundle();

        String url = SocialConfig.serviceUrl("goProduct.do?productPriId=")
                + productId
                + "&sdkUserPriId="
                + UserManager.getInstance()
                .getUserInfo().getSdkUserId()
                + "&osType=" + Platform.ANDROID.getCode();

        bundle.putString("key-url", url);

        BaseFragment.startBaseFragment(owner.context, ShopFragment.class, bundle);
    }

}
