/*
 * Static entry point for the ad SDK: init checks the storage write permission, records the
 * application context, activation time and first-install time, prepares storage, and starts an ad
 * check. active starts another check on later resumes. Each check creates a fresh AdsRequester
 * configured as a production "AdsCheck" request with source id -1. triggerClick and removeListener
 * route click and close events to listeners keyed by session id, and triggerClick forwards click
 * URLs to TrackerClient.
 */
package com.ralbetec.ads;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.ads.api.TrackerClient;
import com.ralbetec.ads.util.AppConfig;
import com.ralbetec.ads.util.StorageUtils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class RalbetecAds {

    /**
     * Keyed by ad session id; removeListener drops an entry and notifies it.
     */
    private static HashMap<String, AdsListener> listeners = new HashMap<String, AdsListener>();
    
    private static Context appContext;
    
	public static long firstInstallTime;
	
	/**
	 * Set only by init; active compares against it without updating it, so the one-second guard
	 * only covers calls made right after init.
	 */
	public static long lastActiveTime;
    /**
    *  Init RalbetecAds
    */
    public static void init(Context context) {
        //check permissions
        if(!(context.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED))
        {
            throw new RuntimeException("Need permission " + Manifest.permission.WRITE_EXTERNAL_STORAGE + " for RalbetecAdsSDK.");
        }
        
        // check context
        if(context == null){
            throw new RuntimeException("RalbetecAdsSDK.init(NULL)");
        }
        
        appContext = context.getApplicationContext();
        
        lastActiveTime = System.currentTimeMillis();
        
        AppConfig appConfig = AppConfig.getInstance().init(context);
        if(TextUtils.isEmpty(appConfig.getAppKey())){
            StorageUtils.initStorage(context);
        }
        
        PackageManager pm = context.getPackageManager();
		String pn = context.getPackageName();
		// Read through reflection; any listed lookup or access failure leaves 0, so 0 means the
		// time could not be read.
		firstInstallTime = 0;
		try{
			PackageInfo pi = pm.getPackageInfo(pn, 0);	
				Field field = PackageInfo.class.getField("firstInstallTime");
				firstInstallTime = field.getLong(pi);
			}catch(NameNotFoundException eNameNotFoundException){
				firstInstallTime = 0;
			}catch( IllegalAccessException eIllegalAccessException){
				firstInstallTime = 0;
			}catch(NoSuchFieldException eNoSuchFieldException){
				firstInstallTime =0;
			}catch(IllegalArgumentException eIllegalArgumentException){
				firstInstallTime = 0;
			}catch(SecurityException eSecurityException){
				firstInstallTime = 0;
			}
        
        startAdRequest();
        
    }
    private static void startAdRequest(){
    	// The requester is not stored here; its own thread starts polling inside the constructor.
    	AdsRequester req = new AdsRequester(appContext);
    	req.setSourceId(-1);
    	req.setProduction(true);
    	// Set last, after the polling thread is already running; its next 500 ms pass can start
    	// the check-in once the keys are ready.
    	req.setAdType("AdsCheck");
    }
    
    /**
     * Active ads, call in onResume
     */
    public static void active(Context context){
        // Avoid re-calling active when it is triggered in both onCreate and onResume
        if(System.currentTimeMillis() < lastActiveTime + 1000){
            Log.i("", "Ignore re-call active since this is triggered caused onCreate->onResume");
            return;
        }

        if(context == null)
            throw new RuntimeException("RalbetecAdsSDK.active(NULL)");

        //keep a context when init has not set one
        if(appContext == null)
            appContext = context.getApplicationContext();

        startAdRequest();
    }
    
    public static Context getContext(){
        return appContext;
    }
    
    public static void triggerClick(String sessionId, String clickUrl){
        // A missing session id skips the listener lookup, but the click URL below is still sent.
        if(!TextUtils.isEmpty(sessionId)){
            AdsListener listener = listeners.get(sessionId);
            if(listener != null){
                Log.i("", "trigger on ads click");
                listener.onAdClick();
            }else{
                Log.w("", "Listener is null");
            }
        }
        
        if (!TextUtils.isEmpty(clickUrl)) {
            Log.i("", "call internally..");
            TrackerClient.click(clickUrl);
        }
    }
    
    /**
     * Only a listener that was actually registered gets onClose; an unknown session id does
     * nothing.
     */
    public synchronized static void removeListener(String sessionId){
        AdsListener listener = listeners.remove(sessionId);
        if(listener != null){
            listener.onClose();
        }
    }
}
