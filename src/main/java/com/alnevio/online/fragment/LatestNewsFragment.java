package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.adapter.ImageItemAdapter;

/**
 * The "latest news" page opened from the DYNAMIC row of the conversation list: the stored DYNAMIC
 * messages, newest first, and the ones that arrive while it is shown.
 */
public class LatestNewsFragment extends MessageListFragment {

    @Override
    Thread createLoadThread() {
        return new LatestNewsLoadThread(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectManager.registerOnDynamicMessageCallBack(this);
        showList(LocaleStrings.getString("latestnews"), new ImageItemAdapter(activity, messages));
    }

    @Override
    public void onDestroy() {
        connectManager.unRegisterOnDynamicMessageCallBack(this);
        super.onDestroy();
    }
}
