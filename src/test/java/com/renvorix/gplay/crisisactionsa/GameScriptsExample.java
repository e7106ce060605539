package com.renvorix.gplay.crisisactionsa;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.symelor.AlarmReceiver;
import com.symelor.IDKInterface;
import com.symelor.Util;
import com.symelor.cmge.SDKInterface;
import com.torsato.TorsaTo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/**
 * Plays the game scripts' part: the calls a game makes on the running game activity, in order,
 * then prints what came back through UnitySendMessage and the listeners.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.renvorix.gplay.crisisactionsa.GameScriptsExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptsExample {

    @Test
    public void play() throws Exception {
        UnityPlayerNativeActivity game = Start.launch().get();
        Robolectric.buildService(AlarmReceiver.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1);

        SDKInterface.login();
        IDKInterface._serverID = "3";
        IDKInterface._roleID = "7001";
        IDKInterface._roleName = "Hunter";
        SDKInterface.pay("gem-99", "钻石", 7001, 99, "ORDER-1");
        Util.parseAddtionInfo("true:false");
        System.out.println("share enabled: " + Util.isShareEnabled() + ", package: " + Util.GetPackageName()
                + ", dpi: " + Util.dpi() + ", permissions held: "
                + Util.checkAndRequestPermissions(new String[] {"android.permission.READ_PHONE_STATE"}));
        Util.initShare();
        Util.shareUrl("", "https://example.org/event", "Join the event");
        System.out.println("share dialog: " + shadowOf(game).getNextStartedActivity().getComponent().getShortClassName());
        AlarmReceiver.startAlarm("Energy full", "Come back and fight", 1);
        Thread.sleep(1500);
        System.out.println("notifications: " + shadowOf((NotificationManager) game.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        TorsaTo.getInstance().kick(0, "signed in elsewhere");
        SDKInterface.showPlayerCenter();

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList("Unity", "IDKInterface", "TorsaTo", "新sdk支付回调").contains(item.tag)) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(GameScriptsExample.class).wasSuccessful() ? 0 : 1);
    }
}
