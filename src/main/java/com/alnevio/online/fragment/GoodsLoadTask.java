package com.alnevio.online.fragment;

import java.util.List;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.utils.GameServiceApi;

/**
 * Fetches product names. Only a non-empty list replaces goodsList and is posted, so a failed or
 * empty result changes nothing.
 */
class GoodsLoadTask implements Runnable {
    final ShopFragment owner;

    GoodsLoadTask(ShopFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        ApiResult result = GameServiceApi.getProductNameList();
        if (result != null) {
            List list = (List) result.getData();
            if (list != null && list.size() != 0) {
                owner.goodsList = list;
                owner.post(new ShopListPostTask(this));
            }
        }
    }
}
