// Stand-in for the publisher platform's SDK (sign-in and billing; not served). It calls the
// game's listeners as the platform would: the privacy protocol is agreed at onCreate, init
// succeeds, login signs in a guest account (or fails or is cancelled, as set with
// setLoginAnswer), and pay always answers unpaid unless a test's own call to setPaidForTest says
// otherwise.
package com.torsato;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.listener.IExitListener;
import com.torsato.listener.IInitListener;
import com.torsato.listener.IKickListener;
import com.torsato.listener.ILoginListener;
import com.torsato.listener.ILogoutListener;
import com.torsato.listener.IPayListener;
import com.torsato.listener.IProtocolListener;
import com.torsato.listener.ISwitchAccountListener;

import java.util.UUID;

public class TorsaTo {
    private static final String TAG = "TorsaTo";
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = 1;
    public static final int LOGIN_CANCEL = 2;

    private static final TorsaTo instance = new TorsaTo();

    private IProtocolListener protocolListener;
    private IInitListener initListener;
    private IExitListener exitListener;
    private ILoginListener loginListener;
    private ISwitchAccountListener switchAccountListener;
    private ILogoutListener logoutListener;
    private IPayListener payListener;
    private IKickListener kickListener;
    private int loginAnswer = LOGIN_SUCCESS;
    private boolean paid;
    private int accounts;
    private int orders;

    public static TorsaTo getInstance() {
        return instance;
    }

    public void setProtocolListener(IProtocolListener listener) {
        protocolListener = listener;
    }

    public void setInitListener(IInitListener listener) {
        initListener = listener;
    }

    public void setExitListener(IExitListener listener) {
        exitListener = listener;
    }

    public void setLoginListener(ILoginListener listener) {
        loginListener = listener;
    }

    public void setSwitchAccountListener(ISwitchAccountListener listener) {
        switchAccountListener = listener;
    }

    public void setLogoutListener(ILogoutListener listener) {
        logoutListener = listener;
    }

    public void setPayListener(IPayListener listener) {
        payListener = listener;
    }

    public void setKickListener(IKickListener listener) {
        kickListener = listener;
    }

    /** The player agrees to the privacy protocol as soon as the platform shows it. */
    public void onCreate(Activity activity) {
        if (protocolListener != null) {
            protocolListener.onAgree();
        }
    }

    public void init(Activity activity, String productId, String productKey) {
        if (initListener == null) {
            return;
        }
        if (productId == null || productId.isEmpty() || productKey == null || productKey.isEmpty()) {
            initListener.onFailed("missing product id or key");
        } else {
            initListener.onSuccess();
        }
    }

    /** How the next logins answer: LOGIN_SUCCESS, LOGIN_FAILED or LOGIN_CANCEL. */
    public void setLoginAnswer(int answer) {
        loginAnswer = answer;
    }

    public void login(Activity activity) {
        if (loginListener == null) {
            return;
        }
        if (loginAnswer == LOGIN_FAILED) {
            loginListener.onFailed("login failed");
        } else if (loginAnswer == LOGIN_CANCEL) {
            loginListener.onCancel();
        } else {
            loginListener.onSuccess(guest(activity));
        }
    }

    public void switchAccount(Activity activity) {
        accounts++;
        if (switchAccountListener != null) {
            switchAccountListener.onSuccess(guest(activity));
        }
    }

    public void logout(Activity activity) {
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
    }

    public void exit(Activity activity) {
        if (exitListener != null) {
            exitListener.onSuccess();
        }
    }

    /** The platform's server signing this account out, with its reason code. */
    public void kick(int code, String msg) {
        if (kickListener != null) {
            kickListener.onKick(code, msg);
        }
    }

    public int getThirdChannelId() {
        return 0;
    }

    public void pay(Activity activity, OrderInfo order, RoleInfo role) {
        String sdkOrderId = "SDK" + (++orders);
        Log.d(TAG, "pay " + sdkOrderId + " goods=" + order.getGoodsId() + " cpOrder=" + order.getCpOrderId());
        if (payListener == null) {
            return;
        }
        if (paid) {
            payListener.onSuccess(sdkOrderId, order.getCpOrderId(), order.getExtraParams());
        } else {
            payListener.onFailed(sdkOrderId, "unpaid");
        }
    }

    /** For tests only: whether the next payments are made. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    private UserInfo guest(Activity activity) {
        return new UserInfo("guest-" + (accounts + 1), UUID.randomUUID().toString());
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
