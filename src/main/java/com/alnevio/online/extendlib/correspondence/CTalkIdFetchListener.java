package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.OnGetBatchCTalkInnerIDListener;

/**
 * Caches the chat id the server gave for a game user, then passes the result on.
 */
class CTalkIdFetchListener implements OnGetBatchCTalkInnerIDListener {
	final BuiltConnectManager manager;
	final OnGetBatchCTalkInnerIDListener listener;
	final String userId;
	final String key;

	CTalkIdFetchListener(BuiltConnectManager builtConnectManager, OnGetBatchCTalkInnerIDListener listener, String userId,
			String key) {
		manager = builtConnectManager;
		this.listener = listener;
		this.userId = userId;
		this.key = key;
	}

	@Override
	public void onGetBatchCTalkInnerSuccessed(long[] ids) {
		if (ids == null || ids.length == 0) {
			listener.onGetBatchCTalkInnerFailed("no CTalk id for " + userId);
			return;
		}
		manager.ctalkIdCache.put(key, ids[0]);
		listener.onGetBatchCTalkInnerSuccessed(ids);
	}

	@Override
	public void onGetBatchCTalkInnerFailed(String error) {
		listener.onGetBatchCTalkInnerFailed(error);
	}
}
