package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.domain.ApiResult;

/**
 * Hands the service's reply to a profile save to its callback; a non-zero code is success.
 */
class SaveResultTask implements Runnable {
    final CallBack callBack;
    final ApiResult result;

    SaveResultTask(CallBack callBack, ApiResult result) {
        this.callBack = callBack;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.getCode() != 0) {
            callBack.onSuccessed();
        } else {
            callBack.onFailed(String.valueOf(result.getData()));
        }
    }
}
