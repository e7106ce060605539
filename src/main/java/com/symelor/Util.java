/*
 * Static bridge between the Unity activity and Android. Unity code calls these methods, and most
 * of them post their work to the activity's UI thread. It checks and requests runtime permissions,
 * opens web, app-store and Facebook pages, and reports device details such as the MAC address,
 * resource directory, dpi and package name. It also shares links or photos through a Facebook
 * ShareDialog. The share methods need initShare to have run first, because shareDialog stays null
 * until its posted runnable executes. parseAddtionInfo fills the two flags that isShareEnabled and
 * isInPreview return.
 */
package com.symelor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {
	/**
	 * Both request methods pass this same code, so the permission callback cannot tell their
	 * requests apart by code.
	 */
	public static final int PERMISSION_GRANT_CODE = 1;
	
	/**
	 * Both flags stay false until parseAddtionInfo sets them.
	 */
	private static boolean _isInPreview;
    private static boolean _isShareEnabled;

    private static String grpId;
    private static boolean isVoiceInitialzed;
    private static boolean isVoiceInitialzing;
    private static String fbAppLink = "https://fb.me/YOUR_APP_LINK_ID";
	
    // 为了方便UI调用方法
    public static void SendMessage(String a_message0, String a_message) {
    	// a_message0 names the method invoked on the Unity object called SdkHandler, and a_message
    	// is its single string argument.
    	UnityPlayer.UnitySendMessage("SdkHandler", a_message0, a_message);
    }
    
    /**
     * Stops at the first permission not granted; an empty array returns true.
     */
    public static boolean allPermissionsGranted(String[] checkPermissions) {
    	for (String checkPermission : checkPermissions) {
	        if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, checkPermission) != PackageManager.PERMISSION_GRANTED) {
	            return false;
	        }
    	}
	    return true;
	}
    
    /**
     * Returns true as soon as any permission has no rationale to show.
     * shouldShowRequestPermissionRationale also returns false for a permission that was never
     * requested, so that case reads as true too. An empty array returns false.
     */
    public static boolean checkNeverShowAgain(String[] checkPermissions) {
    	for (String checkPermission : checkPermissions) {
    		if (!ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, checkPermission)) {
    			return true;
    		}
    	}
	    return false;
	}
	
	/**
	 * Called from Unity to check and request permission
	 * @param checkPermission The permission to be checked
	 * @param referMessage Not used
	 */

    public static void checkAndRequestPermission(String checkPermission, String referMessage) {
    	// When the permission is already granted nothing is requested, so no permission callback
    	// follows.
    	if(ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, checkPermission)
	            != PackageManager.PERMISSION_GRANTED) {
	        ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
	                new String[]{checkPermission},
	                PERMISSION_GRANT_CODE);
	
	            // PERMISSION_GRANT_CODE is an
	            // app-defined int constant. The callback method gets the
	            // result of the request.
	    }
    }

    /**
     * A true result means every permission was already held and no dialog appeared. A false result
     * means a request was sent, not that it was refused.
     */
    public static boolean checkAndRequestPermissions(String[] checkPermissions) {
    	if(allPermissionsGranted(checkPermissions)){
    		return true;
    	}
	    ActivityCompat.requestPermissions(UnityPlayer.currentActivity, checkPermissions, PERMISSION_GRANT_CODE);

	    // PERMISSION_GRANT_CODE is an
	    // app-defined int constant. The callback method gets the
	    // result of the request.
	    return false;
	}
    
	public static void enableShowLoadAnim(boolean isUnity) {

	}
	
	public static void checkDownload(){
	}
	
	public static void onEnterMainUI()
	{
	}
	
	public static void onEnterWar()
	{
	}
	
	public static void inviteFbFriends()
	{
		
	}
	
	public static int ensureResource(String a_strResName)
	{
		return 100;
	}
	
    public static void restart() {
        // The process ends with exit status 2 only once the UI thread runs this posted runnable.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                System.exit(2);
            }
        });
    }
    
    public static void openUrl(String a_url) {
        // Copied into a final local so the anonymous Runnable may capture it.
        final String url = a_url;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                UnityPlayer.currentActivity.startActivity(intent);
            }
        });
    }
    
    public static void openFaceBook () {
        // Tries the Facebook app's own URI scheme first. If startActivity throws, for example
        // because nothing handles that scheme, the same page opens as a web link instead.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            public void run () {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/examplegame"));
                    UnityPlayer.currentActivity.startActivity(intent);
                }
                catch(Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.facebook.com/examplegame"));
                    UnityPlayer.currentActivity.startActivity(intent);
                }
            }
        });
    }

    private static String appPackageName = "com.example.game";
    /**
     * Static fields initialise in textual order, so appPackageName is already set when both store
     * URLs are built once here. Reassigning it later would not change them.
     */
    private  static String marketUrl = "market://details?id="+appPackageName;
    private static String gpUrl = "http://play.google.com/store/apps/details?id="+appPackageName;

    public static void showMarket() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // The market scheme needs a store app; only ActivityNotFoundException leads to
                    // the web store URL.
                    UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(marketUrl)));
                }catch (ActivityNotFoundException e){
                    UnityPlayer.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(gpUrl)));
                }
            }
        });
    }
    
    // 获取本机Mac地址
    public static String getLocalMacAddress() {
    	// Becomes an empty string only when reading Wi-Fi info throws SecurityException; otherwise
    	// getMacAddress's result is returned as is.
    	String macAddress = "";
    	Context context = UnityPlayer.currentActivity.getApplicationContext();
    	try{
    		WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo info = wifi.getConnectionInfo();
        	macAddress = info.getMacAddress();	
    	}
    	catch(SecurityException e) {
    		macAddress = "";
    	}
        return macAddress; 
    } 
    
    public static String getResPath() {
    	Context context = UnityPlayer.currentActivity.getApplicationContext();
    	// Prefers the app-specific external directory. It falls back to internal storage when that
    	// directory is null or does not exist. The result always ends in "/" so callers can append
    	// file names directly.
    	File dir = context.getExternalFilesDir(null);
    	String res_path = new String();
    	if( dir == null || dir.exists() == false ) {
    		res_path = context.getFilesDir().getAbsolutePath() + "/";
    	}
    	else {
    		res_path = dir.getAbsolutePath() + "/";
    	}
        return res_path;    
    } 
    
    /**
     * Both stay null until initShare's runnable has run on the UI thread.
     */
    private static ShareDialog shareDialog;
    private static CallbackManager callbackManager;
    /**
     * Downloads an image over HTTP and then shares it as a photo. It does network I/O in run, so
     * it must execute off the main thread.
     */
    private static class RemoteImageShareTask implements Runnable {
        String imgUrl;
        String content;

        RemoteImageShareTask(String img, String con){
            imgUrl = img;
            content = con;
        }

        public void run() {
            // local file the downloaded image is saved to.
            final String localFilePath = "/mnt/sdcard/"+ imgUrl.substring(imgUrl.lastIndexOf('/') + 1);
            try {
                // build the HTTP connection.
                HttpURLConnection conn = (HttpURLConnection) new URL(imgUrl).
                        openConnection();
                // set connect timeout.
                conn.setConnectTimeout(1000);
                // set read timeout.
                conn.setReadTimeout(5000);
                // set request method.
                conn.setRequestMethod("GET");
                // Only a 200 response writes the file and shares it. Other codes just disconnect.
                // Timeouts (1 s connect, 5 s read) and I/O errors are printed and dropped.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedOutputStream buffOut = new BufferedOutputStream( new FileOutputStream(localFilePath));
                    int len = 0;
                    // the buffer to store the downloaded bytes.
                    byte[] buffer = new byte[1024 * 10];
                    // read the input stream and write it to the file chunk by chunk.
                    while ((len = in.read(buffer)) != -1) {
                        buffOut.write(buffer, 0, len);
                    }
                    // close the input.
                    in.close();
                    conn.disconnect();
                    // close the output.
                    buffOut.close();
                    // Both streams are already closed, so decodeFile sees the complete file;
                    // showing the dialog is posted to the UI thread.
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // decode the saved file.
                            Bitmap image = BitmapFactory.decodeFile(localFilePath);
                            SharePhoto photo = new SharePhoto.Builder()
                                    .setBitmap(image)
                                    .build();
                            SharePhotoContent content = new SharePhotoContent.Builder()
                                    .addPhoto(photo)
                                    .build();

                            shareDialog.show(content);
                        }
                    } );
                } else {
                    conn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static void shareImage(String text, final String imgurl) {
        Log.d("commonYingwen","shareImage");
        if(imgurl.startsWith("http"))
        {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Log.d("commonYingwen","shareImageUrl");
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(gpUrl)).build();

                    shareDialog.show(content);

                }
            } );
        }
        else
        {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // BitmapFactory.decodeFile returns null when the path cannot be decoded.
                    Bitmap image = BitmapFactory.decodeFile(imgurl);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(image)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    Log.d("commonYingwen","shareImage");
                    shareDialog.show(content);
                }
            } );
        }
    }

    public static void shareUrl(String imgUrl, final String pageUrl, final String text) {

        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(pageUrl)).build();

                shareDialog.show(content);
            }
        } );
    }
    
    public static void shareText(String text) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://www.facebook.com/examplegamena")).build();

                shareDialog.show(content);
            }
        } );
    }
    
    public static void initShare() {
        // Creates the callback manager and a dialog bound to the current activity. Calling it
        // again replaces both. Share calls made later from the same thread queue behind this
        // runnable, so they see the dialog.
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
            public void run() {
                callbackManager = CallbackManager.Factory.create();
                shareDialog = new ShareDialog(UnityPlayer.currentActivity) ;


                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Log.d("commonYingwen",result.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.d("commonYingwen","cancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("commonYingwen",error.getMessage());
                        Toast toast= Toast.makeText(UnityPlayer.currentActivity,
                                "Please make sure you have facebook installed.",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
            }
        } );
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before initShare are dropped, because callbackManager is still null.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static String GetPackageName () {
        String packageName = UnityPlayer.currentActivity.getPackageName();
        Log.d("GetPackageName", packageName);
        return packageName;
    }

    public static int dpi () {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // densityDpi is the bucket value, for example 160 on mdpi or 480 on xxhdpi screens.
        return displayMetrics.densityDpi;
    }
    
    public static void parseAddtionInfo(String addtionInfo) {
    	// An empty string returns at once and leaves both flags unchanged; a null argument throws
    	// NullPointerException here.
    	if (addtionInfo.isEmpty()) {
    		return;
    	}
    	
    	String[] infos = addtionInfo.split(":");
    	// Needed because split drops trailing empty strings: ":" yields an empty array, and
    	// reading infos[0] would then throw.
    	if (infos.length == 0) {
    		return;
    	}
    	
    	// Boolean.parseBoolean is true only for "true" in any letter case, so "true:1" enables
    	// sharing but sets preview false. With no second field, as in "true", _isInPreview keeps
    	// its earlier value.
    	_isShareEnabled = Boolean.parseBoolean(infos[0]);	
    	if (infos.length > 1) {
    		_isInPreview = Boolean.parseBoolean(infos[1]);
    	}
    }
    
    public static boolean isInPreview() {
    	return _isInPreview;
    }
    
    public static boolean isShareEnabled() {
    	return _isShareEnabled;
    }
}
