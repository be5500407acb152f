package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.SuperCollectRoleData;
import cn.mibetia.supersdk.open.SuperPlatform;

import java.util.Hashtable;

/**
 * Only the two-argument logEvent does anything. Version and id queries delegate to EwanWrapper.
 */
public class AnalyticsEwan implements InterfaceAnalytics 
{
	private static final String LOG_TAG = "AnalyticsEwan";
	
	private Context mContext = null;
	
	/**
	 * The context must be an Activity, because it is cast when data is collected.
	 */
	public AnalyticsEwan(Context context) {
		Log.d(LOG_TAG, "AnalyticsEwan() invoked!");
		mContext = context;
	}
	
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
	 * If a user exits the game and re-enters within a certain period of time, it is considered to be in the same session.
	 *
	 * @param millis The time to continue a session instead of creating a new session.
	 */
	@Override
	public void setSessionContinueMillis(int millis) {
		
	}
	
	/**
	 * Whether or not to collect uncaught exceptions.
	 *
	 * @param enabled True to enable, false to disable.
	 */
	@Override
	public void setCaptureUncaughtException(boolean enabled) {
		
	}
	
	/**
	 * Whether or not to enable debug mode.
	 *
	 * @param debug True to enable, false to disable.
	 */
	@Override
	public void setDebugMode(boolean debug) {
		
	}
	
	/**
	 * Report custom errors.
	 *
	 * @param errorId The identifier of the error.
	 * @param message `[optional]`Detailed message of the error.
	 */
	@Override
	public void logError(String errorId, String message) {
		
	}
	
	/**
	 * Report player events.
	 *
	 * @param eventId The identifier of the event.
	 */
	@Override
	public void logEvent(String eventId) {
		
	}
	
	/**
	 * Report player events.
	 *
	 * @param eventId The identifier of the event.
	 * @param paramMap `[optional]` A dictionary of params for the event.
	 */
	@Override
	public void logEvent(final String eventId, final Hashtable<String, String> paramMap) {
		// Work runs later on the main thread, so paramMap is read at that time, not at the call.
		PluginWrapper.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d(LOG_TAG, "logEvent( " + eventId + ", " + paramMap + " ) invoked!");
				// Only login and registration are forwarded; other events are ignored. Each needs
				// server_id, server_name, game_user_id, game_user_name and level. level must parse
				// as an int, or a NumberFormatException is thrown on the main thread.
				if ("completed_login".equals(eventId)) {
					Log.d(LOG_TAG, "completed_login");
					//登陆
					String server_id = paramMap.get("server_id");
					String server_name = paramMap.get("server_name");
					String game_user_id = paramMap.get("game_user_id");
					String game_user_name = paramMap.get("game_user_name");
					int level = Integer.parseInt(paramMap.get("level"));
					// The last field is always sent as "".
					CollectInfo info = new CollectInfo(
							SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.loginRole), //接入类型
							server_id,  					// 当前所选服务器ID
							server_name,  // 当前所选服务器名称
							game_user_id,   				// 角色id
							game_user_name,              // 角色名称
							level,           				// 角色等级
							"");
					Log.d(LOG_TAG, "loginRole");
					SuperPlatform.getInstance().collectData((Activity)mContext, info);
				} else if ("completed_registration".equals(eventId)) {
					Log.d(LOG_TAG, "completed_registration");
					//注册
					String server_id = paramMap.get("server_id");
					String server_name = paramMap.get("server_name");
					String game_user_id = paramMap.get("game_user_id");
					String game_user_name = paramMap.get("game_user_name");
					int level = Integer.parseInt(paramMap.get("level"));
					
					//创建角色
					CollectInfo info = new CollectInfo(
								SuperCollectRoleData.getCollectRoleDataType(SuperCollectRoleData.createRole), //接入类型
								server_id,  					// 当前所选服务器ID
								server_name,  // 当前所选服务器名称
								game_user_id,   				// 角色id
								game_user_name,              // 角色名称
								level,           				// 角色等级
								"");
					Log.d(LOG_TAG, "CreatRolo");
					SuperPlatform.getInstance().collectData((Activity)mContext, info);
				}
			}
		});
	}
	
	/**
	 * Report timed event begin.
	 *
	 * @param eventId The identifier of the event.
	 */
	@Override
	public void logTimedEventBegin(String eventId) {
		
	}

	/**
	 * Report timed event end.
	 *
	 * @param eventId The identifier of the event.
	 */
	@Override
	public void logTimedEventEnd(String eventId) {
		
	}



    /**
     * Get SDK version.
     *
     * @return The SDK version.
     */
    @Override
    public String getSDKVersion() 
    {
        return EwanWrapper.getInstance().getSDKVersion();
    }
    
    
    /**
     * Get plugin version.
     *
     * @return The plugin version.
     */
    @Override
    public String getPluginVersion() 
    {
        return EwanWrapper.getInstance().getPluginVersion();
    }
    
    
    /**
     * Get plugin ID.
     *
     * @return The plugin ID.
     */
    @Override
    public String getPluginId() 
    {
    	Log.d(LOG_TAG,"getPluginId() invoked!");
        return EwanWrapper.getInstance().getPluginId();
    }
}
