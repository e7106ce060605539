package com.symelor;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/**
 * Started service that keeps a single daemon Timer; the static methods reach it through the last
 * started instance.
 */
public class AlarmReceiver extends Service{  
      
    private int curIdx = 1000;
	private Timer timer;
    private static AlarmReceiver instance;
    
    @Override
    public IBinder onBind(Intent intent){
    	return null;
    }
    
	@Override  
    public int onStartCommand(Intent intent, int flags, int startid){
		// Set on every start, so startAlarm and cancelAll do nothing until the service has been
		// started at least once.
		instance = this;
        if(timer==null){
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
		timer.cancel();
        timer.purge();
        // A cancelled Timer can never schedule again, so a new daemon timer replaces it.
        timer = new Timer(true);
	}
	
	private void triggerNotification(String title, String content, int sec) {
		
    }  
}
