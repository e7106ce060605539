package com.renvorix.gplay.crisisactionsa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the program in Robolectric, its host here: the launcher activity, then the activity it
 * opens. Prints what it reached and saves a screenshot to target/start.png.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Opens the launcher activity and follows it into the game activity, which it returns. */
    public static ActivityController<UnityPlayerNativeActivity> launch() throws Exception {
        grantNormalPermissions();
        createProviders();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("reached " + splash.getLocalClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<UnityPlayerNativeActivity> game =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class, next).setup();
        System.out.println("reached " + game.get().getLocalClassName() + " (splash finished: "
                + splash.isFinishing() + ")");
        return game;
    }

    /** Permissions that Android grants only when the user agrees, at run time. */
    private static final List<String> DANGEROUS = Arrays.asList(
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS",
            "android.permission.RECEIVE_SMS", "android.permission.READ_SMS",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.POST_NOTIFICATIONS");

    /** As Android does at install, grants the manifest's permissions that are not dangerous. */
    private static void grantNormalPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String permission : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!DANGEROUS.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /** As Android does when the app's process starts, creates the providers its manifest declares. */
    @SuppressWarnings("unchecked")
    private static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    @Test
    public void start() throws Exception {
        View root = launch().get().getWindow().getDecorView().getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap shot = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
