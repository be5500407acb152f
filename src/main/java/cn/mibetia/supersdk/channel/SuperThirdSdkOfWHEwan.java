/*
 * Connects the generic third-partner SDK interface to the CwPlatform SDK for two channel variants,
 * and SuperThirdSdk.isWXAdvType() picks the channel id and name. init passes the app credentials
 * to the platform, maps its numeric result codes onto SuperInitListener, and reads two
 * float-window flags from metadata. login registers the logout, login and cancel listeners, then
 * opens the platform login view. A platform login goes through SuperSdkUtil.unionLogin before the
 * game hears of it. loginSuccessFlag is set only after that union login succeeds, and it gates the
 * float window in onResume; switchAccount later notifies the stored login listener.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;

import com.cw.platform.open.CwCallbackListener;
import com.cw.platform.open.CwLogin;
import com.cw.platform.open.CwLoginListener;
import com.cw.platform.open.CwPlatform;

/**
 * Ewan芜湖二游SDK
 */
public class SuperThirdSdkOfWHEwan extends SdkOfThirdPartner {
	private static final String TAG = SuperThirdSdkOfWHEwan.class.getSimpleName();

    /**
     * Shared instance that the synchronized getInstance creates lazily, so concurrent first calls
     * through it still build only one object.
     */
    private static SuperThirdSdkOfWHEwan instance = null;
	private Context curContext;
	private final int cpTypeWuHu = 1057; // 渠道ID
	private final int cpTypeWuHuWeiXin = 1166; // 渠道ID
	private SuperLoginListener superLoginListener; // 登录回调
	private boolean loginSuccessFlag = false ; //只有先登录成功了，才进行恢复显示悬浮窗功能
	private Boolean loginFlag = false; // 标识是否登录成功了SDK
	private Boolean recycleFlag = false; // 是否调用回收资源标识
	private boolean isWXAdvType;
	private boolean switchRecycleFloatConfig = false; // 切换账号时是否回收浮点标识
	private boolean isFloatRecycle = false; // 是否回收浮点标识

    public static synchronized SuperThirdSdkOfWHEwan getInstance() {
        if (instance == null) {
            instance = new SuperThirdSdkOfWHEwan();
        }
        return instance;
    }

    public SuperThirdSdkOfWHEwan() {
        super();
    }

	@Override
	public int getThirdPartnerId() {
		int channelId = 0;
		// When the static check reports the WeChat ad type, the id is 1166; otherwise it is 1057.
		// getThirdPartnerName uses the same check, so the id and the name always describe the same
		// variant.
		if (SuperThirdSdk.isWXAdvType()) {
			LogUtil.i(TAG, "cpTypeWuHuWeiXin------------------");
			channelId = cpTypeWuHuWeiXin;
		} else {
			LogUtil.i(TAG, "cpTypeWuHu------------------");
			channelId = cpTypeWuHu;
		}
		return channelId;
	}

	@Override
	public String getThirdPartnerName() {
		String channelName = "wuhuyiwan";
		if (SuperThirdSdk.isWXAdvType()) {
			//微信
			channelName = "wuhuWX";
		}
		return channelName;
	}

	@Override
	public boolean isSupportFloat() {
		return true;
	}

	@Override
    public void collectData(Activity act, CollectInfo collectInfo) {
    	LogUtil.i(TAG, "collectData ---- ");
    	LogUtil.i(TAG, "CollectInfo DataType = " + collectInfo.getDataType());
    	LogUtil.i(TAG, "CollectInfo Serverid = " + collectInfo.getServerid());
    	LogUtil.i(TAG, "CollectInfo Rolename = " + collectInfo.getRolename());
    	LogUtil.i(TAG, "CollectInfo RoleId = " + collectInfo.getRoleId());
    	LogUtil.i(TAG, "CollectInfo RoleLevel = " + collectInfo.getRoleLevel());
    	
    	// The role level becomes a string by concatenation, so a level of 35 is passed as "35".
    	// The role id is logged but not passed to the platform.
    	CwPlatform.getInstance().collectGameData(
				act,
				collectInfo.getDataType(),
				collectInfo.getServerid(),
				collectInfo.getRolename(),
				collectInfo.getRoleLevel()+"",
				collectInfo.getExtend());
    }
    
    @Override
	public void enterPlatform(Activity act) {
		CwPlatform.getInstance().enterCwPlatformView(act);
	}
    
    @Override
    public void enterShareBoardView(Context activity, int shareType,
    		String textContent, SuperShareListener superShareListener) {
    }
    
    @Override
    public void entryThirdNearbyUser(Context activity, SuperNearbyUserListener superNearbyUserListener) {
    }

    @Override
    public void exit(Activity act) {
    	LogUtil.i(TAG, "exit------------------");
    	// The release result code is only logged, and no listener of the caller is told.
    	CwPlatform.getInstance().releaseRes(act, new CwCallbackListener() {
			@Override
			public void callback(int code) {
				LogUtil.i(TAG, "release Res code = " + code );
			}
		});
    }
    
    @Override
    public void init(Activity act, InitInfo initInfo, final SuperInitListener listener) {
    	LogUtil.i(TAG, "init ===========");
    	// initInfo.getObject() must hold a ResponseInit, or these casts throw ClassCastException
    	// before the platform is called.
    	CwPlatform.getInstance().initSDK(
    			act,
    			((ResponseInit)initInfo.getObject()).getUnionappid(), // AppID
    			((ResponseInit)initInfo.getObject()).getUnionappkey(), // AppKey
    			initInfo.getDebugMode(), // 调试模式
    			initInfo.getPacketid(), 
				new CwCallbackListener() {
					@Override
					public void callback(int code) {
						if (listener != null) {
							// Only 200 reports success. 100 and 101 both report a busy server and
							// 102 reports an authorisation failure. Any other code calls neither
							// listener method.
							switch (code) {
							// 初始化成功
							case 200:
								listener.onSuccess();
								break;
							case 100:
								listener.onFail("服务器繁忙");
								break;
							case 101:
								listener.onFail("服务器繁忙");
								break;
							// 授权失败
							case 102:
								listener.onFail("授权失败");
								break;
							default:
								break;

							}
						}
					}
				});
    	
    	// This is called after initSDK, not from its callback, so the float flags are read
    	// whatever result code comes back.
    	initMetaData(act);
    }

    private void initMetaData(Context context) {
    	Log.i(TAG, "initMetaData-------- ");
		String float_recycle = ManifestInfo.getMetaValue(context, "FLOAT_RECYCLE_CONFIG");
		Log.i(TAG, "float_recycle = " + float_recycle);
		// Only the exact lowercase string "true" turns the flag on. A missing key (null), "TRUE"
		// or any other text leaves it false. Each call overwrites the previous value.
		if (float_recycle != null && float_recycle.equals("true")) {
			isFloatRecycle = true;
		} else {
			isFloatRecycle = false;
		}
		String floatConfig = ManifestInfo.getMetaValue(context, "SWITCH_RECYCLE_FLOAT_CONFIG");
		if (floatConfig != null && floatConfig.equals("true")) {
			switchRecycleFloatConfig = true;
		} else {
			switchRecycleFloatConfig = false;
		}
	}
    
    @Override
    public boolean isHasPlatform() {
    	LogUtil.i(TAG, "isHasPlatform = true");
    	return true;
    }
    
    @Override
	public boolean isHasShareBoard() {
		return false;
	}

	@Override
    public boolean isHasSwitchAccount() {
    	LogUtil.i(TAG, "isHasSwitchAccount = true");
    	return true;
    }
    
    @Override
    public boolean isHasThirdNearbyUser() {
    	return false;
    }
    
    @Override
    public void login(final Activity act, final SuperLoginListener listener) {
    	LogUtil.i(TAG, "login------------------");
    	// switchAccount uses this to notify the game. Until login runs it is null and
    	// switchAccount does nothing.
    	this.superLoginListener = listener;
		//设置不启动退出回调
    	CwPlatform.getInstance().setForceExit(false);
    	
		// 用户注销登录回调接口
		CwPlatform.getInstance().setLogoutListener(
				new CwCallbackListener() {
					@Override
					public void callback(int code) {
						if (listener != null) {
							CwPlatform.getInstance().releaseRes(act, new CwCallbackListener() {
								@Override
								public void callback(int releaseCode) {
									setLoginSuc(false);
									loginSuccessFlag = false;
									recycleFlag = false;
									listener.onNoticeGameToSwitchAccount();
								}
							});
						}
					}
				});
		
		// Cleared before the new attempt so that onResume shows no float window until the union
		// login below succeeds.
		loginSuccessFlag = false;
    	CwPlatform.getInstance().setLoginListener(new CwLoginListener() {
			@Override
			public void callback(CwLogin cwLogin) {
				// Builds the game-facing login from the platform's open id, user name and token;
				// the other arguments are fixed. setLogin stores it before the union login starts,
				// so it stays stored even if that login fails.
				SuperLogin login = new SuperLogin(cwLogin.getOpenId(), cwLogin.getUsername(),0L, "", true, null, cwLogin.getToken());
				SuperSdkUtil.setLogin(act, login);
				// 调用Union登录
				SuperSdkUtil.unionLogin(act, login, new SuperUnionLoginListener() {
					@Override
					public void onSuccess(SuperLogin superLogin) {
						loginSuccessFlag = true;
						if (listener != null) {
							listener.onLoginSuccess(superLogin);
						}
						// Calling onResume here shows the float window at once, because
						// loginSuccessFlag was just set. It also records act as curContext.
						onResume(act);
					}
					@Override
					public void onFail(String message) {
						if (listener != null) {
							listener.onLoginFail(message);
						}
					}
				});
			}
    	});
        CwPlatform.getInstance().setCancelLogListener(new CwCallbackListener() {
			@Override
			public void callback(int code) {
				// Only code 103 counts as a cancel; any other code is ignored.
				if ((103 == code)) {
					// 执行取消登录逻辑调用游戏显示登录界面
					if (listener != null) {
						listener.onLoginCancel();
					}
				}
			}
		});

    	// Opened last so that every listener above is registered before the platform can call any
    	// of them.
    	CwPlatform.getInstance().cwLoginView(act);
    }
    
    @Override
	  public void logout(Activity act, SuperLogoutListener listener) {
		LogUtil.i(TAG, "logout-------- ");
		// No platform call is made here; the game is only asked to show its own exit dialog.
		if (listener != null) {
			listener.onGamePopExitDialog();
		}
	  }

    
    @Override
    public void onCreate(Context cxt) {
    	Log.i(TAG, "onCreate-------- ");
    	initMetaData(cxt);
    }
    
	@Override
	public void onDestroy(Context context) {
		LogUtil.i(TAG, "onDestroy------------------");
		// Sets recycleFlag only while isLoginSuc() reports true. The platform logout callback
		// clears it again.
		if (isLoginSuc() && !recycleFlag) {
			recycleFlag = true;
		}
	}

	@Override
	public void onNewIntent(Context context, Intent intent) {
		LogUtil.i(TAG, "onNewIntent------------------");
	}

	@Override
	public void onPause(Context ctx) {
		LogUtil.i(TAG, "onPause------------------");
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFloatRecycle) {
					LogUtil.i(TAG, "cwRecycleFloat -----");
					CwPlatform.getInstance().cwRecycleFloat();
				} else {
					LogUtil.i(TAG, "cwHideFloat -----");
					CwPlatform.getInstance().cwHideFloat();
				}
			}
		});
	}

	@Override
	public void onRestart(Context ctx) {
		LogUtil.i(TAG, "onRestart------------------");
	}

	@Override
	public void onResume(final Context ctx) {
		LogUtil.i(TAG, "onResume------------------");
		// Before any successful union login, or after a platform logout, the float window is
		// skipped. curContext is updated in every case.
		if (loginSuccessFlag) {
			//显示悬浮窗 只有先登录成功了，才进行恢复显示
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.i(TAG, "show float------------------");
					CwPlatform.getInstance().cwShowFloat(ctx);
				}
			});
		}
		curContext = ctx;
	}

	@Override
	public void onStart(Context context) {
		LogUtil.i(TAG, "onStart------------------");
	}

	@Override
	public void onStop(Context context) {
		LogUtil.i(TAG, "onStop------------------");
	}

	@Override
    public void pay(Activity act, PayInfo payInfo, final SuperPayListener listener) {
		LogUtil.i(TAG, "pay------------------");
		
		LogUtil.i(TAG, "Price =" +payInfo.getPrice());
		LogUtil.i(TAG, "ProductName =" +payInfo.getProductName());
		LogUtil.i(TAG, "ProductNumber =" +payInfo.getProductNumber());
		String productTitle = payInfo.getProductName();
		// Counts above one are put in front of the name with no separator, so 3 and "Gold" give
		// "3Gold". A count of 1 or less keeps the plain name.
		if (payInfo.getProductNumber() > 1) {
			productTitle = payInfo.getProductNumber() + payInfo.getProductName();
		}
		
		// Registered before the pay view opens. Code 106 completes the payment, and every other
		// code, including 105, reaches the game as a cancel.
		CwPlatform.getInstance().setPayResultListener(new CwCallbackListener() {
			@Override
			public void callback(int code) {
				if (listener != null) {
					switch (code) {
					case 106:
						// 数据支付成功，可从后台请求实际到账信息并处理道具
						listener.onComplete();
						break;
					case 105:
						// 取消支付
						listener.onCancel();
						break;
					default:
						// 其他结果均按取消处理
						listener.onCancel();
						break;
					}
				}
			}
		});
		
		// payInfo.getObject() must be a ResponseOrder that supplies the order number. The cast
		// narrows the price to int.
		CwPlatform.getInstance().enterPayCenterView(
				act,
				payInfo.getServerId(), 
				((ResponseOrder) payInfo.getObject()).getOrdernum(),
				(int) payInfo.getPrice(), 
				productTitle);
	}

	@Override
	public void registerShareShake(Context activity, int shareType,
			String textContent, SuperShareListener superShareListener) {
	}

	@Override
	public void setQQSharePic(String imgUrl) {
	}

	@Override
	public void setShareContent(String content) {
	}

	@Override
	public void setSharePic(Bitmap bm) {
	}
    
	@Override
	public void switchAccount(final Activity activity) {
		LogUtil.i(TAG, "switchAccount-------- ");
		// Runs on the UI thread and does nothing until login has stored a listener.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (superLoginListener != null) {
					if (switchRecycleFloatConfig) {
						LogUtil.i(TAG, "cw Recycle Float-------- ");
						CwPlatform.getInstance().cwRecycleFloat();
					} else {
						LogUtil.i(TAG, "cw hide Float-------- ");
						CwPlatform.getInstance().cwHideFloat();
					}
					LogUtil.i(TAG, "release Res-------- ");
					// The game is told to switch account only inside the release callback,
					// whatever code that callback reports.
					CwPlatform.getInstance().releaseRes(activity, new CwCallbackListener() {
						@Override
						public void callback(int code) {
							LogUtil.i(TAG, "release Res callback code = " + code);
							LogUtil.i(TAG, "on Notice Game To SwitchAccount-------- ");
							superLoginListener.onNoticeGameToSwitchAccount();
						}
					});
				}
			}
		});
	}

	@Override
	public void unregisterShareShake(Context activity) {
	}
	
	/**
	 * 获取登录状态
	 */
	public boolean isLoginSuc() {
		// Returns the Boolean flag unboxed. Within this class only the platform logout path writes
		// it, and it writes false.
		return loginFlag;
	}

	void setLoginSuc(boolean loginSuc) {
		this.loginFlag = loginSuc;
	}
}
