/*
 * Keeps a semicolon-separated action log in a file on external storage and drives the SDK calls a
 * game makes. Each public entry point first records its action string through writeLog, then
 * either forwards to the channel object chosen on first use by getPlatform(ctx) or starts a server
 * request through SuperSdkUtil whose answer arrives in one of the nested Callback classes. Those
 * callbacks update the shared flags (initFlag, initialized, payFlag, bindFlag), hide the loading
 * view and post the game's listener onto the activity's UI thread. Login and pay need a finished
 * init and otherwise only show a toast. The log can be read back and compared against the full
 * action list to find calls the game never made.
 */
package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.mibetia.supersdk.activity.NoticeActivity;
import cn.mibetia.supersdk.activity.RegisterActivity;
import cn.mibetia.supersdk.channel.SuperThirdSdk;
import cn.mibetia.supersdk.common.SdkConfig;
import cn.mibetia.supersdk.listener.ActionListener;
import cn.mibetia.supersdk.listener.PhoneCodeListener;
import cn.mibetia.supersdk.listener.ResultCallback;
import cn.mibetia.supersdk.loading.LoadingManager;
import cn.mibetia.supersdk.loading.LoadingTips;
import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperNearbyUserListener;
import cn.mibetia.supersdk.open.SuperPayListener;
import cn.mibetia.supersdk.open.SuperQueryRoleBindDataListener;
import cn.mibetia.supersdk.open.SuperRoleBindInfo;
import cn.mibetia.supersdk.open.SuperRoleBindListener;
import cn.mibetia.supersdk.open.SuperShareListener;
import cn.mibetia.supersdk.openinternal.Callback;
import cn.mibetia.supersdk.openinternal.LogUtil;
import cn.mibetia.supersdk.openinternal.Response;
import cn.mibetia.supersdk.openinternal.ResponseInit;
import cn.mibetia.supersdk.openinternal.ResponseOrder;
import cn.mibetia.supersdk.openinternal.SdkOfThirdPartner;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.response.PhoneCodeResponse;
import cn.mibetia.supersdk.response.RoleBindResponse;
import cn.mibetia.supersdk.ui.NoticeDialog;
import cn.mibetia.supersdk.ui.RoleBindDialog;
import cn.mibetia.supersdk.ui.UpdateDialogView;
import cn.mibetia.supersdk.util.ErrorCodeUtil;
import cn.mibetia.supersdk.util.PreferenceHelper;
import cn.mibetia.supersdk.util.StringUtil;

import com.cw.platform.util.ApkProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Records SDK action entries in a file at the root of external storage. Every write is skipped
 * unless SdkConfig.runMode is 1055. It also runs the Super SDK's flows, which SuperPlatform
 * forwards here, and records each of the game's calls as an action.
 */
public class SdkLogFile {

	/**
	 * Tag for the Log.d line each written entry produces and for the LogUtil messages of the
	 * nested callbacks.
	 */
	public static final String TAG = "SuperSdkFileUtil";

	/*********
	 * sdk 接口 常量
	 *****************************/
	public static final String ACTION_INIT = "1.init    初始化动作";
	/**
	 * Every action string starts with its 1-based number and a dot, and holds no underscore;
	 * getMissingActions parses the text before the first dot as the slot number and the text
	 * before the first underscore as the name, so a new action must keep both shapes.
	 */
	public static final String ACTION_LOGIN = "2.login    登录动作";
	public static final String ACTION_PAY = "3.pay    支付动作";
	public static final String ACTION_ENTER_PLATFORM = "4.enterPlatform    进入 平台";
	public static final String ACTION_LOGOUT = "5.logout    登出接口";
	public static final String ACTION_COLLECT_DATA = "6.collectDate    游戏数据采集";

	public static final String ACTION_ON_CREATE = "7.onCreate    生命周期onCreate";
	public static final String ACTION_ON_RESUME = "8.onResume    生命周期onResume";
	public static final String ACTION_ON_PAUSE = "9.onPause    生命周期onPause";
	public static final String ACTION_ON_START = "10.onStart    生命周期onStart";
	public static final String ACTION_ON_RESTART = "11.onRestart    生命周期onRestart";
	public static final String ACTION_ON_STOP = "12.onStop    生命周期onStop";
	public static final String ACTION_ON_DESTROY = "13.onDestroy    生命周期onDestroy";

	public static final String ACTION_SWITCH_ACCOUNT = "14.switchAccount    切换账号";
	public static final String ACTION_IS_HAS_PLATFORM = "15.isHasPlatform    是否有平台标识";
	public static final String ACTION_IS_HAS_SWITCH_ACCOUNT = "16.isHasSwitchAccount    是否有切换账号标识";

	public static final String ACTION_ENTER_SHARE_BOARD = "17.enterShareBoardView    分享面板";
	public static final String ACTION_REGISTER_SHARE_SHAKE = "18.registerShareShake    注册摇一摇";
	public static final String ACTION_UNREGISTER_SHARE_SHAKE = "19.unregisterShareShake    注销摇一摇";
	public static final String ACTION_IS_HAS_SHARE_BOARD = "20.isHasShareBoard    是否有分享按钮";

	public static final String ACTION_IS_HAS_THIRD_NEARBY_USER = "21.isHasThirdNearbyUser    是否有第三方附近用户";
	public static final String ACTION_ENTRY_THIRD_NEARBY_USER = "22.entryThirdNearbyUser    附近用户";

	public static final String ACTION_SET_SHARE_PIC = "23.setSharePic    设置分享图片";
	public static final String ACTION_SET_QQ_SHARE_PIC = "24.setQQSharePic    设置QQ分享图片";
	public static final String ACTION_SET_SHARE_CONTENT = "25.setShareContent    设置分享内容";

	public static final String ACTION_EXIT = "26.EXIT    退出接口";

	public static final String ACTION_BIND_ROLE = "27.bindRole    角色绑定接口";
	public static final String ACTION_CHECK_BIND_VALID = "28.checkBindValid    查询角色绑定有效性接口";

	/**
	 * Evaluates to 28, the size of the list getActionNames builds. getMissingActions sizes its
	 * slot array with it, so a new action needs its constant, the next number in its text and an
	 * entry in that list, all together.
	 */
	public static final int ACTION_COUNT = SdkLogFile.getInstance()
			.getActionNames().size();
	/******** sdk 接口 常量结束 *********************************/

	private static final String ENTRY_SEPARATOR = ";";
	/**
	 * Splits the action text from its timestamp, so an entry reads "<action>_<yyyy-MM-dd
	 * HH:mm:ss>;".
	 */
	private static final String FIELD_SEPARATOR = "_";
	/**
	 * Appended to the canonical external storage path, hence the leading slash.
	 */
	public static final String LOG_FILE_NAME = "/supersdk.bin";

	/**
	 * Filled by getAppName on each successful lookup and read only there.
	 */
	private static PackageInfo appPackageInfo;

	public static SdkLogFile instance = null;

	private ArrayList<String> actionNames = null;

	/**
	 * Starts true, so the first write in a process empties the file; clear turns it off, so every
	 * later write appends.
	 */
	public static Boolean shouldClearOnWrite = true;

	/**
	 * Lets writeLog print the app name only once per process, on the first call that passes a
	 * context.
	 */
	public static Boolean needLogAppName = true;

	private SdkLogFile() {
	}

	/**
	 * Synchronized, so threads racing on the first call still share one object.
	 */
	public synchronized static SdkLogFile getInstance() {
		if (instance == null) {
			instance = new SdkLogFile();
		}
		return instance;
	}

	/**
	 * Returns the entries in file order with their timestamps kept. The list is empty when storage
	 * is not mounted (a toast is posted to the UI thread if act is given), when the file is empty,
	 * and when anything throws, such as a missing file.
	 */
	public static ArrayList<String> readRecords(final Activity act) {
		ArrayList<String> arrayList = new ArrayList<String>();
		BufferedReader br = null;
		try {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (act != null) {
					act.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(act, "没有检查到sd卡",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				return arrayList;
			}
			// Storage root; the file sits directly in it.
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取跟目录
			FileInputStream fis = new FileInputStream(
					sdCardDir.getCanonicalPath() + LOG_FILE_NAME);
			br = new BufferedReader(new InputStreamReader(fis));
			StringBuilder sb = new StringBuilder("");
			String str = null;
			// readLine drops line breaks and the lines are joined with nothing between them, so
			// only ";" separates entries.
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			String recordStr = sb.toString();
			// An empty file would otherwise split into one empty entry.
			if (recordStr == null || "".equals(recordStr)) {
				return arrayList;
			}
			// split drops the empty string after the final ";", so "1.init..._t1;2.login..._t2;"
			// yields exactly two entries.
			String[] temp = recordStr.split(ENTRY_SEPARATOR);
			for (int i = 0; i < temp.length; i++) {
				arrayList.add(temp[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return arrayList;
	}

	/**
	 * Truncates the file to zero length, creating it if absent.
	 */
	public static void clear() {
		// Turned off before the storage check, so even a failed clear stops later writes from
		// clearing again.
		setShouldClearOnWrite(false);
		FileWriter fw = null;
		try {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return;
			}
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取跟目录
			File targetFile = new File(sdCardDir.getCanonicalPath()
					+ LOG_FILE_NAME);
			// Opening a FileWriter without append mode already truncates; writing "" adds nothing.
			fw = new FileWriter(targetFile);
			fw.write("");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Passing true makes the next write empty the file before appending.
	 */
	public static void setShouldClearOnWrite(Boolean clearFlag) {
		shouldClearOnWrite = clearFlag;
	}

	/**
	 * Appends one entry, in the shape described at FIELD_SEPARATOR, and echoes it to logcat.
	 * Nothing is written unless runMode is 1055, and every failure is only printed.
	 */
	public static void write(String content) {
		if (SdkConfig.runMode != 1055) {
			return;
		}
		// A new formatter per call, so concurrent writers never share one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		content = content + FIELD_SEPARATOR + sdf.format(new Date())
				+ ENTRY_SEPARATOR;
		RandomAccessFile raf = null;
		try {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return;
			}
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取跟目录
			File targetFile = new File(sdCardDir.getCanonicalPath()
					+ LOG_FILE_NAME);
			// Must run before the length is read below, so the seek lands at 0 after a clear.
			if (shouldClearOnWrite) {
				SdkLogFile.clear();
			}
			// Mode "rw" creates the file if it does not exist yet.
			raf = new RandomAccessFile(targetFile, "rw");
			// append at the end of the file
			raf.seek(targetFile.length());
			// Bytes in the platform default charset, the same one readRecords decodes with.
			raf.write(content.getBytes());
			Log.d(TAG, content);
			raf.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Built once, then the same list is returned to every caller. It is in action-number order,
	 * because getMissingActions names slot i (action number i + 1) by entry i.
	 */
	public ArrayList<String> getActionNames() {
		// Built lazily on first call; order here is the action-number order, entry i being action
		// i + 1.
		if (this.actionNames == null) {
			this.actionNames = new ArrayList<String>();
			// 用户行为
			this.actionNames.add(ACTION_INIT);
			this.actionNames.add(ACTION_LOGIN);
			this.actionNames.add(ACTION_PAY);
			this.actionNames.add(ACTION_ENTER_PLATFORM);
			this.actionNames.add(ACTION_LOGOUT);
			this.actionNames.add(ACTION_COLLECT_DATA);
			// 生命周期
			this.actionNames.add(ACTION_ON_CREATE);
			this.actionNames.add(ACTION_ON_RESUME);
			this.actionNames.add(ACTION_ON_PAUSE);
			this.actionNames.add(ACTION_ON_START);
			this.actionNames.add(ACTION_ON_RESTART);
			this.actionNames.add(ACTION_ON_STOP);
			this.actionNames.add(ACTION_ON_DESTROY);
			// 切换账号
			this.actionNames.add(ACTION_SWITCH_ACCOUNT);
			// 功能标示
			this.actionNames.add(ACTION_IS_HAS_PLATFORM);
			this.actionNames.add(ACTION_IS_HAS_SWITCH_ACCOUNT);
			// 分享面板
			this.actionNames.add(ACTION_ENTER_SHARE_BOARD);
            this.actionNames.add(ACTION_REGISTER_SHARE_SHAKE);
            this.actionNames.add(ACTION_UNREGISTER_SHARE_SHAKE);
			this.actionNames.add(ACTION_IS_HAS_SHARE_BOARD);
			// 第三方附近用户
			this.actionNames.add(ACTION_IS_HAS_THIRD_NEARBY_USER);
			this.actionNames.add(ACTION_ENTRY_THIRD_NEARBY_USER);

			// 分享内容
			this.actionNames.add(ACTION_SET_SHARE_PIC);
			this.actionNames.add(ACTION_SET_QQ_SHARE_PIC);
			this.actionNames.add(ACTION_SET_SHARE_CONTENT);
			// 游戏退出
			this.actionNames.add(ACTION_EXIT);

			//角色绑定接口
			this.actionNames.add(ACTION_BIND_ROLE);
			this.actionNames.add(ACTION_CHECK_BIND_VALID);

		}
		return this.actionNames;
	}

	/**
	 * Keeps the first occurrence of each element in original order, comparing with equals; for
	 * example [a, b, a, c] gives [a, b, c]. Each element is checked against the whole result, so
	 * time grows with the square of the size.
	 */
	public static ArrayList distinct(ArrayList al) {
		ArrayList<Object> newAl = new ArrayList<Object>();
		Iterator it = al.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (!newAl.contains(obj)) {
				newAl.add(obj);
			}
		}
		return newAl;
	}

	/**
	 * Returns the entries of the first list that do not occur in the second, e.g. [a, b, c] minus
	 * [b] gives [a, c]; removeAll drops every copy of a match.
	 */
	public static ArrayList<String> difference(
			ArrayList<String> allSuperSdkList, ArrayList<String> cpSuperSdkList) {
		ArrayList<String> result = new ArrayList<String>();
		// Either list null gives null, not an empty list.
		if(allSuperSdkList == null || cpSuperSdkList == null){
			return null;
		}
		result.addAll(allSuperSdkList);
		result.removeAll(cpSuperSdkList);
		return result;
	}

	/**
	 * @return 返回一个未使用sdk的接口名称List<String>
	 */
	public static ArrayList<String> getMissingActions(
			ArrayList<String> allSuperSdkList) {
		// Record "2.login    登录动作_<time>" splits on "." to "2", giving slot 1, and on "_" to
		// "2.login    登录动作", which fills that slot. After all records, each slot still empty
		// yields the action name at the same index. A null list returns all 28 names; repeated
		// records just refill their slot. A record whose leading text is not a number, or whose
		// number falls outside 1 to ACTION_COUNT, throws here uncaught.
		ArrayList<String> retArrayList = new ArrayList<String>();
		String[] apiArrayStr = new String[ACTION_COUNT];
		if (allSuperSdkList != null) {
			for (int i = 0; i < allSuperSdkList.size(); i++) {
				String record = allSuperSdkList.get(i);
				String[] strIndex = record.split("\\.");
				String[] funName = record.split(FIELD_SEPARATOR);
				int index = Integer.parseInt(strIndex[0]) - 1;
				apiArrayStr[index] = funName[0];
			}
		}
		// toArray fills and returns the array it is given when that array is large enough, which
		// it is here.
		String[] allApi = SdkLogFile.getInstance().getActionNames()
				.toArray(new String[SdkLogFile.ACTION_COUNT]);
		// Walks slots in action-number order, so the result is ordered the same way.
		for (int i = 0; i < apiArrayStr.length; i++) {
			if (apiArrayStr[i] == null
					|| StringUtil.isEmpty(apiArrayStr[i])) {
				retArrayList.add(allApi[i]);
			}
		}
		return retArrayList;
	}

	/**
	 * Returns the app's label, "" for a null or non-Activity context or an unexpected failure, and
	 * null when the package lookup fails.
	 */
	public static String getAppName(Context ctx) {
		String name = "";
		Activity act = null;
		if (ctx != null) {
			try {
				// A non-Activity context throws ClassCastException here, which is caught and
				// leaves act null.
				act = (Activity) ctx;
			} catch (Exception e) {
				Log.e(TAG, "传入的并非当前的act==" + ctx.getClass());
			}
			if (act != null) {
				try {
					appPackageInfo = act.getPackageManager().getPackageInfo(
							act.getApplication().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(TAG, "NameNotFoundException");
					// This case returns null, unlike the "" of the other failure paths.
					return null;
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					return "";
				}
				name = appPackageInfo.applicationInfo.loadLabel(
						act.getPackageManager()).toString();

			}
		}
		return name;
	}

	/**
	 * Same runMode gate as write, so outside that mode not even the app name is printed.
	 */
	public static void writeLog(String content, Context ctx) {
		if (SdkConfig.runMode != 1055) {
			return;
		}
		SdkLogFile.write(content);
		// Calls without a context leave the flag set, so the name is printed by the first call
		// that has one.
		if (ctx != null && needLogAppName) {

			Log.d(TAG, getAppName(ctx));
			needLogAppName = false;
		}
	}

	/******** Super SDK flows: SuperPlatform forwards the game's calls here *********/

	private SdkOfThirdPartner platform;
	/**
	 * Set before the activation request and cleared when init fails or the channel's init answers;
	 * while set, further init calls return without answering.
	 */
	private boolean initFlag = false; // init started and not finished
	/**
	 * Set only by the channel's init success; login and pay check it.
	 */
	private boolean initialized = false;
	/**
	 * Set on a normal login and cleared when the channel asks the game to switch account.
	 */
	private boolean loginFlag = false;
	/**
	 * Cleared by OrderCallback on either answer, before the channel's pay starts.
	 */
	private boolean payFlag = false; // order request running
	/**
	 * Cleared by RoleBindQuery on every query outcome.
	 */
	private boolean bindFlag = false; // role binding query running
	/**
	 * The activity last given to showLoading; hideLoading hides on it even when called from a
	 * callback without one.
	 */
	private Activity loadingActivity;
	/**
	 * Replaced on each login call; the relayed results and loginAfterRegister go through whichever
	 * relay is current.
	 */
	private SuperLoginListener loginRelay;
	private Runnable relayed; // the relay's last result, handed on again when no conversion is needed
	/**
	 * Set by bindRole and handed to the bind dialog by doRoleBind, so only the latest bindRole's
	 * listener receives bind results.
	 */
	private SuperRoleBindListener roleBindListener;
	/**
	 * The last update dialog shown; checkAndInit opens no second one while it is still showing.
	 */
	private Dialog updateDialog;

	static String getTag() {
		return TAG;
	}

	/**
	 * Does not choose a channel, so it returns null until some method with a context has called
	 * getPlatform(ctx); init does this first.
	 */
	SdkOfThirdPartner getPlatform() {
		return platform;
	}

	/**
	 * The channel is chosen from the settings at the first call that has a context.
	 */
	private SdkOfThirdPartner getPlatform(Context ctx) {
		if (platform == null) {
			platform = SuperThirdSdk.getPlatform(ctx);
		}
		return platform;
	}

	void setInitFlag(boolean initFlag) {
		this.initFlag = initFlag;
	}

	void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	void setLoginFlag(boolean loginFlag) {
		this.loginFlag = loginFlag;
	}

	void setPayFlag(boolean payFlag) {
		this.payFlag = payFlag;
	}

	void setBindFlag(boolean bindFlag) {
		this.bindFlag = bindFlag;
	}

	/**
	 * Reads the field directly, so a channel must already be chosen.
	 */
	public int getTpUid() {
		return platform.getThirdPartnerId();
	}

	/**
	 * Posted to the UI thread, so callers on any thread may use it.
	 */
	private void showLoading(Activity activity) {
		loadingActivity = activity;
		activity.runOnUiThread(new ShowLoading(this, activity));
	}

	/**
	 * Does nothing before the first showLoading; the activity is kept afterwards, so later calls
	 * hide on it again.
	 */
	void hideLoading() {
		final Activity activity = loadingActivity;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingManager.getInstance(activity).hide();
				}
			});
		}
	}

	/**
	 * The channel's float view follows its onResume and onPause, and only channels that report
	 * float support are asked.
	 */
	public void showFloat(Activity activity) {
		if (getPlatform().isSupportFloat()) {
			getPlatform().onResume(activity);
		}
	}

	public void hideFloat(Activity activity) {
		if (getPlatform().isSupportFloat()) {
			getPlatform().onPause(activity);
		}
	}

	/**
	 * A Super SDK server activation request, then the init request (doInit), the update check
	 * and the channel's init. A second init after success answers at once.
	 */
	public void init(Activity activity, InitInfo info, SuperInitListener listener) {
		// Recorded before the state checks, so repeated or dropped calls still leave a log entry.
		writeLog(ACTION_INIT, activity);
		getPlatform(activity);
		// A repeat call after success answers straight away; InitDone calls the listener without a
		// null check.
		if (initialized) {
			activity.runOnUiThread(new InitDone(this, listener));
			return;
		}
		// A call made while init is running is dropped and its listener never hears back.
		if (initFlag) {
			return;
		}
		// Set before the request goes out, so a second call before the answer returns at the check
		// above.
		setInitFlag(true);
		// ActiveCallback goes on to doInit whether activation succeeds or fails.
		SuperSdkUtil.active(activity, info, new ActiveCallback(this, activity, info, listener));
	}

	/**
	 * The init answer reaches InitCallback, which saves it and runs the update check.
	 */
	void doInit(Activity activity, InitInfo info, SuperInitListener listener) {
		SuperSdkUtil.init(activity, info, new InitCallback(this, activity, listener, info));
	}

	/**
	 * Compares the init answer's version with the game's version code. When it is newer the update
	 * dialog opens: quit (501), not now (502, not offered for a forced update) or download and
	 * install (502, or 503 for a forced update). Otherwise the callback gets 500. With forceOnly
	 * only a forced update opens the dialog.
	 */
	void checkAndInit(final Activity activity, boolean forceOnly, final ResultCallback callback) {
		// Reads the answer InitCallback saved; onResume only calls here once one exists.
		final ResponseInit init = SdkManager.get().getInit(activity);
		// Server version 12 against versionCode 11 opens the dialog; versions 11 and 11 give 500.
		// A versionCode of 0 after a failed lookup makes any positive server version newer.
		if (init.getVersion() <= getVersionCode(activity) || (forceOnly && !init.isForceUpdate())) {
			callback.callback(500, "已是最新版本");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An open dialog makes this call return without calling back, so its callback is
				// never answered.
				if (updateDialog != null && updateDialog.isShowing()) {
					return;
				}
				final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
				final UpdateDialogView view = new UpdateDialogView(activity);
				view.getUpdateContentTv().setText(init.getUpdateContent());
				view.getCenterBtn().setText("更新");
				view.getCenterBtn().setVisibility(View.VISIBLE);
				// A forced update hides the "not now" button, leaving only quit and update.
				if (init.isForceUpdate()) {
					view.getRightBtn().setVisibility(View.GONE);
				}
				// 501 is not handled by InitCallback, so after quitting the channel init never
				// starts and initFlag stays set.
				view.getLeftBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						callback.callback(501, "退出游戏");
						activity.finish();
					}
				});
				// InitCallback treats 502 like 500 and goes on with the channel's init.
				view.getRightBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						callback.callback(502, "暂不更新");
					}
				});
				// Each tap starts a new download; the button is disabled until one fails.
				view.getCenterBtn().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downloadUpdate(activity, init, view, dialog, callback);
					}
				});
				// Not cancelable, so the back key cannot close it without one of the three
				// answers.
				dialog.setCancelable(false);
				dialog.setContentView(view);
				// Kept so a later check, such as the one from onResume, finds it still showing.
				updateDialog = dialog;
				dialog.show();
			}
		});
	}

	/**
	 * versionCode of the running package, or 0 when the lookup fails.
	 */
	private static int getVersionCode(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Downloads the new package with the progress in the dialog, then hands it to the installer.
	 */
	private void downloadUpdate(final Activity activity, final ResponseInit init, final UpdateDialogView view,
			final Dialog dialog, final ResultCallback callback) {
		// Swaps the update text for the progress bar and disables the button while the download
		// runs.
		view.getUpdateContentTv().setVisibility(View.GONE);
		view.getProgressLayout().setVisibility(View.VISIBLE);
		view.getCenterBtn().setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The same file in the app's cache directory each time, so a retry overwrites the
				// previous attempt.
				final File apk = new File(activity.getCacheDir(), "update.apk");
				boolean done = false;
				try {
					// Runs on its own thread because network access is not allowed on the UI
					// thread.
					HttpURLConnection conn = (HttpURLConnection) new URL(init.getUpdateUrl()).openConnection();
					long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					long read = 0;
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						read += n;
						// Computed in long before the cast, so large files do not overflow:
						// 3,000,000 of 6,000,000 bytes gives 300,000,000 / 6,000,000 = 50. An
						// unknown length (getContentLength gives -1) keeps the bar at 0.
						final int progress = total > 0 ? (int) (read * 100 / total) : 0;
						// Progress views may only change on the UI thread, so each chunk posts its
						// own update.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								view.getDownloadBar().setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					LogUtil.i(TAG, "update download failed: " + e);
				}
				// The lambda-style runnable needs an effectively final copy of done.
				final boolean ok = done;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On failure the dialog stays open with the button enabled again, so the
						// player can retry.
						if (!ok) {
							view.getTipTv().setText("下载失败，请重试");
							view.getCenterBtn().setEnabled(true);
							return;
						}
						dialog.dismiss();
						// Hands the downloaded file to the install intent ApkProvider builds.
						activity.startActivity(ApkProvider.installIntent(activity, apk));
						// 503 is left unhandled by InitCallback, so init stays unfinished and
						// onResume shows the forced dialog again; 502 lets init continue.
						callback.callback(init.isForceUpdate() ? 503 : 502, "正在安装");
					}
				});
			}
		}).start();
	}

	/**
	 * Checks the init state first: before a successful init only the "not initialised" toast
	 * shows.
	 */
	public void login(Activity activity, SuperLoginListener listener) {
		// Recorded even when init has not finished.
		writeLog(ACTION_LOGIN, activity);
		if (!initialized) {
			activity.runOnUiThread(new NotInitToast(this, activity));
			return;
		}
		// Each override stores a replay of the same result in relayed before the normal handling,
		// because that handling may reach handleSwitchAccount, which takes relayed at once. The
		// replay reads the loginRelay field when it runs, so it goes through whichever relay is
		// current then.
		loginRelay = new LoginRelay(this, activity, listener) {
			@Override
			public void onLoginSuccess(final SuperLogin login) {
				relayed = new Runnable() {
					@Override
					public void run() {
						loginRelay.onLoginSuccess(login);
					}
				};
				super.onLoginSuccess(login);
			}

			@Override
			public void onLoginFail(final String msg) {
				relayed = new Runnable() {
					@Override
					public void run() {
						loginRelay.onLoginFail(msg);
					}
				};
				super.onLoginFail(msg);
			}

			@Override
			public void onSwitchAccountSuccess(final SuperLogin login) {
				relayed = new Runnable() {
					@Override
					public void run() {
						loginRelay.onSwitchAccountSuccess(login);
					}
				};
				super.onSwitchAccountSuccess(login);
			}
		};
		// getPlatform() without a context is enough here because init, which passed the check
		// above, already chose the channel.
		getPlatform().login(activity, loginRelay);
	}

	/**
	 * The Super SDK server numbers the order, then the channel's pay runs with it.
	 */
	public void pay(Activity activity, PayInfo info, SuperPayListener listener) {
		// The game's listener hears back only through OrderCallback and PayHandler.
		writeLog(ACTION_PAY, activity);
		if (!initialized) {
			activity.runOnUiThread(new NotInitToast(this, activity));
			return;
		}
		// A call made while an order request runs is dropped and its listener never hears back.
		if (payFlag) {
			return;
		}
		setPayFlag(true);
		showLoading(activity);
		// new Handler() binds to the calling thread's Looper and throws on a thread without one,
		// so pay must be called from a Looper thread such as the UI thread; the channel's pay then
		// starts on that thread.
		PayHandler handler = new PayHandler(this, info, activity, listener);
		SuperSdkUtil.order(activity, info, new OrderCallback(this, handler, activity, listener));
	}

	public void logout(Activity activity, SuperLogoutListener listener) {
		writeLog(ACTION_LOGOUT, activity);
		// Logout is forwarded without an init check.
		getPlatform(activity).logout(activity, new LogoutRelay(this, listener, activity));
	}

	public void exit(Activity activity) {
		writeLog(ACTION_EXIT, activity);
		getPlatform(activity).exit(activity);
	}

	public void collectData(Activity activity, CollectInfo info) {
		writeLog(ACTION_COLLECT_DATA, activity);
		getPlatform(activity).collectData(activity, info);
	}

	public void enterPlatform(Activity activity) {
		writeLog(ACTION_ENTER_PLATFORM, activity);
		getPlatform(activity).enterPlatform(activity);
	}

	public void switchAccount(Activity activity) {
		writeLog(ACTION_SWITCH_ACCOUNT, activity);
		getPlatform(activity).switchAccount(activity);
	}

	/**
	 * These flag queries and the share setters below use the field directly, so a channel must
	 * already be chosen by a call that took a context.
	 */
	public boolean isHasPlatform() {
		writeLog(ACTION_IS_HAS_PLATFORM, null);
		return platform.isHasPlatform();
	}

	public boolean isHasSwitchAccount() {
		writeLog(ACTION_IS_HAS_SWITCH_ACCOUNT, null);
		return platform.isHasSwitchAccount();
	}

	public boolean isHasShareBoard() {
		writeLog(ACTION_IS_HAS_SHARE_BOARD, null);
		return platform.isHasShareBoard();
	}

	public boolean isHasThirdNearbyUser() {
		writeLog(ACTION_IS_HAS_THIRD_NEARBY_USER, null);
		return platform.isHasThirdNearbyUser();
	}

	/**
	 * The share relays cast the context to Activity when a result arrives, so ctx must be an
	 * Activity whenever a listener is given.
	 */
	public void enterShareBoardView(Context ctx, int shareType, String textContent, SuperShareListener listener) {
		writeLog(ACTION_ENTER_SHARE_BOARD, ctx);
		getPlatform(ctx).enterShareBoardView(ctx, shareType, textContent, new ShareBoardRelay(this, listener, ctx));
	}

	public void registerShareShake(Context ctx, int shareType, String textContent, SuperShareListener listener) {
		writeLog(ACTION_REGISTER_SHARE_SHAKE, ctx);
		getPlatform(ctx).registerShareShake(ctx, shareType, textContent, new ShareShakeRelay(this, listener, ctx));
	}

	public void unregisterShareShake(Context ctx) {
		writeLog(ACTION_UNREGISTER_SHARE_SHAKE, ctx);
		getPlatform(ctx).unregisterShareShake(ctx);
	}

	public void entryThirdNearbyUser(Context ctx, SuperNearbyUserListener listener) {
		writeLog(ACTION_ENTRY_THIRD_NEARBY_USER, ctx);
		getPlatform(ctx).entryThirdNearbyUser(ctx, new NearbyUserRelay(this, listener, ctx));
	}

	public void setSharePic(Bitmap bm) {
		writeLog(ACTION_SET_SHARE_PIC, null);
		platform.setSharePic(bm);
	}

	public void setQQSharePic(String imgUrl) {
		writeLog(ACTION_SET_QQ_SHARE_PIC, null);
		platform.setQQSharePic(imgUrl);
	}

	public void setShareContent(String content) {
		writeLog(ACTION_SET_SHARE_CONTENT, null);
		platform.setShareContent(content);
	}

	/**
	 * The lifecycle calls choose the channel too, so they may run before init.
	 */
	public void onCreate(Context ctx) {
		writeLog(ACTION_ON_CREATE, ctx);
		getPlatform(ctx).onCreate(ctx);
	}

	public void onStart(Context ctx) {
		writeLog(ACTION_ON_START, ctx);
		getPlatform(ctx).onStart(ctx);
	}

	public void onRestart(Context ctx) {
		writeLog(ACTION_ON_RESTART, ctx);
		getPlatform(ctx).onRestart(ctx);
	}

	/**
	 * Also shows a forced update again while it keeps init from finishing (the player came back
	 * without installing it).
	 */
	public void onResume(Context ctx) {
		writeLog(ACTION_ON_RESUME, ctx);
		getPlatform(ctx).onResume(ctx);
		// Init still running but not finished, after an answer was saved, is the state a forced
		// update leaves behind; forceOnly keeps an optional update from showing again here.
		if (initFlag && !initialized && ctx instanceof Activity
				&& SdkManager.get().getInit((Activity) ctx) != null) {
			// The result is discarded: with the forced dialog only quit (501) or install (503) can
			// answer, and neither goes on with init.
			checkAndInit((Activity) ctx, true, new IgnoreResult(this));
		}
	}

	public void onPause(Context ctx) {
		writeLog(ACTION_ON_PAUSE, ctx);
		getPlatform(ctx).onPause(ctx);
	}

	public void onStop(Context ctx) {
		writeLog(ACTION_ON_STOP, ctx);
		getPlatform(ctx).onStop(ctx);
	}

	public void onDestroy(Context ctx) {
		writeLog(ACTION_ON_DESTROY, ctx);
		getPlatform(ctx).onDestroy(ctx);
	}

	/**
	 * Forwarded without a log entry; there is no action constant for it.
	 */
	public void onNewIntent(Context ctx, Intent intent) {
		getPlatform(ctx).onNewIntent(ctx, intent);
	}

	/**
	 * Queries the role's binding, then opens the bind screen (doRoleBind).
	 */
	public void bindRole(Activity activity, SuperRoleBindInfo info, SuperRoleBindListener listener) {
		writeLog(ACTION_BIND_ROLE, activity);
		// A call made while a query runs is dropped and its listener is not stored.
		if (bindFlag) {
			return;
		}
		setBindFlag(true);
		// Stored before the query so doRoleBind can hand it to the dialog later.
		roleBindListener = listener;
		showLoading(activity);
		// RoleQueryCallback posts the query result onto the UI thread, where RoleBindQuery clears
		// the flag, hides loading and opens the dialog.
		SuperSdkUtil.queryRoleBind(activity, info,
				new RoleQueryCallback(this, new RoleBindQuery(this, activity, info, listener), activity));
	}

	public void checkBindValid(Activity activity, SuperRoleBindInfo info, SuperQueryRoleBindDataListener listener) {
		writeLog(ACTION_CHECK_BIND_VALID, activity);
		// No flag and no loading view, so overlapping calls each get their own answer, on the UI
		// thread.
		SuperSdkUtil.queryRoleBind(activity, info, new RoleQueryCallback(this, listener, activity));
	}

	/**
	 * Runs on the UI thread (the query's answer is posted there).
	 */
	void doRoleBind(Activity activity, SuperRoleBindInfo info, boolean alreadyBound) {
		// The dialog is given the listener from the latest bindRole.
		new RoleBindDialog(activity, info, alreadyBound, roleBindListener).show();
	}

	public void getPhoneCode(Context ctx, String phone, PhoneCodeListener listener) {
		// PhoneCodeCallback casts ctx to Activity to post the answer, so ctx must be an Activity
		// when a listener is given.
		SuperSdkUtil.phoneCode(ctx, phone, new PhoneCodeCallback(this, listener, ctx));
	}

	public void roleBind(Context ctx, SuperRoleBindInfo info, String oldPhone, String phone, String code,
			ActionListener listener) {
		SuperSdkUtil.roleBind(ctx, info, oldPhone, phone, code, new RoleBindCallback(this, listener, ctx));
	}

	/**
	 * Account conversion (init answer's switch-account flag set): the server starts converting the
	 * logged-in open id, then updateAfterSwitch shows the notice that opens RegisterActivity. An
	 * account the server finds converted already (1009) goes on as with the flag 0.
	 */
	void handleSwitchAccount(final Activity activity, String openId) {
		// On success ConvertCallback shows the notice through updateAfterSwitch; a failure other
		// than 1009 is only logged and the game's login listener is not called.
		final ConvertCallback convert = new ConvertCallback(this, activity);
		// Taken now, before the request, so a newer login result cannot replace what this
		// conversion replays.
		final Runnable result = relayed;
		SuperSdkUtil.convertAccount(activity, openId, new Callback() {
			@Override
			public void onSuccess(Response response) {
				convert.onSuccess(response);
			}

			@Override
			public void onFail(int errorCode, String msg) {
				// Only 1009 goes on with the login; every other code ends in
				// ConvertCallback.onFail.
				if (errorCode != 1009) {
					convert.onFail(errorCode, msg);
					return;
				}
				// Posted to the UI thread, where the relay's game-facing steps run.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						relayWithoutConversion(activity, result);
					}
				});
			}
		});
	}

	/** The result goes through the login relay as with the switch flag 0; init's flag stays. */
	private void relayWithoutConversion(Activity activity, Runnable result) {
		ResponseInit init = SdkManager.get().getInit(activity);
		// Example: flag 1 is saved, set to 0 while the relay runs its normal branch, then put back
		// to 1, so the next login still goes through conversion.
		int flag = init.getSwitchAccountFlag();
		// LoginRelay reads the flag synchronously before posting anything, so resetting it only
		// for the duration of run() is enough.
		init.setSwitchAccountFlag(0);
		result.run();
		// Restored at once, so only this one result skips conversion.
		init.setSwitchAccountFlag(flag);
	}

	void updateAfterSwitch(Activity activity) {
		// The open id LoginRelay stored at login; "" if none was stored.
		String openId = PreferenceHelper.getInstance(activity).getString("userOpenIdTag", "");
		activity.runOnUiThread(new ConvertNotice(this, activity, openId));
	}

	/**
	 * RegisterActivity registered the platform account: the conversion is done and the login goes
	 * on as a normal one.
	 */
	public void loginAfterRegister(Activity activity, final SuperLogin login) {
		// Needs loginRelay set by an earlier login call in this process.
		relayWithoutConversion(activity, new Runnable() {
			@Override
			public void run() {
				loginRelay.onLoginSuccess(login);
			}
		});
	}

	/**
	 * Runs the channel's pay on the Looper it was created on once the order answer arrives, then
	 * reports every result to the game on the UI thread.
	 */
	private static class PayHandler extends Handler {

	    final SdkLogFile sdk;
	    private final PayInfo info;
	    private final Activity activity;
	    private final SuperPayListener listener;
	    PayHandler(SdkLogFile sdk, PayInfo info, Activity activity,
				SuperPayListener listener) {
			this.sdk = sdk;
			this.info = info;
			this.activity = activity;
			this.listener = listener;
		}

		/**
		 * Receives the message OrderCallback sends only for a ResponseOrder, so the cast holds.
		 */
		@Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        ResponseOrder order = (ResponseOrder) msg.obj;
	        sdk.hideLoading();
	        // A copy with the server order attached goes to the channel; the game's PayInfo is
	        // passed only to the copy constructor.
	        PayInfo newpayinfo = new PayInfo(info);
	        newpayinfo.setObject(order);
	        // Each channel result shows the float again before the game is told.
	        sdk.getPlatform().pay(activity, newpayinfo, new SuperPayListener() {
	            @Override
	            public void onFail(final String msg) {
					sdk.showFloat(activity);
	                if(listener != null){
	                    activity.runOnUiThread(new Runnable() {
	                        @Override
	                        public void run() {
	                            listener.onFail(msg);
	                        }
	                    });
	                }
	            }

				@Override
				public void onComplete() {
					sdk.showFloat(activity);
					if (listener != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onComplete();
							}
						});
					}
				}

				@Override
				public void onCancel() {
					sdk.showFloat(activity);
					if (listener != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listener.onCancel();
							}
						});
					}
				}
			});
			// Hidden after the channel's pay call returns; the result handlers above show it
			// again.
			sdk.hideFloat(activity);
		}
	}

	private static class OrderCallback implements Callback {

	    final SdkLogFile sdk;
	    private final Handler handler;
	    private final Activity activity;
	    private final SuperPayListener listener;
	    OrderCallback(SdkLogFile sdk, Handler handler, Activity activity,
				SuperPayListener listener) {
			this.sdk = sdk;
			this.handler = handler;
			this.activity = activity;
			this.listener = listener;
		}

		/**
		 * Answers the server order request on whatever thread SuperSdkUtil calls back on.
		 */
		@Override
	    public void onSuccess(Response response) {
	        sdk.hideLoading();
	        // Cleared before the channel pay starts, so another pay may begin while the channel's
	        // pay screen is open.
	        sdk.setPayFlag(false);
	        // A successful answer of any other type ends here without telling the game.
	        if(response instanceof ResponseOrder){
	            final Message msg = handler.obtainMessage();
	            msg.what = 0;
	            msg.obj = response;
	            handler.sendMessage(msg);
	        }
	    }

	    @Override
	    public void onFail(final int errorCode, final String msg) {
	        sdk.hideLoading();
	        sdk.setPayFlag(false);
	        // For 1008 the server message is shown in a dialog and the game's failure arrives only
	        // after the player taps the button; other codes fail at once. Both send "<message from
	        // ErrorCodeUtil>(<code>)".
	        if (errorCode == 1008) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sdk.hideLoading();
						new AlertDialog.Builder(activity)
								.setTitle("提示")
								.setMessage(msg)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												if (listener != null) {
													activity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															listener.onFail(ErrorCodeUtil
																	.getErrorMsg(errorCode) + "(" + errorCode + ")");
														}
													});
												}
											}
										}).show();
					}
				});
			} else {
				// A null listener means a failed order is only reflected by the hidden loading
				// view.
				if (listener != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onFail(ErrorCodeUtil.getErrorMsg(errorCode)
									+ "(" + errorCode + ")");
						}
					});
				}
			}
		}
	}

	/**
	 * Passes both logout outcomes to the game's listener on the UI thread, skipping a null
	 * listener.
	 */
	private static class LogoutRelay implements SuperLogoutListener {

	    final SdkLogFile sdk;
	    private final SuperLogoutListener listener;
	    private final Activity activity;
	    LogoutRelay(SdkLogFile sdk, SuperLogoutListener listener,
				Activity activity) {
			this.sdk = sdk;
			this.listener = listener;
			this.activity = activity;
		}

		@Override
		public void onGamePopExitDialog() {
			if(listener != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onGamePopExitDialog();
					}
				});
			}

		}

		@Override
		public void onGameExit() {
			if(listener != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onGameExit();
					}
				});
			}

		}
	}

	/**
	 * Receives the bind query result on the UI thread, posted there by RoleQueryCallback, and so
	 * opens the dialog on that thread.
	 */
	private static class RoleBindQuery implements SuperQueryRoleBindDataListener {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    private final SuperRoleBindInfo info;
	    private final SuperRoleBindListener listener;
	    RoleBindQuery(SdkLogFile sdk, Activity activity, SuperRoleBindInfo info,
				SuperRoleBindListener listener) {
			this.sdk = sdk;
			this.activity = activity;
			this.info = info;
			this.listener = listener;
		}

		/**
		 * Every outcome clears bindFlag and hides loading first, so bindRole can run again.
		 */
		@Override
		public void roleUnbind() {
			sdk.setBindFlag(false);
			sdk.hideLoading();
			sdk.doRoleBind(activity, info, false);

		}

		@Override
		public void roleBinded() {
			sdk.setBindFlag(false);
			sdk.hideLoading();
			sdk.doRoleBind(activity, info, true);
		}

		@Override
		public void queryFailed(String msg) {
			sdk.setBindFlag(false);
			sdk.hideLoading();
			// The game's listener is called here without a null check, so bindRole needs a
			// non-null listener.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					listener.bindCancel();
				}
			});

		}
	}

	/**
	 * The context is cast to Activity only when a listener is given, to post the answer on the UI
	 * thread.
	 */
	private static class PhoneCodeCallback implements Callback {

	    final SdkLogFile sdk;
	    private final PhoneCodeListener listener;
	    private final Context context;
	    PhoneCodeCallback(SdkLogFile sdk, PhoneCodeListener listener, Context context) {
			this.sdk = sdk;
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onSuccess(Response response) {
			// Expects the phone-code request to answer with a PhoneCodeResponse.
			final PhoneCodeResponse phoneCode = (PhoneCodeResponse) response;
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onCode(phoneCode.getCode());
					}
				});
			}
		}

		@Override
		public void onFail(int errorCode, final String msg) {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onFail(msg);
					}
				});
			}
		}
	}

	/**
	 * The context is cast to Activity only when a listener is given; the response body is not
	 * read.
	 */
	private static class RoleBindCallback implements Callback {

	    final SdkLogFile sdk;
	    private final ActionListener listener;
	    private final Context context;
	    RoleBindCallback(SdkLogFile sdk, ActionListener listener, Context context) {
			this.sdk = sdk;
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onSuccess(Response response) {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess();
					}
				});
			}
		}

		@Override
		public void onFail(int errorCode, final String msg) {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onFail(msg);
					}
				});
			}
		}
	}

	/**
	 * Shared by bindRole, with RoleBindQuery as listener, and by checkBindValid, with the game's
	 * listener.
	 */
	private static class RoleQueryCallback implements Callback {

	    final SdkLogFile sdk;
	    private final SuperQueryRoleBindDataListener listener;
	    private final Context context;
	    RoleQueryCallback(SdkLogFile sdk, SuperQueryRoleBindDataListener listener,
				Context context) {
			this.sdk = sdk;
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onSuccess(Response response) {
			RoleBindResponse roleBindData = (RoleBindResponse) response;
			// isBound selects roleBinded, otherwise roleUnbind; both are posted to the UI thread.
			if (roleBindData.isBound()) {
				if(listener != null){
					Activity activity = (Activity)context;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.roleBinded();
						}
					});
				}

			} else {
				if(listener != null){
					Activity activity = (Activity)context;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.roleUnbind();
						}
					});
				}
			}
		}

		@Override
		public void onFail(int errorCode, final String msg) {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.queryFailed(msg);
					}
				});
			}
		}
	}

	/**
	 * Passes share board results to the game's listener on the UI thread, skipping a null
	 * listener.
	 */
	private static class ShareBoardRelay implements SuperShareListener {

	    final SdkLogFile sdk;
	    private final SuperShareListener listener;
	    private final Context context;
	    ShareBoardRelay(SdkLogFile sdk, SuperShareListener listener,
				Context context) {
			this.sdk = sdk;
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onSuccess() {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess();
					}
				});
			}
		}

		@Override
		public void onFail(final String msg) {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onFail(msg);
					}
				});
			}
		}

		@Override
		public void onCancel() {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onCancel();
					}
				});
			}
		}
	}

	/**
	 * Same relaying as ShareBoardRelay, for the shake-to-share registration.
	 */
	private static class ShareShakeRelay implements SuperShareListener {

	    final SdkLogFile sdk;
	    private final SuperShareListener listener;
	    private final Context context;
	    ShareShakeRelay(SdkLogFile sdk, SuperShareListener listener,
				Context context) {
			this.sdk = sdk;
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onSuccess() {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess();
					}
				});
			}
		}

		@Override
		public void onFail(final String msg) {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onFail(msg);
					}
				});
			}
		}

		@Override
		public void onCancel() {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onCancel();
					}
				});
			}
		}
	}

	/**
	 * Passes the close of the nearby-user view to the game on the UI thread.
	 */
	private static class NearbyUserRelay implements SuperNearbyUserListener {

	    final SdkLogFile sdk;
	    private final SuperNearbyUserListener listener;
	    private final Context context;
	    NearbyUserRelay(SdkLogFile sdk, SuperNearbyUserListener listener,
				Context context) {
			this.sdk = sdk;
			this.listener = listener;
			this.context = context;
		}

		@Override
		public void onCloseView() {
			if(listener != null){
				Activity activity = (Activity)context;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onCloseView();
					}
				});
			}
		}
	}

	/**
	 * Posted by init when a previous init already succeeded.
	 */
	private static class InitDone implements Runnable {

	    final SdkLogFile sdk;
	    private final SuperInitListener listener;
	    InitDone(SdkLogFile sdk, SuperInitListener listener) {
			this.sdk = sdk;
			this.listener = listener;
		}

		@Override
		public void run() {
			listener.onSuccess();
		}
	}

	/**
	 * Shows the loading view with the default tip; posted by showLoading.
	 */
	private static class ShowLoading implements Runnable {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    ShowLoading(SdkLogFile sdk, Activity activity) {
			this.sdk = sdk;
			this.activity = activity;
		}

		@Override
		public void run() {
	    	LoadingManager.getInstance(activity).show(LoadingTips.DEFAULT_TIP);
		}
	}

	/**
	 * Both outcomes go on to doInit, so an activation failure does not stop init.
	 */
	private static class ActiveCallback implements Callback {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    private final InitInfo info;
	    private final SuperInitListener listener;
	    ActiveCallback(SdkLogFile sdk, Activity activity, InitInfo info,
				SuperInitListener listener) {
			this.sdk = sdk;
			this.activity = activity;
			this.info = info;
			this.listener = listener;
		}

		/**
		 * The activation response body is not read.
		 */
		@Override
	    public void onSuccess(Response response) {
	        sdk.doInit(activity,info,listener);
	    }

	    @Override
	    public void onFail(int errorCode, String msg) {
	        sdk.doInit(activity,info,listener);
	    }
	}

	/**
	 * Saves the init answer, runs the update check and, when it allows, starts the channel's init
	 * with that answer attached.
	 */
	private static class InitCallback implements Callback {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    private final SuperInitListener listener;
	    private final InitInfo info;
	    InitCallback(SdkLogFile sdk, Activity activity,
				SuperInitListener listener, InitInfo info) {
			this.sdk = sdk;
			this.activity = activity;
			this.listener = listener;
			this.info = info;
		}

		@Override
		public void onSuccess(Response response) {
			// Any other response type leaves initFlag set and the listener unanswered.
			if (response instanceof ResponseInit) {
				final ResponseInit init = (ResponseInit) response;
				// Saved before checkAndInit, which reads it back through SdkManager.
				SdkManager.get().saveInit(activity, init);

				// forceOnly false: any newer version opens the dialog here.
				sdk.checkAndInit(activity, false, new ResultCallback() {
					@Override
					public void callback(int code, String msg) {
						switch (code) {
						// 500 (up to date) and 502 (not now, or installing an optional update)
						// both continue; 501 and 503 fall to default and leave init unfinished.
						case 500:
						case 502:
							// The game's InitInfo is copied, not changed, before the answer is
							// attached.
							InitInfo newInitInfo = new InitInfo(info);
							newInitInfo.setObject(init);
							sdk.getPlatform().init(activity, newInitInfo,
									new SuperInitListener() {
										@Override
										public void onSuccess() {
											// Cleared before initialized is set, so onResume's
											// check (initFlag and not initialized) fails from here
											// on.
											sdk.setInitFlag(false);
											sdk.setInitialized(true);
											if (listener != null) {
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														listener.onSuccess();
													}
												});
											}
										}

										@Override
										public void onFail(final String msg) {
											// Clearing the flag lets a later init call start over
											// from activation.
											sdk.setInitFlag(false);
											if (listener != null) {
												activity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														listener.onFail(msg);
													}
												});
											}
										}
									});
							break;
						// Quitting (501) or a forced install (503) ends here with initFlag still
						// set, which keeps onResume re-checking for a forced update.
						default:
							break;
						}
					}
				});

			}
		}

		/**
		 * The game gets "<msg>(<code>)", and initFlag is cleared so init can be called again.
		 */
		@Override
		public void onFail(final int errorCode, final String msg) {
			LogUtil.i(SdkLogFile.getTag(), "超级SDK初始化失败\n" + "code = " + errorCode + "\n"
					+ "msg = " + msg);
			sdk.setInitFlag(false);
			if (listener != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onFail(msg + "(" + errorCode + ")");
					}
				});
			}
		}
	}

	/**
	 * Accepts and drops every result; used by onResume's re-check.
	 */
	private static class IgnoreResult implements ResultCallback {

	    final SdkLogFile sdk;
	    IgnoreResult(SdkLogFile sdk) {
			this.sdk = sdk;
		}

		@Override
		public void callback(int code, String msg) {
		}
	}

	/**
	 * Handles the conversion request; failure is only logged and the game's login listener is not
	 * called.
	 */
	private static class ConvertCallback implements Callback {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    ConvertCallback(SdkLogFile sdk, Activity activity) {
			this.sdk = sdk;
			this.activity = activity;
		}

		@Override
		public void onSuccess(Response response) {
			LogUtil.i(SdkLogFile.getTag(), "帐号转换成功，进行更新操作！");
			sdk.updateAfterSwitch(activity);
		}

		/**
		 * Failures other than 1009 end here, as handleSwitchAccount sends 1009 elsewhere.
		 */
		@Override
		public void onFail(int errorCode, String msg) {
			LogUtil.i(SdkLogFile.getTag(), "帐号转换失败，进行更新操作！");
		}
	}

	/**
	 * Shows the conversion notice, which opens RegisterActivity with the open id; runs on the UI
	 * thread.
	 */
	private static class ConvertNotice implements Runnable {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    private final String openId;
	    ConvertNotice(SdkLogFile sdk, Activity activity, String openId) {
			this.sdk = sdk;
			this.activity = activity;
			this.openId = openId;
		}

		@Override
	    public void run() {
	        String noticeContent = SdkManager.get().getInit(activity).getNoticeContent();
	        // An empty server text falls back to the built-in notice.
	        if(StringUtil.isEmpty(noticeContent)) {
	            noticeContent = "   您的帐号需要转换成示例平台帐号才能继续登入游戏！";
	        }
	        NoticeDialog dialog = new NoticeDialog(activity, "   提 示   ", noticeContent, "确定", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                Intent intent = new Intent(activity, RegisterActivity.class);
	                // NEW_TASK and CLEAR_TOP together start RegisterActivity in a new task and, if
	                // it is already in that task, close the activities above it.
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                intent.putExtra(RegisterActivity.OPENID_TAG, openId);
	                activity.startActivity(intent);
	            }
	        });
	        dialog.show();
	    }
	}

	/**
	 * Long toast shown when login or pay is called before init has succeeded.
	 */
	private static class NotInitToast implements Runnable {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    NotInitToast(SdkLogFile sdk, Activity activity) {
			this.sdk = sdk;
			this.activity = activity;
		}

		@Override
		public void run() {
			Toast.makeText(activity, "Sdk尚未初始化成功，请先初始化SDK！",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Wraps the game's login listener for the channel. Login results first check the init answer's
	 * switch-account flag: when set the result goes to account conversion, otherwise it is passed
	 * on after storing the open id.
	 */
	private static class LoginRelay implements SuperLoginListener {

	    final SdkLogFile sdk;
	    private final Activity activity;
	    private final SuperLoginListener listener;
	    LoginRelay(SdkLogFile sdk, Activity activity,
				SuperLoginListener listener) {
			this.sdk = sdk;
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onLoginSuccess(final SuperLogin login) {
			// Stored before branching because handleSwitchAccount and updateAfterSwitch read it
			// back.
			PreferenceHelper.getInstance(activity).putString("userOpenIdTag", login.getOpenid());
			// Needs the init answer saved, which a successful init always leaves.
			if(SdkManager.get().getInit(activity).getSwitchAccountFlag() != 0) {
				sdk.handleSwitchAccount(activity, login.getOpenid());
			} else {
				// Notice flag 3 opens NoticeActivity instead, and the game's listener is not
				// called from here.
				if(SdkManager.get().getInit(activity).getNoticeFlag() == 3) {
					Intent noticeIntent = new Intent();
					noticeIntent.setClass(activity, NoticeActivity.class);
					activity.startActivity(noticeIntent);
				} else {
					// A normal login: marks the state, saves the open id through AccountHelper and
					// shows the float before the game is told.
					sdk.setLoginFlag(true);
					AccountHelper.saveOpenId(activity, login.getOpenid());
					sdk.showFloat(activity);
					// The loading view is hidden on the UI thread together with telling the game.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LoadingManager.getInstance(activity).hide();// 隐藏
							if (listener != null) {
								listener.onLoginSuccess(login);
							}
						}
					});
				}
			}
	    }

		/**
		 * A failure with the switch flag set still goes to conversion, using the open id stored by
		 * an earlier login.
		 */
		@Override
		public void onLoginFail(final String msg) {
			if(SdkManager.get().getInit(activity).getSwitchAccountFlag() != 0) {
				String openid = null;
				try {
					// Defaults to "" when nothing is stored; stays null only if the read throws.
					openid = PreferenceHelper.getInstance(activity).getString("userOpenIdTag", "");
				}catch (Exception e) {
					e.printStackTrace();
				}
				sdk.handleSwitchAccount(activity, openid);
			} else {
				if (listener != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LoadingManager.getInstance(activity).hide();// 隐藏
							if (listener != null) {
								listener.onLoginFail(msg);
							}
						}
					});
				}
			}
		}

		/**
		 * Unlike onLoginSuccess there is no notice-flag branch; the stored account is cleared
		 * before the new open id is saved.
		 */
		@Override
		public void onSwitchAccountSuccess(final SuperLogin login) {
			PreferenceHelper.getInstance(activity).putString("userOpenIdTag", login.getOpenid());
			if(SdkManager.get().getInit(activity).getSwitchAccountFlag() != 0) {
				sdk.handleSwitchAccount(activity, login.getOpenid());
			} else {
				AccountHelper.clearAccount(activity);
				sdk.setLoginFlag(true);
				AccountHelper.saveOpenId(activity, login.getOpenid());
				sdk.showFloat(activity);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingManager.getInstance(activity).hide();// 隐藏
						if (listener != null) {
							listener.onSwitchAccountSuccess(login);
						}
					}
				});
			}

		}

		/**
		 * Cancel is passed on without touching any state.
		 */
		@Override
		public void onLoginCancel() {
			if(listener != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onLoginCancel();
					}
				});
			}

		}
		@Override
		public void onNoticeGameToSwitchAccount() {
			// The stored account and login flag are cleared before the game is asked to switch.
			AccountHelper.clearAccount(activity);
			sdk.setLoginFlag(false);
			if(listener != null){
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onNoticeGameToSwitchAccount();
					}
				});
			}	
		}
	}
}
