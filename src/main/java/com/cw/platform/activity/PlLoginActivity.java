/*
 * Runs the platform's login screen. It fills a LoginView from saved preferences, logs in with
 * account and password through AccountLogic, and handles IAround, Weibo and QQ logins whose
 * authorization results arrive as Parcelable intent extras. Each third-party path first calls the
 * provider's authorize to fetch profile data, then calls the matching AccountLogic login with the
 * open id, the token and a server id. Every successful login ends in notifyLoginChanged, which
 * broadcasts a refresh, reports success to CwPlatform and closes the screen. The preference keys
 * isSave, username, password, login_iaround and login_weibo are shared across these methods.
 */
package com.cw.platform.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.cw.platform.auth.AuthCallback;
import com.cw.platform.auth.IAroundAuth;
import com.cw.platform.auth.QQAuth;
import com.cw.platform.auth.QQUserInfo;
import com.cw.platform.auth.WeiboAuth;
import com.cw.platform.auth.WeiboUserInfo;
import com.cw.platform.base.BaseActivity;
import com.cw.platform.callback.PayCallback;
import com.cw.platform.logic.AccountLogic;
import com.cw.platform.logic.GameDataManager;
import com.cw.platform.logic.RefreshEventManager;
import com.cw.platform.logic.RefreshEventManager.RefreshType;
import com.cw.platform.logic.ServerManager;
import com.cw.platform.model.BaseResponse;
import com.cw.platform.model.ChannelInfo;
import com.cw.platform.model.IAround;
import com.cw.platform.model.QQ;
import com.cw.platform.model.ResponseLogin;
import com.cw.platform.model.Weibo;
import com.cw.platform.open.CwPlatform;
import com.cw.platform.util.ErrorCodes;
import com.cw.platform.util.Logger;
import com.cw.platform.util.PreferenceHelper;
import com.cw.platform.util.ResIds;
import com.cw.platform.util.StringUtils;
import com.cw.platform.login.LoginView;

/**
 * @category 用户登录入口
 */
public class PlLoginActivity extends BaseActivity implements View.OnClickListener,
		RefreshEventManager.RefreshListener {
	private static final String TAG = PlLoginActivity.class.getSimpleName();
	private LoginView loginView;
	/**
	 * Copy of the "isSave" preference taken in restoreAccountState; later checks read the
	 * preference again rather than this field.
	 */
	private boolean rememberPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The view must exist before restoreAccountState fills its fields and bindListeners
		// attaches handlers to its controls.
		loginView = new LoginView(this);
		setContentView(loginView);
		restoreAccountState();
		bindListeners();

		// Extras are checked in the order iaround, weibo, qq, and only the first non-null one is
		// handled.
		if (getIntent() != null) {
			// 遇见平台登陆
			IAround iAround = getIntent().getParcelableExtra("iaround");
			Weibo weibo = getIntent().getParcelableExtra("weibo");
			QQ qq = getIntent().getParcelableExtra("qq");

			if (iAround != null) {
				// 接收到了遇见平台的授权资料
				Logger.i(TAG, "授权资料" + iAround.getOpenId());
				if (!StringUtils.isEmpty(iAround.getToken())) {
					// 获取授权成功,获取个人信息
					PreferenceHelper.getInstance(this).saveString("login_iaround", iAround.toString());
					loginWithIAround(iAround);
				} else {
					// 获取授权失败,提示
					String tip = getResources().getString(ResIds.StringRes.tipAuthFailed);
					// The detailed reason is shown only when both the error and its description
					// are non-empty; otherwise the generic failure tip stays.
					if (!StringUtils.isEmpty(iAround.getError())
							&& !StringUtils.isEmpty(iAround.getErrorDescription())) {
						// 授权错误
						tip = getResources().getString(ResIds.StringRes.tipAuthFailedWithReason,
								iAround.getErrorDescription());
					}
					showToast(tip);
				}
			} else if (weibo != null) {
				// 接收到了新浪的授权资料
				if (weibo != null && !StringUtils.isEmpty(weibo.getToken())) {
					// 获取授权成功,获取个人信息
					PreferenceHelper.getInstance(this).saveString("login_weibo", weibo.toString());
					loginWithWeibo(weibo);
				} else {
					// 获取授权失败,提示
					showToast("新浪授权失败,请重新尝试.");
				}
			} else if (qq != null) {
				// 接收到了QQ的授权资料
				if (qq != null && !StringUtils.isEmpty(qq.getAccessToken())) {
					// 获取授权成功,获取个人信息
					loginWithQQ(qq);
				} else {
					// 获取授权失败,提示
					showToast("QQ授权失败,请重新尝试.");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the refresh listeners before the activity is torn down, so no onRefreshEvent
		// touches a destroyed view.
		RefreshEventManager.unregisterAll();
		super.onDestroy();
	}

	/**
	 * @category 恢复账号登录状态
	 */
	private void restoreAccountState() {
		// On first run "isSave" is missing, so true is written and remember-password starts
		// switched on.
		if (!PreferenceHelper.getInstance(this).hasKey("isSave")) {
			PreferenceHelper.getInstance(this).saveBoolean("isSave", true);
		}
		rememberPassword = PreferenceHelper.getInstance(this).getBoolean("isSave", false);         // 默认条记住密码
		loginView.getAccountCb().setChecked(rememberPassword);
		String username = PreferenceHelper.getInstance(this).getString("username", "");
		// Read with getSecret to match saveSecret in doLogin; it is shown in the field only when
		// remembering is on.
		String pwd = PreferenceHelper.getInstance(this).getSecret("password", "");
		loginView.getAccountEt().setText(username);
		if (rememberPassword) {
			loginView.getPwdEt().setText(pwd);
		}
		RefreshEventManager.registerListener(this);
	}

	private void bindListeners() {
		loginView.getLoginBtn().setOnClickListener(this);
		loginView.getForgetPwdTv().setOnClickListener(this);
		loginView.getRegisterBtn().setOnClickListener(this);
		loginView.getIaroundIv().setOnClickListener(this);
		loginView.getWeiboIv().setOnClickListener(this);
		loginView.getQqIv().setOnClickListener(this);
		// Unchecking clears the stored password at once, while checking stores nothing; the
		// password is written only after the next successful account login.
		loginView.getAccountCb().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceHelper.getInstance(PlLoginActivity.this).saveBoolean("isSave", isChecked);
				if (!isChecked) {
					PreferenceHelper.getInstance(PlLoginActivity.this).saveString("password", "");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any button action runs.
		hideSoftInput();
		if (v.equals(loginView.getLoginBtn())) {
			// 登陆
			doLogin();
		} else if (v.equals(loginView.getRegisterBtn())) {
			// 注册
			openActivity(this, PlRegisterActivity.class);
		} else if (v.equals(loginView.getForgetPwdTv())) {
			// 忘记密码
			openActivity(this, PlForgetPwdActivity.class);
		} else if (v.equals(loginView.getIaroundIv())) {
			// 遇见授权
			authIAround(true);
		} else if (v.equals(loginView.getWeiboIv())) {
			// 新浪授权
			authWeibo(true);
		} else if (v.equals(loginView.getQqIv())) {
			// QQ goes straight to QQActivity, with no saved-authorization check as the IAround and
			// Weibo buttons have.
			openActivity(this, QQActivity.class);
		}
	}

	/**
	 * @category 执行登录操作
	 */
	private void doLogin() {
		final String username = loginView.getAccountEt().getText().toString();
		final String pwd = loginView.getPwdEt().getText().toString();
		if (validateCredentials(username, pwd)) {
			showProgress("正在登录...");
			// The username is saved before the request, so it is remembered even if the login
			// fails.
			PreferenceHelper.getInstance(PlLoginActivity.this).saveString("username", username);
			// Account login always sends server id "0" and the constant 1.
			String serverId = "0";
			AccountLogic.login(this, username, pwd, serverId, 1, new PayCallback() {
				@Override
				public void onSuccess(BaseResponse response) {
					dismissProgress();
					PreferenceHelper.getInstance(PlLoginActivity.this).saveString("username", username);
					// The password is stored only when remember-password is on when the reply
					// arrives, not when the request was sent.
					if (PreferenceHelper.getInstance(PlLoginActivity.this).getBoolean("isSave", false)) {
						PreferenceHelper.getInstance(PlLoginActivity.this).saveSecret("password", pwd);
					}
					if (response instanceof ResponseLogin) {
						// The login data is read back from GameDataManager, not taken from the
						// response; the typed username is attached and the data saved again.
						ResponseLogin userData = GameDataManager.getUserData(PlLoginActivity.this);
						userData.setUsername(username);
						GameDataManager.saveLoginData(PlLoginActivity.this, userData);
						Logger.i(TAG, "登录数据=" + userData.toString());
						notifyLoginChanged();
					}
				}

				@Override
				public void onFail(int errorCode, final String msg) {
					// Any failure clears the cached game data; an input error also wipes the saved
					// and the typed password.
					GameDataManager.clearCache(PlLoginActivity.this);
					dismissProgress();
					if (ErrorCodes.ERROR_INPUT == errorCode) {
						PreferenceHelper.getInstance(PlLoginActivity.this).saveString("password", "");
						// The field change is posted to the UI thread because the callback's
						// thread is not assumed.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loginView.getPwdEt().setText("");
							}
						});
					}
					showToast(msg);
				}
			});
		}
	}

	/**
	 * @param iAround
	 * @category 使用遇见平台授权资料,向厂商服务器发起登陆请求
	 */
	private void loginWithIAround(final IAround iAround) {
		if (!StringUtils.isEmpty(iAround.getToken())) {
			// Saved login data is cleared before the new login starts.
			GameDataManager.saveLoginData(this, null);
			showProgress("获取个人信息...");
			IAroundAuth.authorize(this, iAround, new AuthCallback() {
				@Override
				public void onSuccess(Object obj) {
					// 请求个人信息成功,发起服务器登陆
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showProgress("正在登录...");
						}
					});
					String serverId;
					ChannelInfo channels = GameDataManager.getChannelInfo();
					// Uses the channel's selected server if there is one, otherwise its default
					// server id; the chosen id is also stored under "appserver_id".
					if (channels != null && channels.getServer() != null) {
						serverId = channels.getServer().getId();
					} else {
						serverId = GameDataManager.getChannelInfo().getDefaultServerId();
					}
					PreferenceHelper.getInstance(PlLoginActivity.this).saveString("appserver_id",
							String.valueOf(serverId));
					AccountLogic.loginByIAround(PlLoginActivity.this, iAround.getOpenId(), iAround.getToken(),
							String.valueOf(serverId), 1, new PayCallback() {
								@Override
								public void onSuccess(BaseResponse response) {
									dismissProgress();
									if (response instanceof ResponseLogin) {
										notifyLoginChanged();
									}
								}

								@Override
								public void onFail(int errorCode, final String msg) {
									Logger.i(TAG, "遇见登录失败");
									dismissProgress();
									showToast(msg);
								}
							});
				}

				@Override
				public void onFail(int errorCode, final String msg) {
					Logger.i(TAG, "获取个人信息失败" + errorCode);
					GameDataManager.clearCache(PlLoginActivity.this);
					dismissProgress();
					// Error code 200006 sends the user back to the IAround authorization screen
					// without offering the saved authorization again.
					if (200006 == errorCode) {
						// 不使用已保存的授权资料,重新进入授权页面
						authIAround(false);
					} else if (!StringUtils.isEmpty(msg)) {
						showToast(msg);
					} else {
						showToast(msg);
					}
				}
			});
		}
	}

	/**
	 * @param ckeckExpires
	 *            是否检查已保存的授权资料过期
	 * 
	 * @category 遇见授权
	 */
	private void authIAround(boolean ckeckExpires) {
		Logger.i(TAG, "进入遇见授权");
		if (ckeckExpires) {
			String iaroundStr = PreferenceHelper.getInstance(this).getString("login_iaround", "");
			if (StringUtils.isEmpty(iaroundStr)) {
				openActivity(this, IAroundActivity.class);
			} else {
				final IAround iAround = new IAround(iaroundStr);
				// Remaining validity in milliseconds, timestamp plus expires minus now. For
				// example, 1,000,000 + 50,000,000 - 5,000,000 = 46,000,000, which is above
				// 43,200,000 (twelve hours), so the dialog offers a direct login. Less time left
				// goes to a fresh authorization.
				long time = iAround.getTimestamp() + iAround.getExpires() - System.currentTimeMillis();
				if (time > 43200000L) {
					showDialog(0, "提示", "选择登录方式.", "直接登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loginWithIAround(iAround);
						}
					}, "切换账号", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openActivity(PlLoginActivity.this, IAroundActivity.class);
						}
					});
				} else {
					openActivity(this, IAroundActivity.class);
				}
			}
		} else {
			openActivity(this, IAroundActivity.class);
		}
	}

	/**
	 * @param weibo
	 * @category 新浪登陆
	 */
	private void loginWithWeibo(final Weibo weibo) {
		if (!StringUtils.isEmpty(weibo.getToken())) {
			GameDataManager.saveLoginData(this, null);
			showProgress("获取微博个人信息...");
			WeiboAuth.authorize(this, weibo, new AuthCallback() {
				@Override
				public void onSuccess(Object obj) {
					if (obj instanceof WeiboUserInfo) {
						WeiboUserInfo info = (WeiboUserInfo) obj;
						// A positive id means the profile was fetched; otherwise the info's error
						// text is shown, or a generic failure if that is empty.
						if (info.getId() > 0) {
							// 请求个人信息成功,发起服务器登陆
							showProgress("正在登录...");
							// Weibo and QQ take the server id from ServerManager, unlike the
							// IAround path, which reads the channel info.
							String serverId = ServerManager.getInstance().getCurrentServerId(PlLoginActivity.this);
							AccountLogic.loginByWeibo(PlLoginActivity.this, weibo.getOpenId(), weibo.getToken(), serverId, 1,
									new PayCallback() {
										@Override
										public void onSuccess(BaseResponse response) {
											dismissProgress();
											notifyLoginChanged();
										}

										@Override
										public void onFail(int errorCode, String msg) {
											dismissProgress();
											showToast(msg);
										}
									});
						} else {
							if (!StringUtils.isEmpty(info.getError())) {
								dismissProgress();
								showToast(info.getError());
							} else {
								dismissProgress();
								showToast("登录失败.");
							}
						}
					}
				}

				@Override
				public void onFail(int errorCode, final String msg) {
					Logger.i(TAG, "获取个人信息失败" + errorCode);
					dismissProgress();
					showToast(msg);
				}
			});
		} else {
			showToast("授权失败,请重新登录.");
		}
	}

	/**
	 * @param ckeckExpires
	 *            是否检查已保存的授权资料过期
	 * 
	 * @category 新浪授权
	 */
	private void authWeibo(boolean ckeckExpires) {
		Logger.i(TAG, "进入新浪授权");
		if (ckeckExpires) {
			String weiboStr = PreferenceHelper.getInstance(this).getString("login_weibo", "");
			if (StringUtils.isEmpty(weiboStr)) {
				openActivity(this, WeiboActivity.class);
			} else {
				final Weibo weibo = new Weibo(weiboStr);
				long time = weibo.getTimestamp() + weibo.getExpires() - System.currentTimeMillis();
				// Unlike IAround, any saved Weibo token with more than 1 ms left is offered for a
				// direct login.
				if (time > 1L) {
					showDialog(0, "提示", "选择登录方式.", "直接登录", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							loginWithWeibo(weibo);
						}
					}, "切换账号", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openActivity(PlLoginActivity.this, WeiboActivity.class);
						}
					});
				} else {
					openActivity(this, WeiboActivity.class);
				}
			}
		}
	}

	/**
	 * @param qq
	 * @category QQ登陆
	 */
	private void loginWithQQ(final QQ qq) {
		// An empty access token stops the login before any request is made.
		if (StringUtils.isEmpty(qq.getAccessToken())) {
			showToast("授权失败,请重新登录.");
		} else {
			// Same pattern as the other providers: clear the saved login, fetch the profile, then
			// log in to the server.
			GameDataManager.saveLoginData(this, null);
			showProgress("获取QQ个人信息...");
			QQAuth.authorize(this, qq, new AuthCallback() {
				@Override
				public void onSuccess(Object obj) {
					showProgress("正在登录...");
					if (obj instanceof QQUserInfo) {
						String serverId = ServerManager.getInstance().getCurrentServerId(PlLoginActivity.this);
						AccountLogic.loginByQQ(PlLoginActivity.this, qq.getOpenId(), qq.getAccessToken(), serverId, 1,
								new PayCallback() {
									@Override
									public void onSuccess(BaseResponse response) {
										dismissProgress();
										notifyLoginChanged();
									}

									@Override
									public void onFail(int errorCode, String msg) {
										dismissProgress();
										showToast(msg);
									}
								});
					}
				}

				@Override
				public void onFail(int errorCode, final String msg) {
					Logger.i(TAG, "获取QQ个人信息失败" + errorCode);
					GameDataManager.clearCache(PlLoginActivity.this);
					dismissProgress();
					showToast(msg);
				}
			});
		}
	}

	/**
	 * @category 通知登陆状态发生变化
	 */
	private void notifyLoginChanged() {
		// Broadcasts the login change, tells the platform the login succeeded, then closes this
		// screen; every successful login path ends here.
		RefreshEventManager.notifyRefresh(RefreshType.tab_log_change);
		CwPlatform.getInstance().notifyLoginSuccess(this);
		finish();
	}

	/**
	 * @param username
	 * @param pwd
	 * @return 校验用户账号，密码
	 */
	private boolean validateCredentials(String username, String pwd) {
		// Checks run in order and only the first failure's message is shown. For example, username
		// "abc12" (5 characters) fails with the length tip before the password is looked at.
		boolean flag = true;
		String tip = "";
		if (StringUtils.isEmpty(username)) {
			tip = "账号不能为空.";
			flag = false;
		} else if (username.length() < 6) {
			tip = "账号不能小于6位.";
			flag = false;
		} else if (StringUtils.isEmpty(pwd)) {
			tip = "密码不能为空.";
			flag = false;
		} else if (pwd.length() < 6) {
			tip = "密码不能小于6位.";
			flag = false;
		}
		if (flag) {
			// 密码是否存在非单字节字符
			char[] pwds = pwd.toCharArray();
			// Any password character above 0xff, such as a CJK character, is rejected as a format
			// error.
			for (char c : pwds) {
				// 判断字符是否超出0xff
				if (c > 0xff) {
					tip = "密码格式错误.";
					flag = false;
					break;
				}
			}
		}
		if (!flag) {
			showToast(tip);
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first back press (repeat count 0) opens the platform screen and finishes this
		// one; repeats from a held key go to the default handling.
		if ((KeyEvent.KEYCODE_BACK == keyCode) && (event.getRepeatCount() == 0)) {
			// 处理返回事件
			PlatformActivity.startPlatform(this);
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onRefreshEvent(RefreshType refreshType) {
		// Any refresh event clears the password field, posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loginView.getPwdEt().setText("");
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself hide the keyboard, then default handling
		// continues.
		hideSoftInput();
		return super.onTouchEvent(event);
	}
}
