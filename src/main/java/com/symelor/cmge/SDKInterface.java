/*
 * Bridges a Unity game on Android to the TorsaTo platform SDK and the Facebook SDK. Unity calls
 * the static methods, and most of them post their work to the UI thread of
 * UnityPlayer.currentActivity. Results go back to Unity through SendMessage, which calls a method
 * by name on the SdkHandler object. RegisterListener installs the TorsaTo callbacks, and the login
 * callback passes uid, token and channel id to Unity through the temp fields before clearing them.
 * pay turns an item name and price into a goods id through getProductId and the paired price
 * tables, and sends role data held in IDKInterface with the order.
 */
package com.symelor.cmge;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.symelor.IDKInterface;
import com.symelor.IProxy;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torsato.TorsaTo;
import com.torsato.bean.OrderInfo;
import com.torsato.bean.RoleInfo;
import com.torsato.bean.UserInfo;
import com.torsato.listener.IInitListener;
import com.torsato.listener.IKickListener;
import com.torsato.listener.ILoginListener;
import com.torsato.listener.ILogoutListener;
import com.torsato.listener.IPayListener;
import com.torsato.listener.ISwitchAccountListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Singleton held in instance. The IProxy hooks are instance methods, while everything Unity calls
 * is static and shares the static fields below.
 */
public class SDKInterface implements IProxy {
    /**
     * Time in ms of the last back press that showed the toast. It starts at 0, so the first press
     * never exits.
     */
    private static long lastBackTime;

    private static SDKInterface instance = new SDKInterface();
    /**
     * Name of the Unity GameObject that receives every SendMessage call.
     */
    private static final String handler = "SdkHandler";
    private static int _serverId;
    private static String _sdkUserId;
    private static int _roleId;
    private static String _iId;
    private static String _userName;
    private static final String PROJECT_ID = "YOUR_PROJECT_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String SERVER_URL = "http://th.srv.0sdk.com/";
    private static final String PRODUCT_ID = "YOUR_PRODUCT_CODE";
    private static final String SERVER_ID = "1004";
    /**
     * 钻石计费点ID, 与 COST_MONEY_GEM 按下标一一对应 (00113 对应 30, 00014 对应 99)
     */
    private static final String[] SDK_PRODUCT_ID_GEM = {"00113", "00014", "00015", "00016", "00017", "00757", "00019", "00021", };

    /**
     * Prices paired by index with SDK_PRODUCT_ID_GEM. Both arrays must keep the same length and
     * order, because lookups in either direction walk one array and read the other at the same
     * index.
     */
    private static final int[] COST_MONEY_GEM = {30, 99, 499, 999, 1999, 2999, 4999, 9999};

    /**
     * Goods ids for the 生存点券 purchase, paired by index with COST_MONEY_BR.
     */
    private static final String[] SDK_PRODUCT_ID_BR = {"00760", "00761", "00762", "00763", "00764", "00765", "00766", "00767"};

    /**
     * Prices for SDK_PRODUCT_ID_BR. For example, 499 sits at index 2, so getProductId("生存点券", 499)
     * yields "00762" and getPriceFen("00762") gives back "499".
     */
    private static final int[] COST_MONEY_BR = {99, 199, 499, 799, 999, 1499, 1999, 2999};

    private static final String email = "contact@game.example";
    private static String sdkAccessToken = "";
    private static String userName = "";
    static int _price = -1;
    /**
     * Login values held between the TorsaTo login callback and the messages to Unity. Each is
     * filled only while null, and all three are reset to null after login success, failure or
     * cancel, account switch, or showPlayerCenter.
     */
    static String tempUid = null;
    static String tempToken = null;
    static String tempThirdChannelId = null;
    /**
     * Set true after a successful TorsaTo login and false when the exit listener finishes the
     * activity.
     */
    public static boolean isLogin = false;
    /**
     * Created at class load and shared by the Facebook login in askFbLikeStatus and by
     * onActivityResult.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Token from the last Facebook login that succeeded in this process; null until one succeeds.
     */
    private static AccessToken fbAccessToken;
    private static final String FACEBOOK_WEB_ID = "150173291991308";
    private static final String FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
    private static final String facebookLikeUrlPrefix = "https://graph.facebook.com/me/likes/" + FACEBOOK_WEB_ID + "?access_token=";

    public static SDKInterface getInstance() {
        return instance;
    }

    private SDKInterface() {
    }

    /**
     * IProxy hook that only logs; uid, mode and zoneId are not used.
     */
    @Override
    public void onRoleLogin(String uid, int mode, int zoneId) {
        Log.d("SDKInterface", "onRoleLogin");
    }

    /**
     * Maps a shop item name and price to the TorsaTo goods id. Most names map to one fixed id
     * whatever the price. "钻石" and "生存点券" look up the price in their own price table. A null key
     * throws from the String switch. An unknown name, or a price missing from its table, returns
     * null.
     */
    private static String getProductId(String key, int iPrice) {//根据传入名字和价格匹配到0sdk接入的ProductID
        String res = null;
        switch (key) {
            case "钻石":
                for (int i = 0; i < SDK_PRODUCT_ID_GEM.length; i++) {
                    if (iPrice == COST_MONEY_GEM[i]) {
                        res = SDK_PRODUCT_ID_GEM[i];
                        break;
                    }
                }
                break;
            case "季度至尊卡":
                res = "00758";
                break;
            case "永久至尊卡":
                res = "00759";
                break;
            case "生存点券":
                for (int i = 0; i < SDK_PRODUCT_ID_BR.length; i++) {
                    if (iPrice == COST_MONEY_BR[i]) {
                        res = SDK_PRODUCT_ID_BR[i];
                        break;
                    }
                }
                break;
            case "银钥匙":
                res = "00871";
                break;
            case "金钥匙":
                res = "00872";
                break;
            case "新兵礼包":
                res = "00873";
                break;
            case "进阶礼包":
                res = "00874";
                break;
            case "月度礼包":
                res = "00875";
                break;
            case "尊享礼包":
                res = "00876";
                break;
            case "通行证小":
                res = "00878";
                break;
            case "通行证大":
                res = "00880";
                break;
            case "通行证中":
                res = "00879";
                break;
            case "月卡":
                res = "00022";
                break;
            case "通行证小打折":
                res = "00881";
                break;
            case "通行证中打折":
                res = "00882";
                break;
            case "通行证大打折":
                res = "00883";
                break;
            case "通行证直购1元":
                res = "00884";
                break;
            case "通行证直购6元":
                res = "00885";
                break;
        }

        // Runs after the switch, so any key that contains 钻石, exact or not, is matched against the
        // diamond table. A price missing from that table leaves res as the switch set it.
        if (key.contains("钻石")) {
            Log.d("ProductId:", " :" + key + " :" + iPrice);
            for (int i = 0; i < SDK_PRODUCT_ID_GEM.length; i++) {
                if (iPrice == COST_MONEY_GEM[i]) {
                    res = SDK_PRODUCT_ID_GEM[i];
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Reverse lookup of the two tables used by getProductId. It searches the diamond ids and then
     * the 生存点券 ids, and returns the paired price as a decimal string. An id found in neither table
     * returns "0", and a null productId throws.
     */
    private static String getPriceFen(String productId) {
        int iPrice = 0;
        for (int i = 0; i < SDK_PRODUCT_ID_GEM.length; ++i) {
            if (productId.equals(SDK_PRODUCT_ID_GEM[i])) {
                iPrice = COST_MONEY_GEM[i];
                break;
            }
        }
        for (int i = 0; i < SDK_PRODUCT_ID_BR.length; ++i) {
            if (productId.equals(SDK_PRODUCT_ID_BR[i])) {
                iPrice = COST_MONEY_BR[i];
                break;
            }
        }

        return Integer.toString(iPrice);
    }

    /**
     * Calls the Unity method named by method on the SdkHandler object, passing msg as its string
     * argument.
     */
    public static void SendMessage(String method, String msg) {
        UnityPlayer.UnitySendMessage(handler, method, msg);
    }

    /**
     * True once the Facebook login started in askFbLikeStatus has stored a token.
     */
    public static boolean isFacebookLogin() {
        return fbAccessToken != null;
    }

    /**
     * Returns the empty string rather than null when no Facebook token is stored.
     */
    public static String getFacebookAccessToken() {
        if (!isFacebookLogin()) {
            return "";
        } else {
            return fbAccessToken.getToken();
        }
    }

    public static void askFbLikeStatus() {//FB点赞的状态
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Requires a current Facebook access token, because its granted permissions are
                // read directly.
                Set<String> FBPermissionLikeS = AccessToken.getCurrentAccessToken().getPermissions();//获取当前用户的FB权限
                if (FBPermissionLikeS.contains("user_likes")) {//包含我要获取的likes权限
                    Log.d("quanxian ", FBPermissionLikeS + " 包含 ");
                } else {
                    // When user_likes is missing, a new read-permission login starts, and the
                    // callback registered on callbackManager stores the new token once it
                    // completes.
                    List<String> permissionNeeds = new ArrayList<>();//重新请求权限
                    permissionNeeds.add("user_likes");//权限名称
                    LoginManager loginManager = LoginManager.getInstance();
                    // The login's result comes back through onActivityResult and callbackManager;
                    // its token is the one isFacebookLogin checks.
                    loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            fbAccessToken = loginResult.getAccessToken();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Log.e("SDKInterface", "facebook login: " + error);
                        }
                    });
                    loginManager.logInWithReadPermissions(UnityPlayer.currentActivity, permissionNeeds);//以只读权限重新发起FB登录请求
                }
                // These are read right after the login is started, so the sets still reflect the
                // token from before the new login finishes.
                Set<String> b = AccessToken.getCurrentAccessToken().getDeclinedPermissions();  //获取拒绝权限
                Set<String> c = AccessToken.getCurrentAccessToken().getPermissions();  //当前权限

                Log.d("quanxian ", FBPermissionLikeS + " b " + b + " c " + c);
            }
        });
    }

    /**
     * Starts two asynchronous Graph requests with the current token: a GET of the user's likes and
     * a POST to the likes edge of FACEBOOK_WEB_ID. Both callbacks only log what comes back, first
     * each array element and then the object, and the two requests may complete in either order.
     * Requires a current access token, since its user id is read directly.
     */
    public static void getFacebookLike() {
        String graphPath1 = "/" + AccessToken.getCurrentAccessToken().getUserId() + "/likes";
        GraphRequest request1 = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath1,
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {

                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A response that carries neither an array nor an object logs nothing.
                        if (response.getJSONArray() != null) {
                            for (int i = 0; i < response.getJSONArray().length(); i++) {
                                try {
                                    Log.e("wtf", response.getJSONArray().get(i).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (response.getJSONObject() != null) {
                            Log.e("wtf", response.getJSONObject().toString());
                        }
                    }
                }
        );
        request1.executeAsync();
        String graphPath2 = "/" + FACEBOOK_WEB_ID + "/likes";
        GraphRequest request2 = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath2,
                null,
                HttpMethod.POST,
                new GraphRequest.Callback() {

                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getJSONArray() != null) {
                            for (int i = 0; i < response.getJSONArray().length(); i++) {
                                try {
                                    Log.e("wtf", response.getJSONArray().get(i).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (response.getJSONObject() != null) {
                            Log.e("wtf", response.getJSONObject().toString());
                        }
                    }
                }
        );
        request2.executeAsync();

    }

    public static void likeFacebook() {
        Log.d("SdkInterface", "likeFacebook called");
    }


    /**
     * Starts a TorsaTo purchase on the UI thread. sdkOrderID is sent both as the cp order id and
     * as the extra params, so the cpOrderId and extraParams of the pay callback can carry it back.
     */
    public static void pay(final String itemId, final String itemName, final int roleid, final int costMoney, final String sdkOrderID) {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                String mProductId = getProductId(itemName, costMoney);
                Log.d("RECHARGE", mProductId + "," + itemId + "," + itemName + "," + roleid + "," + costMoney + "," + sdkOrderID);

                try {
                    OrderInfo info = new OrderInfo();

                    info.setCpOrderId(sdkOrderID);
                    // If itemName and costMoney match no entry in getProductId, this is null and
                    // is still passed on.
                    info.setGoodsId(mProductId);
                    info.setExtraParams(sdkOrderID);
                    info.setCurrency("USD");

                    RoleInfo role = new RoleInfo();
                    // Role fields come from static state in IDKInterface and become strings by
                    // concatenation, so a null field is sent as "null". The two balance fields go
                    // through as they are.
                    role.setServerId(""+IDKInterface._serverID);
                    role.setServerName(""+IDKInterface._serverName);
                    role.setRoleId(""+IDKInterface._roleID);
                    role.setRoleName(""+IDKInterface._roleName);
                    role.setRoleLevel(""+IDKInterface._roleLevel);
                    role.setVipLevel(""+IDKInterface._vipLevel);
                    role.setBalanceLevelOne(IDKInterface._gold1);
                    role.setBalanceLevelTwo(IDKInterface._gold2);
                    role.setPartyName(""+IDKInterface._teamName);

                    Log.e("cmge_pay", "call sdk pay");
                    TorsaTo.getInstance().pay(UnityPlayer.currentActivity, info, role);

                    // The order-creation data is sent only after TorsaTo pay returns without
                    // throwing. Any exception is only logged, and nothing reaches Unity.
                    IDKInterface.SendBdcDataCreateOrder(itemId,itemName,sdkOrderID);

                } catch (Exception e) {
                    Log.e(" payError ", " " + e);
                }
            }
        });
    }


    /**
     * Turns a goods id into its price with getPriceFen and sends it to onGoogleGift in Unity. An
     * id found in neither table sends "0".
     */
    private static void onGoogleGift(String productId) {
        String pricefen = getPriceFen(productId);
        if (pricefen == null) {
            return;
        }
        Log.d("SDKInterface", "pricefen=" + pricefen);
        SendMessage("onGoogleGift", pricefen);
    }

    public static void onBindAccount() {
        Log.d("SDKInterface", "onBindAccount 不支持了");
    }

    public static void onUnbindAccount() {
        Log.d("SDKInterface", "onUnbindAccount 不支持了");
    }

    public static void UploadFirebaseToken(String token) {
        Log.d("Firebase", "token=" + token);
    }

    /**
     * Installs the TorsaTo listeners on the UI thread. In this class, these listeners are the only
     * place where init, login, switch, logout, pay, exit and kick results are handled.
     */
    public static void RegisterListener() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TorsaTo.getInstance().setInitListener(new IInitListener() {
                    @Override
                    public void onSuccess() {
                        IDKInterface.InitBdcData();
                        Log.d("设置回调监听", "onSuccess: 初始化成功");
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Retries at once, with no limit or delay. Each failure posts another
                        // init, which may fail again.
                        init();
                    }
                });

                // Exit listener whose success logs out of TorsaTo. setExitListener is called again
                // further down with a listener that finishes the activity.
                TorsaTo.getInstance().setExitListener(
                        new com.torsato.listener.IExitListener() {
                            @Override
                            public void onSuccess() {
                                TorsaTo.getInstance().logout(
                                        UnityPlayer.currentActivity);
                            }

                            @Override
                            public void onFailed(String msg) {
                            }
                        }
                );

                TorsaTo.getInstance().setLoginListener(new ILoginListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo){
                        Log.d("设置回调监听", "onSuccess: 登录成功");

                        // A value already present in a temp field is kept. Otherwise it comes from
                        // userInfo or from the channel id of the SDK.
                        if (tempUid == null) {
                            tempUid = userInfo.getUid();
                        }
                        if (tempToken == null) {
                            tempToken = userInfo.getToken();
                        }
                        if (tempThirdChannelId == null) {
                            tempThirdChannelId = String.valueOf(TorsaTo.getInstance().getThirdChannelId());
                        }

                        // login() also calls loginHou right after its request, so on success
                        // loginHou runs a second time here.
                        IDKInterface.loginHou();

                        Log.d("回调登录参数", "母包或者渠道包:: "+ tempThirdChannelId);
                        if (null != tempThirdChannelId) {
                            SendMessage("setExtInfo", tempThirdChannelId);
                        }

                        // Unity receives the channel id first, then the uid, then onLoginSuccess
                        // with the token.
                        SendMessage("setUserName", tempUid);
                        SendMessage("onLoginSuccess", tempToken);

                        isLogin = true;

                        // Cleared so that the next login reads fresh values from its own callback.
                        tempUid = null;
                        tempToken = null;
                        tempThirdChannelId = null;

                        // Login result codes passed to IDKInterface: 1 for success, 2 for failure,
                        // 3 for cancel.
                        IDKInterface.SendBdcDataSdkLogin(1);

                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.d("设置回调监听", "onSuccess: 登录失败");
                        tempUid = null;
                        tempToken = null;
                        tempThirdChannelId = null;

                        IDKInterface.SendBdcDataSdkLogin(2);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("设置回调监听", "onSuccess: 登录取消");
                        tempUid = null;
                        tempToken = null;
                        tempThirdChannelId = null;

                        IDKInterface.SendBdcDataSdkLogin(3);
                    }
                });

                TorsaTo.getInstance().setSwitchAccountListener(new ISwitchAccountListener() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // Unity returns to its initializer first, and the pending login values are
                        // cleared afterwards.
                        SendMessage("GoInitializer", "");
                        tempUid = null;
                        tempToken = null;
                        tempThirdChannelId = null;
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });

                TorsaTo.getInstance().setLogoutListener(new ILogoutListener() {
                    @Override
                    public void onSuccess() {
                        SendMessage("GoInitializer", "");
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });

                // Pay results are only logged here; nothing is sent to Unity.
                IPayListener payListener = new IPayListener() {
                    @Override
                    public void onSuccess(String sdkOrderId, String cpOrderId, String extraParams){
                        Log.d("新sdk支付回调", "成功:" + cpOrderId + "::sdkOrderId::" + sdkOrderId + "::extraParams::"
                                + extraParams);
                    }

                    @Override
                    public void onFailed(String sdkOrderId, String msg) {
                        Log.d("新sdk支付回调", "失败:" + sdkOrderId + "::msg::" + msg);
                    }

                    @Override
                    public void onCancel(String sdkOrderId) {
                        Log.d("新sdk支付回调", "取消:" + sdkOrderId);
                    }
                };
                TorsaTo.getInstance().setPayListener(payListener);

                TorsaTo.getInstance().setExitListener(new com.torsato.listener.IExitListener() {
                    @Override
                    public void onSuccess() {
                        // Clears isLogin before finishing the current Unity activity.
                        isLogin = false;
                        UnityPlayer.currentActivity.finish();
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });

                IKickListener kickListener = new IKickListener() {
                    @Override
                    public void onKick(int code, String msg) {
                        // Only code 0 is forwarded to Unity; any other code is ignored.
                        if (code == 0) {
                            SendMessage("SDKKickUserLoginOut", "");
                        }
                    }
                };
                TorsaTo.getInstance().setKickListener(kickListener);


            }});
    }

    /**
     * Starts TorsaTo init on the UI thread with productId and productKey. The init failure
     * listener also calls this method.
     */
    public static void init() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                TorsaTo.getInstance().init(UnityPlayer.currentActivity,productId,productKey);
            }
        });
    }

    public static void onBack()//3秒内按两次返回键退出
    {
        long curTime = System.currentTimeMillis();
        // For example, a press at 10000 ms stores 10000 and shows the toast. A press at 11500 ms
        // gives 1500 < 3000 and finishes the activity, while one at 14000 ms gives 4000 and only
        // stores the new time.
        if (curTime - lastBackTime < 3000) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    UnityPlayer.currentActivity.finish();

                }
            });
        } else {
            lastBackTime = curTime;


            UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
                public void run(){
                    Toast.makeText(UnityPlayer.currentActivity, "press back again to exit in 3s",
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * These are static fields, so init can read them even though they are declared after it.
     */
    static String productId = "YOUR_PRODUCT_ID";
    static String productKey = "YOUR_PRODUCT_KEY";

    /**
     * The login result arrives through the listener set in RegisterListener. loginHou is called
     * here right after the request, without waiting for that result.
     */
    public static void login() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                TorsaTo.getInstance().login(UnityPlayer.currentActivity);
                IDKInterface.loginHou();
            }
        });
    }

    /**
     * Despite the log text, this does not call TorsaTo logout. It only clears the pending login
     * fields and sends Unity back to the initializer.
     */
    public static void showPlayerCenter() {
        Log.d("SDKInterface", "logout");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                tempUid = null;
                tempToken = null;
                tempThirdChannelId = null;

                SendMessage("GoInitializer", "");
            }
        });
    }

    /**
     * Must be called from the onActivityResult of the activity with the same arguments; otherwise
     * the Facebook login started in askFbLikeStatus never reports back to callbackManager.
     */
    public static void onActivityResult(int i, int j, Intent intent) {
        callbackManager.onActivityResult(i, j, intent);
    }

    /**
     * Stores role and server ids in static fields of this class. pay reads its role data from
     * IDKInterface, not from these.
     */
    public static void BindRoleId(int rId, int sId) {
        _roleId = rId;
        _serverId = sId;
    }

    public static void onStartMainUI() {
    }

    public static void onLeaveMainUI() {
    }

    public static void init(Activity act) {
    }

    /**
     * Always reports true, with no dialog or SDK call.
     */
    public static boolean exit() {
        return true;
    }

    public static String getPlatform() {
        return "$twan";
    }

    public static int playerCenterType() {
        return 1;
    }

    /**
     * IProxy hook with no action in this class; the message is not used.
     */
    @Override
    public void onCallAIHelp(String message) {

    }

    /**
     * IProxy hook with no action in this class; the event id is not used.
     */
    @Override
    public void onLogEvent(int adjustEventId) {

    }


}
