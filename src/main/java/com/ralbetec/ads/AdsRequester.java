/*
 * Runs the ad fetch flow on a background thread: key setup, check-in, ad request, install feedback
 * and tracking. The constructor starts an AsyncTask that creates an RSA key pair and stores
 * encrypted storage info, then posts the public key to the server, and keySuccess writes the
 * returned android_private.key. Meanwhile run() polls every 500 ms until that file and the stored
 * key exist, an ad type is set and the requester is not paused, then checks in once. The callback
 * fields chain from there: checkinSuccess requests ads and optionally tracking, adsSuccess fills
 * the shared ads list and reports to the listeners, and feedbackSuccess may request ads again.
 */
package com.ralbetec.ads;

import static com.ralbetec.ads.util.JsonUtils.getArray;
import static com.ralbetec.ads.util.JsonUtils.getBoolean;
import static com.ralbetec.ads.util.JsonUtils.getInt;
import static com.ralbetec.ads.util.JsonUtils.getObject;
import static com.ralbetec.ads.util.JsonUtils.getString;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.ads.api.AdsApi;
import com.ralbetec.ads.api.TrackerClient;
import com.ralbetec.ads.entity.AdsItem;
import com.ralbetec.ads.http.ErrorCallback;
import com.ralbetec.ads.http.RequestException;
import com.ralbetec.ads.http.SuccessCallback;
import com.ralbetec.ads.util.AppConfig;
import com.ralbetec.ads.util.Base64Helper;
import com.ralbetec.ads.util.CryptoUtils;
import com.ralbetec.ads.util.KeyManager;
import com.ralbetec.ads.util.Logger;
import com.ralbetec.ads.util.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsRequester implements Runnable {
	String sessionId;
	/**
	 * Set after the constructor has already started the polling thread (RalbetecAds sets it right
	 * after construction); volatile lets run() see the new value on its next pass.
	 */
	volatile String adType;
	Context appContext;
	/**
	 * Shared by every adsSuccess call and never cleared, so a repeat request triggered by feedback
	 * appends to the items already delivered to dataListener.
	 */
	ArrayList<AdsItem> ads;
	AdsListener listener;
    AdsDataListener dataListener;
	private AdRequest eventListener;
	
	// application server connection manager
	AdsApi adsApi;
    TrackerClient trackerClient;
	private int sourceId;
	private boolean production;
	private String startTag;
	private String targetTag;
    /**
     * Echoed back unchanged in every AdsDataListener callback, success or error.
     */
    long requestTime;
	
	/**
	 * Read only by run() before check-in; once the check-in call has been issued, pausing has no
	 * further effect.
	 */
	private volatile boolean paused = false;
	/**
	 * Tracking domain; helloSuccess may replace it, and both hello callbacks then send the track
	 * call against whatever value it holds.
	 */
	String domain = "api.ralbetec.com";
	
	AppConfig appConfig;
	
	public AdsRequester(Context context) {
		this.appContext = context.getApplicationContext();
		ads = new ArrayList<AdsItem>();
		adsApi = AdsApi.getInstance(this.appContext);
        trackerClient = TrackerClient.getInstance().init(context);
        appConfig = AppConfig.getInstance().init(context);
        if(TextUtils.isEmpty(appConfig.getAppKey())){
            StorageUtils.initStorage(context);
        }
        
        // Key preparation runs off the main thread; onPostExecute runs after doInBackground
        // returns, so the public key upload always starts after prepareKeys has finished writing
        // the key files.
        new AsyncTask<Void,Void,Void>(){
        	@Override
        	protected Void doInBackground(Void... arg0) {
        		return prepareKeys();
        	}
        	
        	@Override
        	protected void onPostExecute(Void result) {
        		super.onPostExecute(result);
        		// Exceptions from loading or encoding the public key are only logged, leaving
        		// run() polling with no key exchange in progress.
        		try {
	        		// android_private.key is written only by keySuccess, so its absence means the
	        		// server exchange has not yet succeeded; run() waits on the same file before
	        		// checking in.
	        		if(!StorageUtils.fileExists(appContext, "android_private.key")){
	        			//send the public key to receive the private key
						String publicKey = Base64Helper.encode(KeyManager.getPublicKey(appContext).getEncoded(), 2);
		        		adsApi.sendPublicKey(publicKey, keySuccess, keyError);
	        		}
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        	
        	// Generates a pair only when either key file is missing, then saves the encrypted
        	// storage info if none is stored yet; returns null because the AsyncTask result type
        	// is Void.
        	private Void prepareKeys(){
        		if(!(StorageUtils.fileExists(appContext, "private.key") && StorageUtils.fileExists(appContext, "public.key"))){
					//generate public/private key
					File privatek = null;
					File publick = null;
					try {
						File root = StorageUtils.getStorageDir(appContext);
						// The variable privatek refers to public.key and publick to private.key;
						// below, the private key bytes are written to private.key and the public
						// key bytes to public.key.
						privatek = new File(root.getAbsoluteFile(), "public.key");
						privatek.createNewFile();
						publick = new File(root.getAbsoluteFile(), "private.key");
						publick.createNewFile();
						
						// Each key is written in its getEncoded form, which for RSA is PKCS#8 for
						// the private key and X.509 for the public key.
						KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
				        kpg.initialize(2048);
				        KeyPair keyPair = kpg.generateKeyPair();
				        PrivateKey privateKey = keyPair.getPrivate();
						PublicKey publicKey = keyPair.getPublic();
				
						FileOutputStream pbfos = new FileOutputStream(publick);
						try {
							pbfos.write(privateKey.getEncoded());
							pbfos.flush();
						} catch (IOException e) {
							// Rethrown so the outer handler deletes both files; the finally block
							// still closes the stream first.
							throw e;
						} finally{
							try {
								pbfos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
				
						pbfos = new FileOutputStream(privatek);
						try {
							pbfos.write(publicKey.getEncoded());
							pbfos.flush();
						} catch (IOException e) {
							throw e;
						} finally{
							try {
								pbfos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
						deleteKeyFiles(privatek, publick);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						deleteKeyFiles(privatek, publick);
					} catch (IOException e) {
						e.printStackTrace();
						deleteKeyFiles(privatek, publick);
					}
				}
        		
        		// Runs whether or not key generation succeeded; run() also requires this stored
        		// value before it will check in.
        		if(!StorageUtils.isKeyStored(appContext)){
        			//encrypt the storage info and save it
					String text = StorageUtils.getStorageInfo();
					String encrypted = CryptoUtils.encrypt(text);
					StorageUtils.saveKey(appContext, encrypted);
				}
					
				return null;
        	}
        }.execute();
        // Started immediately; run() waits on its own for the key exchange and an ad type, so the
        // AsyncTask need not finish first.
        new Thread(this).start();
	}
	
	public final void setEventListener(AdRequest listener) {
        eventListener = listener;
    }
	
	public final AdRequest getEventListener() {
        return eventListener;
    }
	
	public final void pause() {
		paused = true;
	}
	
	public final void resume() {
		paused = false;
	}
	
	/**
	 * Null entries come from a failure before the matching File was created; delete results are
	 * ignored.
	 */
	private static void deleteKeyFiles(File... files) {
		for (File f : files) {
			if (f != null) {
				f.delete();
			}
		}
	}
	
	@Override
	public void run() {
		boolean isFirst = true;
		while(isFirst){
			if(StorageUtils.fileExists(appContext, "android_private.key")
					&& StorageUtils.isKeyStored(appContext)
					&& !TextUtils.isEmpty(adType) && !paused){
				Logger.info("AdRequest run");
				// A false production flag sends "development" instead.
				String environment = "production";
				if(!production){
					environment = "development";
				}
				// The last argument is 5 for the "screen" ad type, compared case-insensitively,
				// and 10 for any other, e.g. "AdsCheck" gives 10.
				adsApi.checkin(
                        adType,
                        sourceId,
                        environment,
                        startTag,
                        targetTag,
                        checkinSuccess,
                        checkinError,
                        adType.equalsIgnoreCase("screen") ? 5 : 10
                );//start by check-in
				// Cleared after the check-in call is issued, so the sleep below still runs once
				// more before the loop exits.
				isFirst = false;
			}
			// An interrupt is only logged and the loop keeps polling.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}
    
    public final void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
    
    public final void setProduction(boolean isProduction) {
        this.production = isProduction;
    }
    
    public final void setStartTag( String startTag) {
    	Log.i("", "sta:" + startTag);
        this.startTag = startTag;
    }
    
    public final void setTargetTag(String targetTag) {
    	Log.i("", "tar:" + targetTag);
        this.targetTag = targetTag;
    }
    
    public final void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
    
    public final void setDataListener(AdsDataListener listener) {
        dataListener = listener;
    }
	
	/*************************************************************************************************/
	
	SuccessCallback<JSONObject> keySuccess = new SuccessCallback<JSONObject>() {
		
		// Reply to the public key upload: "key" is decrypted with the locally stored private key
		// and installed through CryptoUtils.setKey, then "private_key" is decrypted with
		// CryptoUtils and Base64-decoded, and the bytes become android_private.key, the file run()
		// waits for.
		@Override
		public void onSuccess(JSONObject object) {
            Logger.debug("Checkin without private_key request success");
			if(getBoolean(object, "status")){
				String keyEncrypted = getString(object, "key", "");
				String privateKey = getString(object, "private_key", "");
				
				//decrypt key
				PrivateKey appKey = KeyManager.getPrivateKey(appContext);
				CryptoUtils.setKey(KeyManager.decrypt(Base64Helper.decode(keyEncrypted, 2), appKey));
				
				String pb_key = CryptoUtils.decrypt(privateKey);
				
				byte[] privateKeyBits = Base64Helper.decode(pb_key, 2);
				try {
					File root = StorageUtils.getStorageDir(appContext);
					File file = new File(root.getAbsoluteFile(), "android_private.key");
					file.createNewFile();
					
					FileOutputStream pbfos = new FileOutputStream(file.getAbsolutePath());
					try {
						pbfos.write(privateKeyBits);
					} finally {
						pbfos.close();
					}
					
				} catch (IOException e) {
					e.printStackTrace();
					// The partial file is deleted so run() does not treat the exchange as
					// complete.
					new File(StorageUtils.getStorageDir(appContext).getAbsoluteFile(), "android_private.key").delete();
					if(listener != null){
						listener.onError("Get ads error");
					}
					if(dataListener != null){
						dataListener.onError("Get ads error", requestTime);
					}
				}
				

			} else {
				// On a false status only listener is told; dataListener gets no callback on this
				// path, unlike the write failure above.
				if(listener != null){
					listener.onError(getString(object, "message", "Get ads error-"));
				}
			}
		}
	};
	
	/**
	 * Failure is only logged and no retry is made here, so run() keeps waiting for
	 * android_private.key.
	 */
	ErrorCallback keyError = new ErrorCallback() {
		
		@Override
		public void onError(RequestException e) {
			Logger.debug("Checkin without private_key request error");
			e.printStackTrace();
		}
	};
    
    /*************************************************************************************************/
	
	/**
	 * Handles the check-in response and starts the ads request
	 */
	private SuccessCallback<JSONObject> checkinSuccess = new SuccessCallback<JSONObject>() {

		@Override
		public void onSuccess(JSONObject object) {
			Logger.debug("Checkin request success");
			
	        if(getBoolean(object, "status")){
	        	// This sessionId is shared: getAds, the AdsItems built in adsSuccess, the feedback
	        	// call and the re-request in feedbackSuccess all use the value stored here.
	        	sessionId = getString(object, "session_id", "");
	        	//checkin success and start ads request
	        	// evaluated but not passed on
	        	adType.equalsIgnoreCase("screen");
                adsApi.getAds(sessionId, adsSuccess, adsError);
	        	
	        	// Tracking is independent of the ad request; its results only update the domain
	        	// and the pirate id, never the ad listeners.
	        	if(getBoolean(object, "track")){
	        		trackerClient.hello(helloSuccess, helloError);
	        	}
	        	
	        } else {
	        	Log.w("Adsota", getString(object, "message", "get ads error"));
	        	if(listener != null){
	        		listener.onError(getString(object, "message", "Get ads error"));
	        	}
                if(dataListener != null){
                    dataListener.onError(getString(object, "message", "Get ads error..."), requestTime);
                }
	        }

		}
	};
	
	/**
	 * Both listeners get a fixed message; run() has already exited after issuing the check-in, so
	 * no further check-in follows from this requester.
	 */
	private ErrorCallback checkinError = new ErrorCallback() {
		@Override
		public void onError(RequestException e) {
			Logger.debug("Checkin request error");
			
			if(listener != null){
				listener.onError("Get ads error");
			}
            
            if(dataListener != null){
            	dataListener.onError("Get ads error..", requestTime);
            }
            
		}
	};
	
	/**
	 * Keeps the current domain when the reply has no "domain" key; either way the track call
	 * follows, just as it does from helloError.
	 */
	SuccessCallback<JSONObject> helloSuccess = new SuccessCallback<JSONObject>() {
		@Override
		public void onSuccess(JSONObject obj) {
			Logger.debug("Hello request success");
			JSONObject result = obj;
			if(result.has("domain")){
				domain = getString(result, "domain", "api.ralbetec.com");
			}
			trackerClient.track("ctrack", domain, trackSuccess, trackError);
		}
	};
	
	ErrorCallback helloError = new ErrorCallback() {
		@Override
		public void onError(RequestException e) {
			Logger.debug("Hello request error");
			trackerClient.track("ctrack", domain, trackSuccess, trackError);
		}
	};
	
	/**
	 * The "data" object is required: without it a JSONException is thrown, caught and logged.
	 * Status and error_code come from the top level when it has "status", otherwise from data;
	 * e.g. {"data":{"status":true,"error_code":0,"pirate_id":"x"}} stores "x" through appConfig.
	 */
	SuccessCallback<JSONObject> trackSuccess = new SuccessCallback<JSONObject>() {
		@Override
		public void onSuccess(JSONObject object) {
			Logger.debug("Track request success");
            if(object != null){
                try {
                    JSONObject data = object.getJSONObject("data");
                    boolean status = false;
                    int err_code = -1;
                    if(object.has("status")){
                        status = object.getBoolean("status");
                        // A top-level status without error_code throws here and skips the rest of
                        // the handling.
                        err_code = object.getInt("error_code");
                    }
                    else
                    {
                        status = data.getBoolean("status");
                        err_code = data.getInt("error_code");
                    }
                    
                    if(status && err_code == 0){
                        if(data.has("pirate_id")){
                            Logger.info("gpid:" + data.getString("pirate_id"));
                            appConfig.setPirateId(data.getString("pirate_id"));
                        }else{
                            Logger.info("has no pid response");
                        }
                    } else {
                        if(data.has("message")){
                            Logger.info("RalbetecAdsSDK warning:" + data.getString("message"));
                        }
                    }
                }
                catch(JSONException ex){
                    ex.printStackTrace();
                }
                
            }
		}
	};
	
	ErrorCallback trackError = new ErrorCallback() {	
		@Override
		public void onError(RequestException e) {
			Logger.debug("Track request error");
		}
	};

	/**
	 * After get ads success
	 */
    SuccessCallback<JSONObject> adsSuccess = new SuccessCallback<JSONObject>() {
        // Each entry in "ads" becomes an AdsItem; items whose package is not installed go into the
        // shared ads list, and installed ones are reported back as feedback instead.
        @Override
        public void onSuccess(JSONObject object) {
            Logger.debug("Get Ads request success");
            int count = 0;
            if(getBoolean(object, "status")){

                //to send feedback for installed app
                StringBuilder installed = new StringBuilder();

                JSONArray adsJson = getArray(object, "ads");
                
                count = adsJson.length();
                int installedCount = 0;
                for(int i = 0; i < count; i++){
                    JSONObject item = getObject(adsJson, i);
                    AdsItem adsItem = new AdsItem();
                    adsItem.setAction(getString(item, "action", ""));
                    adsItem.setAdsType(getString(item, "ads_type", ""));
                    adsItem.setClick(getString(item, "click", ""));
                    adsItem.setDescription(getString(item, "description", ""));
                    adsItem.setId(getInt(item, "id"));
                    adsItem.setSessionId(sessionId);
                    adsItem.setPoint(getInt(item, "point"));
                    adsItem.setRate(getInt(item, "rate"));
                    adsItem.setCurrency(getString(item, "currency", ""));
                    adsItem.setIdentify(getString(item, "identify", ""));
                    adsItem.setOfficial(getBoolean(item, "is_official"));
                    adsItem.setStoreId(getString(item, "store_id", ""));
                    adsItem.setIcon(getString(item, "icon", ""));
                    adsItem.setImage(getString(item, "image", ""));
                    // Every item takes the requester's current adType, not a value from the
                    // response.
                    adsItem.setAdType(adType);
                    adsItem.setName(getString(item, "name", ""));
                    adsItem.setSchemaUrl(getString(item, "schema_url", ""));
                    adsItem.setType(getString(item, "type", ""));
                    // Installed items are left out of ads and recorded as "id:package," in the
                    // feedback string.
                    if(!StorageUtils.isInstalled(appContext, adsItem.getPackageName())){
                        ads.add(adsItem);
                    } else {
                        installedCount++;
                    	installed.append(adsItem.getId()).append(":").append(adsItem.getPackageName()).append(",");
                    }
                }

                // ads.size() includes items from earlier responses, so a response whose items are
                // all installed still triggers onAdsLoaded when the list already held items.
                if(ads.size() > 0){
                    if(dataListener != null){
                        dataListener.onAdsLoaded(ads, requestTime);
                    }
                } else {
                    if(listener != null){
                        listener.onError("Has no Ads.");
                    }

                    if(dataListener != null){
                        dataListener.onError("Has no Ads.", requestTime);
                    }
                }

                // feedback_apps entries are never shown; they are only checked for installation
                // and added to the same feedback string and installed count.
                JSONArray feedbackJson = getArray(object, "feedback_apps");
                int otherCount = feedbackJson.length();
                if(otherCount > 0){
                    for(int i = 0; i < otherCount; i++){
                        JSONObject item = getObject(feedbackJson, i);
                        int id = getInt(item, "id");
                        String branch = getString(item, "identify", "");
                        
                        if(StorageUtils.isInstalled(appContext, branch)){
                            installedCount++;
                            installed.append(id).append(":").append(branch).append(",");
                        }
                    }
                }
                
                String temp = "";
                if(installed.length() > 0){
                    // Drops the trailing comma, e.g. "12:a.b,7:c.d," becomes "12:a.b,7:c.d".
                    temp = installed.substring(0, installed.length() - 1).toString();
                }
                // 1 when every received app is already installed
                int allInstalled = installedCount == (count + otherCount) ? 1 : 0;
                // With 3 ads and 2 feedback apps, 5 installed sends allInstalled 1 and 4 installed
                // sends 0; with none installed no feedback request is made.
                if(!TextUtils.isEmpty(temp)){
                    adsApi.sendFeedback(sessionId, allInstalled, temp, feedbackSuccess, feedbackError);
                }
            } else {
                // A false status reaches both listeners with the server message, or "has no
                // message error" when it has none.
                if(listener != null){
                    listener.onError("Status false, message: " + getString(object, "message", "has no message error"));
                }

                if(dataListener != null){
                    dataListener.onError("Status false, message: " + getString(object, "message", "has no message error"), requestTime);
                }
            }
        }
    };
	
	/**
	 * Message preference: the exception's localized message, then the HTTP status code from
	 * e.response, then "unknown error".
	 */
	ErrorCallback adsError = new ErrorCallback() {
		@Override
		public void onError(RequestException e) {
			Logger.debug("Get Ads request error");
			e.printStackTrace();
			String message = null;
			if(e.getLocalizedMessage() != null){
				message = e.getLocalizedMessage();
			} else if(e.response != null){
				message = "Error status:" + e.response.statusCode;
			} else {
				message = "unknown error";
			}
			
			if(listener != null){
				listener.onError(message);
			}

            if(dataListener != null){
                dataListener.onError(message, requestTime);
            }
			
		}
	};
	
	/**
	 * A true "re_ad" requests ads again with the same callbacks, so adsSuccess can run repeatedly
	 * for one session, each time appending to ads and possibly sending feedback again.
	 */
	SuccessCallback<JSONObject> feedbackSuccess = new SuccessCallback<JSONObject>() {
		@Override
		public void onSuccess(JSONObject object) {
			Logger.debug("Feedback request success");
			if(getBoolean(object, "status")){
				boolean reAd = getBoolean(object, "re_ad");
				if(reAd){
					adsApi.requestAds(sessionId, adsSuccess, adsError);
				}
			}
		}
	};
	
	ErrorCallback feedbackError = new ErrorCallback() {	
		@Override
		public void onError(RequestException e) {
			Logger.debug("Feedback request error");
			e.printStackTrace();
		}
	};

}
