package com.symelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.renvorix.gplay.crisisactionsa.Start;
import com.renvorix.gplay.crisisactionsa.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmsPostTheirNotificationsAfterTheirDelayAndCancelAllRemovesThem() throws Exception {
        UnityPlayerNativeActivity game = Start.launch().get();
        // The game activity starts the service; here it is run as Android would run it.
        Robolectric.buildService(AlarmReceiver.class, shadowOf(game).getNextStartedService()).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE));

        AlarmReceiver.startAlarm("Energy full", "Come back and fight", 0);
        AlarmReceiver.startAlarm("Daily gift", "Your gift is waiting", 0);
        AlarmReceiver.startAlarm("Later", "Not yet", 60);
        long until = System.currentTimeMillis() + 5000;
        while (notifications.size() < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertEquals(2, notifications.size());
        Notification first = notifications.getNotification(1000);
        assertEquals("Energy full", shadowOf(first).getContentTitle());
        assertEquals("Your gift is waiting", shadowOf(notifications.getNotification(1001)).getContentText());

        AlarmReceiver.cancelAll();
        assertEquals(0, notifications.size());
    }
}
