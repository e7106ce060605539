package com.renvorix.gplay.crisisactionsa;

import android.content.Intent;

import com.torsato.SdkSplashActivity;

public class SplashActivity extends SdkSplashActivity {

    @Override
    public void onSplashStop() {
        // Hands off to the game activity, then finishes so Back does not return to the splash
        // screen.
        startActivity(new Intent(this, UnityPlayerNativeActivity.class));
        finish();
    }
}
