package com.alnevio.online.listener;

import com.alnevio.online.type.GoodsType;

/**
 * 商城物品（涂鸦、表情包）状态改变回调
 */
public interface ChatEventListener {

	void onGoodsStatusChanged(GoodsType goodsType, long goodsId, String goodsContent);
}
