/*
 * Bridges game calls to the Facebook Android SDK for login with server verification, account
 * binding, profile, friend and email lookups, game requests, link sharing and app event logging.
 * All state is static, so one process shares one session and one pending action. initSDK must run
 * first: it stores the activity, creates the CallbackManager and registers one login callback that
 * dispatches on actiontype. Most entry points set actiontype and then start a login, so the last
 * action set decides how the login result is handled. Friend data is gathered page by page into
 * sendtogamelist and sent once the last page is read.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.peltetra.Util.SdkHttpListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookWrapper {
    private static final String PLUGIN_VERSION = "4.6";
    private static final String SDK_VERSION = "4.6";
    private static final String SDK_SERVER_NAME = "facebook";
    private static final String PLUGIN_ID = "110002";
    private static final String LOG_TAG = "FacebookWrapper";
    private static final String CHANNEL = "facebook";
    
    /**
     * Graph "fields" string copied from getFriendsInfo's params and sent with the friends request.
     */
    private static String fbParms_getfriend ;
    /**
     * Graph "fields" string copied from getMyinfo's params; it must include picture, or
     * doGetMyinfo answers "{}".
     */
    private static String fbParms_getmyinfo;
    /**
     * Values stored in actiontype; only 1, 2, 4 and 5 have a branch in the login callback's
     * switch.
     */
    public final static int FB_ACTION_TYPE_LOGIN = 1;
    public final static int FB_ACTION_TYPE_BIND_USER = 2;
    public final static int FB_ACTION_TYPE_LOGIN_AND_POST_FEED = 3;
    public final static int FB_ACTION_TYPE_LOGIN_AND_GET_FRIEND = 4;
    public final static int FB_ACTION_TYPE_LOGIN_AND_GET_MYINFO = 5;
    public final static int FB_ACTION_TYPE_LOGIN_AND_SHOW_SOCIAL_VIEW = 6;
    private static ILoginCallback mAccontSwitchListener = null;
    private static Activity mActivity = null;
    private static boolean mDebug = false;
    /**
     * Set true only after the login server's answer is parsed into a LoginCallbackDataInfo.
     */
    private static boolean sIsLogined = false;
    private static String sUid;
    private static String userIDPrefix = "";
    private static String userType = "";
    private static String mAuthLoginServer;
    /**
     * Resolves to "facebook" when the class loads.
     */
    private static String r_sdkserver_name = FacebookWrapper.getSDKServerName();
    /**
     * The r_ fields are passed in this order to UserWrapper.formatLoginRequestData; the login
     * branch fills only r_pid and r_token, and the rest keep these defaults.
     */
    private static String r_token = "";                 // accesstoken
    private static String r_refresh_token = "";
    public static String r_pid = "";
    private static String r_nickname = "";
    private static String r_userType = "2";
    private static String r_customData = "";
    private static String r_login_time = "";
    private static String r_sign = "";
    /**
     * Both flags are set only in initSDK and only from false to true; they pick the permission set
     * in userLogin, and needEmailWhenlogin also gates getUserEmail.
     */
    public static boolean needEmailWhenlogin = false;
    public static boolean needFriendsWhenlogin = false;
    private static String r_platform_sdk_data = "";
    private static String r_ext1 = "";
    private static String r_ext2 = "";
    private static String r_ext3 = "";

    private static boolean mIsInited = false;
    
    /**
     * Set by userLogin and used only by the login branch for server verification; cancel and error
     * go to initSDK's callback instead.
     */
    private static ILoginCallback _mLoginCallback;
    /**
     * Shared by the login, share and game request dialogs; it only sees results because
     * onActivityResult forwards them.
     */
    private static CallbackManager callbackManager;
    private static AccessToken currentAccessToken;
    private static AppEventsLogger logger;
    
    /**
     * Picture URL used in place of GIF friend pictures; "" when no defaultIcon was given.
     */
    private static String fbParms_defaultpic;
	/**
	 * Read when a login result arrives, so a newer action set before then takes over the older
	 * one's result.
	 */
	public static int actiontype = 0;
	
    /**
     * Echoed in the bind answer so the game can match it to its request.
     */
    public static int _callbackHandler = 0;
    
    /**
     * Accumulates friends across pages; its toString, such as "[]" when empty, is the answer sent
     * with code 26.
     */
    private static ArrayList<JSONObject> sendtogamelist = null;
    
    
    /**
     * Creates the list on first use so pages read after a reset or before any fetch still have a
     * target.
     */
    private static void addfriendsInfo(JSONObject info) {
    	if (sendtogamelist == null) {
    		sendtogamelist = new ArrayList<JSONObject>();
    	}
    	sendtogamelist.add(info);
    }
    
    //进行绑定账号的
	public static void bindAccount(String params){
		
		try {
			// On a JSON error, or a missing or non-numeric handler, the previous _callbackHandler is
			// kept and echoed back.
			_callbackHandler = Integer.valueOf(new JSONObject(params).optString("callbackHandler"));
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
    	// With no current token a login is started and the bind answer comes from the login
    	// callback's bind branch; otherwise the id is read directly with a /me request limited to
    	// the id field.
    	AccessToken _accessToken = AccessToken.getCurrentAccessToken();
    	
    	if(_accessToken == null){
        	actiontype = FB_ACTION_TYPE_BIND_USER;
        	LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    	}else{
        	GraphRequest request = GraphRequest.newMeRequest(_accessToken, new GraphRequest.GraphJSONObjectCallback() {
				@Override
				public void onCompleted(JSONObject json, GraphResponse response) {
					JSONObject formatedParams = new JSONObject();
					try {
						// A failed request answers an empty userid.
						formatedParams.put("userid", json == null ? "" : json.optString("id"));
						formatedParams.put("callbackHandler", _callbackHandler);
			            UserFacebook.actionResult(22, formatedParams.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
        	});
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id");
            request.setParameters(parameters);
            request.executeAsync();
    	}
	}
	
    /**
     * Runs from the login branch for action 5 and answers code 29 with name, id and picture, or
     * "{}" when the response has an error or any of those fields is missing.
     */
    protected static void doGetMyinfo() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
    		@Override
    		public void onCompleted(JSONObject json, GraphResponse response) {
        		if(response.getError() != null){
        			returnMyInfoDataToGame("{}");
        		}else{
        			try {
        				// getJSONObject and getString throw when a key is absent, which the catch
        				// below turns into "{}".
        				String picUrl = json.getJSONObject("picture").getJSONObject("data").getString("url");
        				if(picUrl != null){
        					picUrl = picUrl.replace("https://", "http://");
        				}
        		    	JSONObject formatedParams = new JSONObject();
        				formatedParams.put("name", json.getString("name"));
        				formatedParams.put("id", json.getString("id"));
						formatedParams.put("picture", picUrl);
						returnMyInfoDataToGame(formatedParams.toString());
        			} catch (Exception e1) {
        				returnMyInfoDataToGame("{}");
        			}
        		}
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", fbParms_getmyinfo);
        request.setParameters(parameters);
        request.executeAsync();
    }
	
    /**
     * Resetting the list keeps a new fetch from appending to an earlier one; an error or an empty
     * first page answers with the empty list "[]".
     */
    private static void doGetfriendsInfo(){
    	sendtogamelist = new ArrayList<JSONObject>();
		GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback(){

			@Override
			public void onCompleted(JSONArray array, GraphResponse response) {
				if(response.getError() != null){
					returnFriendDataToGame(sendtogamelist.toString());
				}else if(array.length() == 0){
					returnFriendDataToGame(sendtogamelist.toString());
				}else{
					// The whole page object is parsed, not the array, because its paging block
					// holds the next-page URL.
					parserFriend(response.getJSONObject());
				}
			}
			
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", fbParms_getfriend);
		request.setParameters(parameters);
		request.executeAsync();
    }
	
    /**
     * Stores the fields and default icon, then logs in with user_friends; the fetch itself runs
     * from the login branch for action 4. A missing defaultIcon gives "".
     */
    public static void getFriendsInfo(String params){
		try {
			JSONObject object = new JSONObject(params);
			fbParms_getfriend = object.optString("fields");
			fbParms_defaultpic = object.has("defaultIcon") ? object.optString("defaultIcon") : "";
			if(fbParms_defaultpic == null ){
				fbParms_defaultpic= "";
			}
			actiontype = FB_ACTION_TYPE_LOGIN_AND_GET_FRIEND;
			LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("user_friends","public_profile"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    /**
     * Serializes the login fields into rsdk_param and posts them through UserWrapper to the server
     * URL held in params. A parsed reply marks the user logged in, stores prefix, type and uid,
     * and reports code 2; an unparsed reply only clears the logged-in flag, and a transport error
     * reports code 5.
     */
    private static void getAccessToken(Context context, Hashtable<String, String> params, final ILoginCallback callback) {
        params.put("rsdk_param",UserWrapper.formatLoginRequestData(r_sdkserver_name, r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3).toString());
        UserWrapper.getAccessToken(context, params, new SdkHttpListener() {

            @Override
            public void onResponse(String data) {
                LoginCallbackDataInfo loginCallbackDataInfo = UserWrapper.handlerLoginDataFromServer(data, callback);
                if (loginCallbackDataInfo != null) {
                    sIsLogined = true;
                    setUserIDPrefix(loginCallbackDataInfo.pid_prefix);
                    userType = loginCallbackDataInfo.user_type;
					// An empty or missing pid leaves sUid at its previous value.
					if (loginCallbackDataInfo.pid!=null&&!loginCallbackDataInfo.pid.equals("")&&!loginCallbackDataInfo.pid.isEmpty()){
						sUid = loginCallbackDataInfo.pid;
						
					}
                    callback.onSuccessed(2, loginCallbackDataInfo.toString());
                } else {
                    sIsLogined = false;
                }

            }

            @Override
            public void onError() {
                System.out.println("getAccessToken onError");
                sIsLogined = false;
                callback.onFailed(5,"getAccessToken onError");
            }

        });
    }

    /**
     * Builds a fresh table each call, holding only the server URL read in initSDK.
     */
    private static Hashtable<String, String> getInfo() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("server_url", mAuthLoginServer);
        return params;
    }
    public static String getLoginUserType() {
        return userType;
    }
    /**
     * Same flow as getFriendsInfo with only public_profile; the request itself runs from the login
     * branch for action 5.
     */
    public static void getMyinfo(String params) {
        try {
			JSONObject object = new JSONObject(params);
			fbParms_getmyinfo = object.optString("fields");
			fbParms_defaultpic = object.has("defaultIcon") ? object.optString("defaultIcon") : "";
			if(fbParms_defaultpic == null ){
				fbParms_defaultpic= "";
			}
			actiontype = FB_ACTION_TYPE_LOGIN_AND_GET_MYINFO;
        	LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    public static String getPluginId() {
        return PLUGIN_ID;
    }
    public static String getPluginVersion() {
        return PLUGIN_VERSION;
    }
    public static String getSDKServerName() {
        return SDK_SERVER_NAME;
    }
    public static String getSDKVersion() {
        return SDK_VERSION;
    }
	/**
	 * Always answers with code 31. The value is the email, or "" when email was not requested at
	 * init, there is no access token or the request fails.
	 */
	public static void getUserEmail(){
		if(needEmailWhenlogin){
	        AccessToken accessToken = AccessToken.getCurrentAccessToken();
	        if(accessToken == null){
	        	UserFacebook.actionResult(31, "");
	            return;
	        }
			GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
	            @Override
	            public void onCompleted(JSONObject object, GraphResponse response) {
					UserFacebook.actionResult(31, object == null ? "" : object.optString("email"));
	            }
	        });
	        Bundle parameters = new Bundle();
	        parameters.putString("fields", "email");
	        request.setParameters(parameters);
	        // executeAndWait blocks the calling thread until the request finishes and the callback
	        // above has sent its answer.
	        request.executeAndWait();
		}else{
			UserFacebook.actionResult(31, "");
		}
	}

    public static String getUserID() {
        return sUid;
    }

    public static String getUserIDPrefix() {
        return userIDPrefix;
    }

    /**
     * Plain concatenation, for example prefix "fb_" and uid "123" give "fb_123".
     */
    public static String getUserIDWithPrefix() {
        return getUserIDPrefix() + getUserID();
    }

    /**
     * This runs on the thread started by parserNextUser. A network or parse failure is printed and
     * ends the chain, sending the list as it stands. The client's connections are closed after.
     */
    public static void httpRequst(String nextUrl) {
    	DefaultHttpClient hc = new DefaultHttpClient();
    	try{
        	HttpGet getMethod = new HttpGet(nextUrl);
        	// BasicResponseHandler returns the body as a string and throws for status codes of 300
        	// or more, which takes the catch path.
        	String body = hc.execute(getMethod, new BasicResponseHandler());
        	// Parsing this page may start another thread for the following page, so the chain runs
        	// one thread per page.
        	parserFriend(new JSONObject(body));
    	}catch(Exception e){
    		e.printStackTrace();
    		returnFriendDataToGame(sendtogamelist.toString());
    	}finally{
    		hc.getConnectionManager().shutdown();
    	}
    }
    
    /**
     * Returns early once initialized, so cpInfo is read only on the first call after start or
     * after onDestroy.
     */
    public static boolean initSDK(Activity context, Hashtable<String, String> cpInfo, ILoginCallback callback) {
        if (mIsInited) {
            return mIsInited;
        }

        mAuthLoginServer = cpInfo.get("oauthLoginServer");

        // Only the exact string "true" turns a flag on; a missing key or any other value leaves it
        // as it was.
        if("true".equals(cpInfo.get("needFriendsWhenlogin"))){
        	needFriendsWhenlogin = true;
        }
        if("true".equals(cpInfo.get("needEmailWhenlogin"))){
        	needEmailWhenlogin = true;
        }
        
        mActivity = context;
		// The SDK is initialized before the CallbackManager is created and the LoginManager is
		// used.
		FacebookSdk.sdkInitialize(mActivity);
        
		callbackManager = CallbackManager.Factory.create();
		// One registration serves every login-based action; the branch taken depends on actiontype
		// when the result arrives.
		LoginManager.getInstance().registerCallback(callbackManager,new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
			switch (actiontype) {
			case FB_ACTION_TYPE_LOGIN :
				// The token's user id and token string are kept for the server verification in
				// getAccessToken.
				currentAccessToken = loginResult.getAccessToken();
				r_pid = currentAccessToken.getUserId();
				r_token = currentAccessToken.getToken();
				System.out.println("FB-USERID-->"+r_pid);
				getAccessToken(mActivity, getInfo(), _mLoginCallback);
				break;
			case FB_ACTION_TYPE_BIND_USER:
	            // Answers code 22 with the logged-in user's id and the stored handler, the same
	            // shape bindAccount sends when a token already exists.
	            JSONObject formatedParams = new JSONObject();
				try {
					formatedParams.put("userid", loginResult.getAccessToken().getUserId());
					formatedParams.put("callbackHandler", _callbackHandler);
		            UserFacebook.actionResult(22, formatedParams.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case FB_ACTION_TYPE_LOGIN_AND_GET_FRIEND:
				doGetfriendsInfo();
				break;
			case FB_ACTION_TYPE_LOGIN_AND_GET_MYINFO:
				doGetMyinfo();
				break;
			default:
				break;
			}
        }

        @Override
        public void onCancel() {
            // Cancel and error reach initSDK's callback whatever the action was, including friend
            // and profile fetches.
            sIsLogined = false;
            callback.onFailed(6, "login cancel");
        }
        @Override
        public void onError(FacebookException error) {
            sIsLogined = false;
            callback.onFailed(5,error.getMessage());
        }
		});
		logger = AppEventsLogger.newLogger(mActivity);
		setActivityCallback();
        // Success is reported before mIsInited is set.
        callback.onSuccessed(0, "init success");
        mIsInited = true;
        return mIsInited;
    }
    
    public static void inviteFriends(Activity context, Hashtable<String, String> cpInfo, ILoginCallback callback) {
    }
    /**
     * Reads the "data" JSON, registers a dialog callback and shows a game request limited to
     * people who do not use the app. Success answers code 24 with
     * {"code":0,"data":{"result":"0","uid":[]}}; error and cancel send nothing, and malformed data
     * only prints a trace.
     */
    public static void inviteFriends(Map<String, String> message){
    	Log.d(LOG_TAG, message.toString());
    	String dataString = message.get("data");

    	try {
			JSONObject obj = new JSONObject(dataString);
			GameRequestDialog requestDialog = new GameRequestDialog(mActivity);
			
			requestDialog.registerCallback(callbackManager,new FacebookCallback<GameRequestDialog.Result>() {
					@Override
					public void onSuccess(GameRequestDialog.Result result) {
						JSONObject object = new JSONObject();
						try {
							object.putOpt("code", 0);
							JSONObject obj = new JSONObject();
							obj.putOpt("result", "0");
							obj.putOpt("uid", new JSONArray());
							object.putOpt("data", obj);
							SocialFacebook.actionResult(24, object.toString());
						} catch (JSONException e) {}
					}
					@Override
					public void onError(FacebookException error) {
						}
					@Override
					public void onCancel() {
						}
				});
			
			
			String requestMessage = obj.optString("message");
			// optString gives "" for a missing message, so "PLAY WITH ME" is used then too.
			if("".equals(requestMessage)){
				requestMessage = "PLAY WITH ME";
			}
			Log.d(LOG_TAG, requestMessage);
			
			GameRequestContent content = new GameRequestContent.Builder().setMessage(requestMessage).setFilters(GameRequestContent.Filters.APP_NON_USERS).build();
			requestDialog.show(content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    public static boolean isInited() {
        return mIsInited;
    }

    public static boolean isLogined() {
        return sIsLogined;
    }
    public static void logEvent(String eventName) {
		// Uses the logger created in initSDK.
		logger.logEvent(eventName);
    }
    public static void logEvent(String eventName, double amount) {
    	logger.logEvent(eventName,amount);
    }
    public static void logEvent(String eventName, double amount, Bundle params) {
        logger.logEvent(eventName,amount,params);
    }
    public static void logEvent(String eventName, Bundle params) {
		logger.logEvent(eventName,params);
    }

    /**
     * 网络是否可用
     */
    public static boolean networkReachable(Context context) {
        // Stays false unless an active network exists and reports itself available; any exception
        // is logged and also gives false.
        boolean bRet = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null) {
                bRet = netInfo.isAvailable();
            }
        } catch (Exception e) {
            Log.e("getActiveNetworkInfo", e.getMessage());
            e.printStackTrace();
        }
        return bRet;
    }
	/**
	 * Adds this page's users and then follows its paging block; a page without "data" or "paging"
	 * ends processing there with only a printed trace.
	 */
	private static void parserFriend(JSONObject object) {
		if(object != null){
			try {
				JSONArray data = object.getJSONArray("data");
				parserUser(data);
				JSONObject paging = object.getJSONObject("paging");
				parserNextUser(paging);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A "next" URL means more pages, fetched on a new thread; no "next" key means this was the
	 * last page and the full list is sent.
	 */
	private static void parserNextUser(JSONObject paging) {
		try {
			if(paging.has("next")){
				final String nextUrl = paging.getString("next");
				if(!nextUrl.equals("")){
					// httpRequst blocks on the network, so it runs off the calling thread.
					new Thread(new Runnable(){
						public void run() {
							httpRequst(nextUrl);
						}
					}).start();;
				}
			}else{
				returnFriendDataToGame(sendtogamelist.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static void parserUser(JSONArray data) {
		if(data != null){
			for(int i=0;i<data.length();i++){
				try {
					JSONObject userObj = data.getJSONObject(i);
					JSONObject pictureObj = userObj.getJSONObject("picture");
					JSONObject picturedataObj = pictureObj.getJSONObject("data");
					String pictureurl = picturedataObj.getString("url");
					if(pictureurl != null && !pictureurl.equals("") ){
						pictureurl = pictureurl.replace("https://", "http://");
					if (pictureurl.endsWith(".gif")  ||  pictureurl.endsWith(".GIF") || pictureurl.indexOf(".gif?") > 0||  pictureurl.indexOf(".GIF?") > 0){
						pictureurl = fbParms_defaultpic;
					}
						
					}
					JSONObject param = new JSONObject();
					param.putOpt("name", userObj.getString("name"));
					param.putOpt("id", userObj.getString("id"));
					param.putOpt("picture", pictureurl);
					
	            	addfriendsInfo(param);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Friend lists are answered with code 26.
	 */
	private static void returnFriendDataToGame(String friendsdata){
		SocialFacebook.actionResult(26, friendsdata);
	}
	/**
	 * Profile info is answered with code 29.
	 */
	private static void returnMyInfoDataToGame(String myinfo){
		Log.d(LOG_TAG, myinfo);
		SocialFacebook.actionResult(29, myinfo);
	}
	/**
	 * Registers activity hooks with PluginWrapper: resume and pause switch app event tracking on
	 * and off, and activity results go to the shared CallbackManager.
	 */
	private static void setActivityCallback() {
		PluginWrapper.setActivityCallback(new IActivityCallback() {
			
			@Override
			public void onStop() {
				
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onResume() {
				Log.d(LOG_TAG, "onResume() invoked!");
				AppEventsLogger.activateApp(mActivity);
			}
	
			@Override
			public void onRestart() {
			}
			
			@Override
			public void onPause() {
				Log.d(LOG_TAG, "onPause() invoked!");
				AppEventsLogger.deactivateApp(mActivity);
			}
			
			@Override
			public void onNewIntent(Intent intent) {
			}
			
			@Override
			public void onDestroy() {
				// The plugin system was released: the next initSDK initializes again.
				mIsInited = false;
			}
			
			@Override
			public void onCreate(Bundle savedInstanceState) {
				
			}
			
			@Override
			public void onBackPressed() {
			}
	
			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				// Without this forward, the login, share and game request callbacks would never
				// run.
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
	
			@Override
			public void onWindowFocusChanged(boolean hasWindow){
				
			}
		
		});
	}
    public static void setDebugMode(boolean debug) {
        mDebug = debug;
    }
    public static void setLogined(boolean isLogined) {
        sIsLogined = isLogined;
    }
    public static void setUserIDPrefix(String prefix) {
        userIDPrefix = prefix;
    }
	/**
	 * A null shareInfo does nothing. Builds a link share from name, description, link and picture,
	 * with missing keys giving "". Success answers code 23, error code 1 and cancel code 2 through
	 * the given callback.
	 */
	public static void share(Activity context, Hashtable<String, String> shareInfo, final ILoginCallback callback) {
            if(shareInfo!=null){
                JSONObject message = null;
                
                String dataString = shareInfo.get("data");

                try{
                    message = new JSONObject(dataString);
                }catch (Exception e){
                    // Missing or malformed data is a failed share.
                    callback.onFailed(1, "share data is not JSON: " + dataString);
                    return;
                }
                
                // optInt gives 0 when the key is missing.
                final int callbackHandler = message.optInt("callbackHandler");
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle(message.optString("name"))
				.setContentDescription(message.optString("description"))
				.setContentUrl(Uri.parse(message.optString("link")))
				.setImageUrl(Uri.parse(message.optString("picture")))
				.build();	
				ShareDialog shareDialog = new ShareDialog(context);
				shareDialog.registerCallback(callbackManager,new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						// For example, handler 7 gives {"success":1,"callbackHandler":7}.
						callback.onSuccessed(23, "{\"success\":1,\"callbackHandler\":"+callbackHandler+"}");
					}

					@Override
					public void onError(FacebookException error) {
						callback.onFailed(1, error.getMessage());
						}

					@Override
					public void onCancel() {
						callback.onFailed(2,"SHARE CANCEL" );
						}
				});
		        shareDialog.show(linkContent);
            }
	}
	/**
	 * Stores the callback for server verification, sets action 1 and picks permissions from the
	 * two init flags: neither gives public_profile, one adds email or user_friends, and both add
	 * both.
	 */
	public static void userLogin(Activity context, ILoginCallback callback) {
		_mLoginCallback = callback;
		actiontype = FB_ACTION_TYPE_LOGIN;
		if(!needEmailWhenlogin && !needFriendsWhenlogin){
			LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
		}else if(needEmailWhenlogin && !needFriendsWhenlogin){
			LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile","email"));
		}else if(needFriendsWhenlogin && !needEmailWhenlogin){
			LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile","user_friends"));
		}else{
			LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile","user_friends","email"));
		}
	}
	
}
