package com.torsato.listener;

import com.torsato.bean.UserInfo;

public interface ISwitchAccountListener {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg);
}
