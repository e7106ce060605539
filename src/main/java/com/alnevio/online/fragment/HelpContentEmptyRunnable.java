package com.alnevio.online.fragment;

import com.alnevio.online.utils.LocaleStrings;

/**
 * The service sent no help text.
 */
class HelpContentEmptyRunnable implements Runnable {
    final HelpContentLoader loader;

    HelpContentEmptyRunnable(HelpContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.hideLoadingMask();
        loader.fragment.threadOutQueue(loader);
        loader.fragment.showToast(LocaleStrings.getString("get_data_err"));
    }
}
