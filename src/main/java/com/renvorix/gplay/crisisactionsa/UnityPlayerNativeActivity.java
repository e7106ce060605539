/*
 * Builds the Unity player as the activity's content, then reads an int flag from private
 * preferences to tell a first launch from a later one. Both paths run NextAction, which starts
 * AppsFlyer tracking, the IDK and SDK interfaces and the TorsaTo SDK; the first-launch path stores
 * the flag afterwards. Each later lifecycle callback is relayed to the player and to those
 * interfaces in a fixed order, while key, touch and motion input goes straight into the player.
 * mUnityPlayer is created in onCreate before any of this runs, and the other callbacks rely on it
 * being non-null.
 */
package com.renvorix.gplay.crisisactionsa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.symelor.AlarmReceiver;
import com.symelor.IDKInterface;
import com.symelor.Util;
import com.symelor.cmge.SDKInterface;
import com.torsato.TorsaTo;
import com.torsato.listener.IProtocolListener;
import com.torsato.utils.BlocManager;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player and forwards lifecycle, input and activity results to Unity, TorsaTo,
 * IDKInterface, SDKInterface and Util.
 */
public class UnityPlayerNativeActivity extends Activity implements IUnityPlayerLifecycleEvents {
    Context               context;
    protected UnityPlayer mUnityPlayer;
    private static final int JUMP_SETTING_CODE = 110917;
    /**
     * Key passed to AppsFlyerLib.init in initApp.
     */
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Hands the whole allPermissions array to Util for a permission request.
     */
    private static void checkAndRequestAllPermissions() {
        Util.checkAndRequestPermissions(allPermissions);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Make sure requestFeature() is called before onCreate.
        super.onCreate(icicle);

        // The command line is read from the "unity" extra, passed through the overridable hook,
        // and written back into the same extra before the UnityPlayer is constructed.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity is passed twice: as the context and as the IUnityPlayerLifecycleEvents
        // receiver that gets onUnityPlayerUnloaded and onUnityPlayerQuitted.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        UnityPlayerNativeActivity.this.getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        // RGB_565 is a 16-bit pixel format with no alpha channel.
        UnityPlayerNativeActivity.this.getWindow().setFormat(PixelFormat.RGB_565);

        startService(new Intent(this, AlarmReceiver.class));

        // A stored 1 means the flag was written on an earlier launch. A 0, which is the default
        // for a missing key and also what a failed read returns, takes the first-launch path.
        if(GetForOnceProtocolPrivacy("protocolprivacyint")==1) {
            NextAction();
        }else {
            OnlyTipsPermissionsWindow();
        }
    }

    /**
     * Reads key from the private "protocolprivacytext" preferences of UnityPlayer.currentActivity.
     * It returns 0 when the key is absent or when any exception is thrown, so a failed read looks
     * like a first launch.
     */
    public static int GetForOnceProtocolPrivacy(String key){
        int i=0;
        try {
            SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("protocolprivacytext", Context.MODE_PRIVATE);
            i = preferences.getInt(key,0);
        }catch (Exception ex){
            Log.d("tag_sfopp",ex.toString());
        }
        return i;
    }

    /**
     * The protocol listener is set before TorsaTo.onCreate runs, so it is already in place when
     * the SDK starts.
     */
    public void NextAction(){
        // initApp runs first, so AppsFlyer tracking has started and IDKInterface.onCreate has run
        // before the listener is registered and before TorsaTo.onCreate.
        initApp();
        SDKInterface.RegisterListener();
        // Initialize the SDK interface once the privacy protocol is agreed to
        TorsaTo.getInstance().setProtocolListener(new IProtocolListener() {
            @Override
            public void onAgree() {
                // onAgree may arrive off the main thread; runOnUiThread makes SDKInterface.init
                // run on the UI thread either way.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKInterface.init();
                    }
                });
            }
        });
        TorsaTo.getInstance().onCreate(this);
    }

    /**
     * First-launch path: does the same startup as a returning launch, then writes the flag so the
     * next onCreate goes straight to NextAction. The flag is written only after NextAction
     * returns, so an exception inside it leaves the flag unset.
     */
    void OnlyTipsPermissionsWindow(){
        NextAction();
        SetForOnceProtocolPrivacy("protocolprivacyint");
    }

    /**
     * Stores 1 under key through apply(), which writes asynchronously. Any exception is only
     * logged, so the flag can stay unset and the first-launch path will run again.
     */
    public static void SetForOnceProtocolPrivacy(String key) {
        try {
            SharedPreferences preferences = UnityPlayer.currentActivity.getSharedPreferences("protocolprivacytext", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, 1);
            editor.apply();
        } catch (Exception ex) {
            Log.d("tag_sfopp", ex.toString());
        }
    }

    /**
     * AppsFlyer is told not to collect IMEI or Android ID before init and startTracking. An
     * exception anywhere in that block is logged and skipped, so IDKInterface.onCreate still runs
     * with the SDKInterface instance.
     */
    private void initApp() {
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        try {
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            // The null second argument means no conversion listener is registered here.
            AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, UnityPlayer.currentActivity.getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(UnityPlayerNativeActivity.this.getApplication());
        } catch (Exception e) {
            Log.d("malagebi:", "ee:" + e);
        }
        IDKInterface.onCreate(SDKInterface.getInstance());
    }




    ////////////////////////////////////////////////////////////////////////////////////////////////
    //	PERMISSIONS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static final String[] allPermissions = new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_PHONE_STATE"
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // TorsaTo sees every result, whatever the request code; only code 1 is handled here.
        TorsaTo.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
        // Logs each requested permission and each grant code, for any request code.
        for (String value : permissions) {
            Log.d("tw", "permission=" + value);
        }
        for (int value : grantResults) {
            Log.d("tw", "grant=" + value);
        }
        switch (requestCode) {
            // For request code 1, the entries of grantResults are not read. Instead each entry of
            // allPermissions is checked again against the current activity, and the view is
            // reattached and focused only when every one is granted. A null grantResults skips all
            // of this.
            case 1: {
                if (grantResults != null) {
                    boolean granted = false;
                    for (String permission : allPermissions) {
                        int hasPermission = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
                    }
                    granted = true;
                    for (String permission : allPermissions) {

                        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }
                    if (granted) {
                        // Initialize application
                        setContentView(mUnityPlayer);
                        mUnityPlayer.requestFocus();
                    }
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //	HIDE NAVIGATION BAR
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private AlertDialog.Builder permissionMsgDialog;

    /**
     * On API 19 and above, hides the navigation and status bars. IMMERSIVE_STICKY lets bars the
     * user swipes in show only briefly before they hide again. On older versions nothing changes.
     */
    private void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
            mUnityPlayer.getView().setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //	LOG
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void logAndToastMsg(String msg) {
        // Writes msg to the log and also shows it as a short toast.
        Log.d("logAndToastMsg", msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //	REDIRECT METHODS TO UNITY PLAYER
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onStart() {
        // IDKInterface is notified before super.onStart, and TorsaTo after it.
        IDKInterface.onStart();
        super.onStart();
        TorsaTo.getInstance().onStart(this);
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to all five handlers whatever the request code, so each must
        // ignore codes it does not own.
        super.onActivityResult(requestCode, resultCode, data);
        Util.onActivityResult(requestCode, resultCode, data);
        IDKInterface.onActivityResult(requestCode, resultCode, data);
        SDKInterface.onActivityResult(requestCode, resultCode, data);
        TorsaTo.getInstance().onActivityResult(UnityPlayer.currentActivity,requestCode,resultCode,data);
        BlocManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        IDKInterface.onDestroy();
        // The player quits before super.onDestroy; TorsaTo is told last.
        mUnityPlayer.quit();
        super.onDestroy();
        TorsaTo.getInstance().onDestroy(this);
    }
    /**
     * The player pauses after super.onPause. IDKInterface is not called on pause; it is notified
     * only on stop.
     */
    @Override protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        TorsaTo.getInstance().onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        IDKInterface.onStop();
        TorsaTo.getInstance().onStop(this);
    }

    /**
     * Resume follows the same order as pause: super first, then the player, then IDKInterface and
     * TorsaTo.
     */
    @Override protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        IDKInterface.onResume();
        TorsaTo.getInstance().onResume(this);
    }
    /**
     * The player receives the new configuration before TorsaTo does.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        TorsaTo.getInstance().onConfigurationChanged(this,newConfig);
    }
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);

        // The player is told about every focus change, but only a focus gain reapplies the
        // immersive flags, because other windows or the system can clear them.
        if(hasFocus) {
            hideNavigationBar();
        }
    }


    /**
     * Only ACTION_MULTIPLE key events are injected here. Single presses continue to onKeyDown and
     * onKeyUp, which inject them as well.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    /**
     * The event is injected but false is returned, so the touch is reported as unconsumed whatever
     * the player did with it.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        mUnityPlayer.injectEvent(event);
        return false;
    }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    @Override
    public void onUnityPlayerUnloaded() {
        // When the player unloads, the task moves to the back rather than the activity finishing.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
        // Ends this process at once when the player reports quitting, so no later lifecycle
        // callback runs.
        Process.killProcess(Process.myPid());
    }

    @Override protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return the new intent before the player and
        // TorsaTo receive it.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        TorsaTo.getInstance().onNewIntent(this,intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TorsaTo.getInstance().onRestart(this);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL triggers the player's low-memory handling; other trim
        // levels go only to super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    // Allows overriding or adding command line arguments passed to Unity when it is started.
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the extra unchanged, null included, since the caller writes whatever comes back
        // into the intent.
        return cmdLine;
    }
}
