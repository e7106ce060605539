/*
 * Schedules delayed local notifications from a started Service that publishes itself in a static
 * field. After onStartCommand has run, startAlarm builds a notification at once and hands its
 * posting to a daemon Timer. cancelAll clears both posted notifications and pending tasks. Before
 * the service starts, both static calls do nothing.
 */
package com.symelor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

public class AlarmReceiver extends Service{  
      
    private static final String CHANNEL_ID = "game";
    private int curIdx = 1000;
	private Timer timer;
    /**
     * Set on every onStartCommand and never cleared here; the static entry points act only while
     * it is non-null.
     */
    private static AlarmReceiver instance;
    
    @Override
    public IBinder onBind(Intent intent){
    	return null;
    }
    
	@Override  
    public int onStartCommand(Intent intent, int flags, int startid){
		instance = this;
        if(timer==null){
        	// Created once per service instance as a daemon thread, so pending alarms alone never
        	// keep the JVM alive.
        	timer = new Timer(true);
        }
            
        return super.onStartCommand(intent, flags, startid);   
    } 
	
	public static void startAlarm(String title, String content, int sec){
		if(instance!=null){
			instance.triggerNotification(title, content, sec);
		}
	}
	
	public static void cancelAll(){
		if(instance!=null){
			instance.deleteAllNotification();
		}
	}
	
	/**
	 * 取消所有Notification
	 */
	private void deleteAllNotification(){
		NotificationManager manager = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
		manager.cancelAll();
		// A cancelled Timer refuses new tasks, so a fresh one replaces it; without that, later
		// startAlarm calls would throw IllegalStateException.
		timer.cancel();
        timer.purge();
        timer = new Timer(true);
	}
	
	/**
	 * Posts the notification after sec seconds on the service's timer, under its own id, so each
	 * stays until tapped or cancelAll runs.
	 */
	private void triggerNotification(String title, String content, int sec) {
		final NotificationManager manager = (NotificationManager)getSystemService(Service.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		final Notification notification = builder.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(getApplicationInfo().icon)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE))
				.build();
		// Ids count up from 1000 per service instance, so alarms scheduled in one run never
		// replace each other.
		final int id = curIdx++;
		// The long multiply avoids int overflow: a sec of 3,000,000 gives 3,000,000,000 ms, past
		// the int maximum. A negative sec makes schedule throw IllegalArgumentException.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				manager.notify(id, notification);
			}
		}, sec * 1000L);
    }
}
