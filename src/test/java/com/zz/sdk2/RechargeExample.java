package com.zz.sdk2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.twm.pt.gamecashflow.TWMGameCash;
import com.zz.sdk2.util.PaymentRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

/**
 * The calling app's part: starts each recharge screen for a result and prints what comes back.
 * Robolectric is the host here, so the player's part (pressing pay, the page's script) is done
 * for them. Run: mvn -q test-compile exec:java -Dexec.mainClass=com.zz.sdk2.RechargeExample
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeExample {

    /** The game's screen. */
    public static class GameActivity extends Activity {
        static final int WEB = 1, BLUEPAY = 2, GAMECASH = 3;

        void payOnTheWeb() {
            startActivityForResult(new Intent(this, PayWebViewActivity.class)
                    .putExtra("payUrl", "https://pay.example/order/W-1").putExtra("payType", "web"), WEB);
        }

        void payWithBluePay() throws Exception {
            PaymentRequest.Params params = new PaymentRequest.Params();
            params.parseJson(new JSONObject()
                    .put("orderId", "B-1").put("channelType", "BLUEPSMS")
                    .put("amount", 30).put("currency", "THB").put("productName", "60 gems"));
            RechargeActivityBluep.start(this, BLUEPAY, params);
        }

        void payWithGameCash() {
            startActivityForResult(new Intent(this, RechargeActivityGameCash.class)
                    .putExtra("contentID", "gems-60").putExtra("GameOrder", "G-1"), GAMECASH);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            StringBuilder extras = new StringBuilder();
            Bundle bundle = data == null ? null : data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.append(' ').append(key).append('=').append(bundle.get(key));
                }
            }
            System.out.println(new String[] {"", "web page", "BluePay", "GameCash"}[requestCode]
                    + ": result " + resultCode + extras);
        }
    }

    /** Runs the screen the game started and hands its result back to the game. */
    private static <T extends Activity> T run(GameActivity game, Class<T> screenClass, java.util.function.Consumer<T> player) {
        Intent started = shadowOf(game).getNextStartedActivityForResult().intent;
        T screen = Robolectric.buildActivity(screenClass, started).setup().get();
        player.accept(screen);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(game).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void example() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        game.payOnTheWeb();
        run(game, PayWebViewActivity.class, page -> {
            WebView web = page.findViewById(R.id.pay_web);
            System.out.println("web page: opened " + shadowOf(web).getLastLoadedUrl());
            try { // the page's script, once paid: local_obj.paymentCompleted()
                Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
                Method completed = bridge.getClass().getMethod("paymentCompleted");
                completed.setAccessible(true);
                completed.invoke(bridge);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        game.payWithBluePay();
        run(game, RechargeActivityBluep.class, screen -> { // the player presses pay, then confirm
            ViewGroup content = screen.findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("BluePay: asks \"" + shadowOf(dialog).getMessage() + "\"");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });

        TWMGameCash.setContentPrice("gems-60", 150); // the content's price in GameCash's console
        game.payWithGameCash();
        run(game, RechargeActivityGameCash.class, screen -> { });

        new ExchangeCodeHelper(game);
        int before = ShadowLog.getLogsForTag("zzsdk2").size();
        // The Play Store's broadcast after a code is redeemed there.
        game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.getLogsForTag("zzsdk2").stream().skip(before)
                .forEach(l -> System.out.println("exchange code: " + l.msg));
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RechargeExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
