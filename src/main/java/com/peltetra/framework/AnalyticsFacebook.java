package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

/**
 * Translates framework events into Facebook standard events. The fields are static, so the most
 * recently constructed instance replaces earlier ones.
 */
public class AnalyticsFacebook implements InterfaceAnalytics {
	private static final String TAG = "AnalyticsFacebook";
	private static Activity mActivity = null;

	private static InterfaceAnalytics mAnalyticsInterface = null;
	
	public AnalyticsFacebook(Context context) {
    	// Throws ClassCastException unless the context is an Activity.
    	mActivity = (Activity)context;

		mAnalyticsInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
    }
    
    private void configDeveloperInfo(Hashtable<String, String> devInfo){
    }
	
	// Session control
	/**
	 * Start new session.
	 */
	@Override
	public void startSession() {

	}
	
	/**
	 * Stop the current session.
	 */
	@Override
	public void stopSession() {

	}
	
	/**
	 * @param millis The time to continue a session instead of creating a new session.
	 */
	@Override
	public void setSessionContinueMillis(int millis) {
		// unused
	}
	
	// Game quality control
	/**
	 * @param enabled set {@link Boolean#TRUE} to enabled
	 */
	@Override
	public void setCaptureUncaughtException(boolean enabled) {
		// unused

	}
	
	/**
	 * @param debug Whether or not to enable debug mode.
	 */
	@Override
	public void setDebugMode(boolean debug) {
		// unused
	}

	@Override
	public void logError(String errorId, String message) {
		// unused

	}
	
	// Event Tracing
	/**
	 * @param eventId The identifier of the event.
	 */
	@Override
	public void logEvent(String eventId) {
	}
	
	/**
	 * @param eventId The identifier of the event.
	 * @param paramMap `[optional]` A dictionary of params for the event.
	 */
	@Override
	public void logEvent(String eventId, Hashtable<String, String> paramMap) {
		Log.d(TAG,"logEvent(String, Hashtable) invoked!");
		Log.d(TAG,"eventId = " + eventId);
		Log.d(TAG,"events = " + paramMap);
		// eventId must not be null. Unrecognised events are dropped, and activated_app is
		// deliberately not reported.
		if(eventId.equals("completed_registration")){
			//fb_mobile_complete_registration	Completed Registration	fb_registration_method
			Bundle param = new Bundle();
			param.putString("fb_registration_method", paramMap.get("registration_method"));
			FacebookWrapper.logEvent("fb_mobile_complete_registration",param);
		}else if(eventId.equals("completed_pay")){
			Log.d(TAG,paramMap.get("num_items") + "_" + paramMap.get("content_type"));
			
			//fb_mobile_purchase	Completed Purchase
			Bundle param = new Bundle();
			//fb_content_type 形如：产品数量_产品类型
			param.putString("fb_num_items",paramMap.get("num_transactions"));
			// fb_num_items takes num_transactions, while num_items goes into fb_content_type as
			// "<num_items>_<content_type>", e.g. "3_gem".
			param.putString("fb_content_type",paramMap.get("num_items")+"_"+paramMap.get("content_type") );
			param.putString("fb_content_id",paramMap.get("content_id") );
			param.putString("fb_currency",paramMap.get("currency") );
			// price must be present and numeric. A null throws NullPointerException and bad text
			// throws NumberFormatException.
			FacebookWrapper.logEvent("fb_mobile_purchase",Double.parseDouble(paramMap.get("price")), param);
		}else if(eventId.equals("activated_app")){
			//activated_app 不上报
		}else if(eventId.equals("completed_tutorial")){
			//fb_mobile_tutorial_completion	Completed Tutorial	fb_success
			Bundle param = new Bundle();
			// Always reported as a success, "1".
			param.putString("fb_success", "1");
			FacebookWrapper.logEvent("fb_mobile_tutorial_completion",param);
		}
	}
	
	/**
	 * @param eventId The identifier of the event.
	 */
	@Override
	public void logTimedEventBegin(String eventId) {
	}
	 
	/**
	 * @param eventId The identifier of the event.
	 */
	@Override
	public void logTimedEventEnd(String eventId) {

	}

   
   
    @Override
    public String getSDKVersion() {
        // invoke getVersion in wrapper
        return FacebookWrapper.getSDKVersion();
    }
    
    @Override
    public String getPluginVersion() {
        // invoke getVersion in wrapper
        return FacebookWrapper.getPluginVersion();
    }
    
    @Override
    public String getPluginId() {
    	return FacebookWrapper.getPluginId();
    }

}
