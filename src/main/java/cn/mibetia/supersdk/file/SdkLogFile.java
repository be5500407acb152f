package cn.mibetia.supersdk.file;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cn.mibetia.supersdk.common.SdkConfig;
import cn.mibetia.supersdk.common.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Records SDK action entries in a file at the root of external storage. Every write is skipped
 * unless SdkConfig.runMode is 1055.
 */
public class SdkLogFile {

	public static final String TAG = "SuperSdkFileUtil";

	/*********
	 * sdk 接口 常量
	 *****************************/
	public static final String ACTION_INIT = "1.init    初始化动作";
	/**
	 * Each action string has the form "<n>.<name>    <description>". getMissingActions reads the
	 * number before the first "." as a 1-based slot.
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
	 * Counts the entries added by getActionNames, which is 28. It sizes the slot array in
	 * getMissingActions, so every new action must also be added there.
	 */
	public static final int ACTION_COUNT = SdkLogFile.getInstance()
			.getActionNames().size();
	/******** sdk 接口 常量结束 *********************************/

	private static final String ENTRY_SEPARATOR = ";";
	/**
	 * A stored entry is content, "_", the "yyyy-MM-dd HH:mm:ss" time, then ";". Readers split
	 * entries on ";" and split fields on the first "_".
	 */
	private static final String FIELD_SEPARATOR = "_";
	/**
	 * Starts with "/" because it is appended directly to the canonical storage root path.
	 */
	public static final String LOG_FILE_NAME = "/supersdk.bin";

	private static PackageInfo appPackageInfo;

	public static SdkLogFile instance = null;

	private ArrayList<String> actionNames = null;

	/**
	 * Stays true until the first clear(), so the first write in a process empties the file and
	 * later writes append.
	 */
	public static Boolean shouldClearOnWrite = true;

	/**
	 * Makes writeLog log the app label only once per process.
	 */
	public static Boolean needLogAppName = true;

	private SdkLogFile() {
	}

	public synchronized static SdkLogFile getInstance() {
		if (instance == null) {
			instance = new SdkLogFile();
		}
		return instance;
	}

	/**
	 * Returns an empty list when storage is not mounted, when the file is missing or unreadable
	 * (the exception is printed), or when the file is empty.
	 */
	public static ArrayList<String> readRecords(final Activity act) {
		ArrayList<String> arrayList = new ArrayList<String>();
		BufferedReader br = null;
		try {
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (act != null) {
					// The Toast is posted to the UI thread because this method may run off it.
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
			File sdCardDir = Environment.getExternalStorageDirectory();// 获取跟目录
			FileInputStream fis = new FileInputStream(
					sdCardDir.getCanonicalPath() + LOG_FILE_NAME);
			br = new BufferedReader(new InputStreamReader(fis));
			StringBuilder sb = new StringBuilder("");
			String str = null;
			// readLine drops line breaks. Entries are split only on ";", so joining the lines
			// loses nothing.
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			String recordStr = sb.toString();
			if (recordStr == null || "".equals(recordStr)) {
				return arrayList;
			}
			// The trailing ";" adds no empty last element, because split drops trailing empty
			// strings.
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
	 * Clear-on-write is switched off before the storage check, so later writes append even if this
	 * truncate is skipped.
	 */
	public static void clear() {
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
			// Without the append flag, FileWriter creates or truncates the file.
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

	public static void setShouldClearOnWrite(Boolean clearFlag) {
		shouldClearOnWrite = clearFlag;
	}

	/**
	 * Appends one timestamped entry. It does nothing outside run mode 1055 or without mounted
	 * storage, and it prints errors instead of throwing them.
	 */
	public static void write(String content) {
		if (SdkConfig.runMode != 1055) {
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		content = content + FIELD_SEPARATOR + sdf.format(new Date()).toString()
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
			// The clear runs before the file is opened, so the seek below sees the new, empty
			// length.
			if (shouldClearOnWrite) {
				SdkLogFile.clear();
			}
			raf = new RandomAccessFile(targetFile, "rw");
			// append at the end of the file
			raf.seek(targetFile.length());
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
	 * Built once, then the same list is returned to every caller. It is grouped by feature, not
	 * sorted by the action number.
	 */
	public ArrayList<String> getActionNames() {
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
			// 分享面板
			this.actionNames.add(ACTION_ENTER_SHARE_BOARD);
            this.actionNames.add(ACTION_REGISTER_SHARE_SHAKE);
            this.actionNames.add(ACTION_UNREGISTER_SHARE_SHAKE);
			// 功能标示
			this.actionNames.add(ACTION_IS_HAS_PLATFORM);
			this.actionNames.add(ACTION_IS_HAS_SWITCH_ACCOUNT);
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
	 * Keeps the first occurrence of each element in its original order. The contains check makes
	 * this quadratic.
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
	 * Returns null if either list is null. Otherwise it returns a copy of the first list without
	 * any element equal to one in the second, with all repeats removed. The inputs are left
	 * unchanged.
	 */
	public static ArrayList<String> difference(
			ArrayList<String> allSuperSdkList, ArrayList<String> cpSuperSdkList) {
		ArrayList<String> a1 = new ArrayList<String>();
		ArrayList<String> b1 = new ArrayList<String>();
		if(allSuperSdkList == null || cpSuperSdkList == null){
			return null;
		}
		a1.addAll(allSuperSdkList);
		b1.addAll(cpSuperSdkList);
		a1.removeAll(b1);
		return a1;
	}

	/**
	 * @return 返回一个未使用sdk的接口名称List<String>
	 */
	public static ArrayList<String> getMissingActions(
			ArrayList<String> allSuperSdkList) {
		ArrayList<String> retArrayList = new ArrayList<String>();
		String[] apiArrayStr = new String[ACTION_COUNT];
		if (allSuperSdkList != null) {
			for (int i = 0; i < allSuperSdkList.size(); i++) {
				String list = allSuperSdkList.get(i);
				// For a record like "2.login    登录动作_yyyy-MM-dd HH:mm:ss", the number is "2" and
				// the stored text is "2.login    登录动作".
				String[] strIndex = list.split("\\.");
				String[] funName = list.split(FIELD_SEPARATOR);
				// A number outside 1..ACTION_COUNT throws ArrayIndexOutOfBoundsException, and a
				// non-numeric prefix throws NumberFormatException. Neither is caught. Duplicate
				// records overwrite the same slot.
				int index = Integer.parseInt(strIndex[0]) - 1;
				apiArrayStr[index] = funName[0];
			}
		}
		String[] allApi = SdkLogFile.getInstance().getActionNames()
				.toArray(new String[SdkLogFile.ACTION_COUNT]);
		// Every slot left empty adds the name found at the same position in getActionNames.
		for (int i = 0; i < apiArrayStr.length; i++) {
			if (apiArrayStr[i] == null
					|| TextUtil.isEmpty(apiArrayStr[i])) {
				retArrayList.add(allApi[i]);
			}
		}
		return retArrayList;
	}

	/**
	 * Returns "" for a null or non-Activity context, because the failed cast is caught and logged.
	 * Returns null when the package is not found and "" on any other failure.
	 */
	public static String getAppName(Context ctx) {
		String name = "";
		Activity act = null;
		if (ctx != null) {
			try {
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
	 * The app label is logged only on the first call with a non-null context.
	 */
	public static void writeLog(String content, Context ctx) {
		if (SdkConfig.runMode != 1055) {
			return;
		}
		SdkLogFile.write(content);
		if (ctx != null && needLogAppName) {

			Log.d(TAG, getAppName(ctx));
			needLogAppName = false;
		}
	}

}
