/*
 * Shows a full-screen login chooser with two image buttons and reports the user's choice through
 * the static listener that SuperThirdSdkTencentMSDK holds. The activity always finishes before it
 * calls back: 2 for the QQ button, 1 for the Weixin button, and 0 when resources fail to load or
 * Back is pressed. Button sizes and margins come from the display size, with one layout for
 * landscape and another for portrait or square screens.
 */
package cn.mibetia.supersdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.mibetia.supersdk.channel.UI.LoadResources;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.openinternal.LogUtil;

public class ThirdMSDKLoginActivity extends Activity {

	private static final String TAG=ThirdMSDKLoginActivity.class.getSimpleName();
	/**
	 * Holds this activity so the anonymous click listeners can finish it.
	 */
	private Activity activity  = this;
	private SuperLoginListener loginListener;
	private int screenHeight = 0;
	private int screenWidth = 0;
	private Button btnQQ;
	private Button btnWeixin;
	private SuperThirdSdkTencentMSDK.TencentLoginPlatformKindListen tencentLoginListen = null;
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, ThirdMSDKLoginActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate------------------");
		
		// Both window settings must come before setContentView below, because requestWindowFeature
		// has to run before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loginListener = SuperThirdSdkTencentMSDK.getInstance().getSuperLoginListener();
		tencentLoginListen = SuperThirdSdkTencentMSDK.tencentLoginListen;
		
		// A layout id of 0 means the resource ids are not loaded yet. If they are still not
		// positive after init, the chooser cannot be drawn and the caller receives 0.
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog == 0) {
			LoadResources.init(this);
		}
		
		// 资源加载失败时按登录失败处理
		if (LoadResources.layout.ewan_supersdk_tx_payment_dialog <= 0) {
			activity.finish();
			if (tencentLoginListen != null) {
				tencentLoginListen.callback(0);
			}
			return;
		}

		setContentView(initUI());
		
		if (btnQQ != null) {
			btnQQ.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.finish();
					if (tencentLoginListen != null) {
						// QQ登录
						tencentLoginListen.callback(2);
					}
				}
				
			});
		} else {
			LogUtil.i(TAG, "btnQQ====null");
		}
		
		if (btnWeixin != null) {
			btnWeixin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.finish();
					if (tencentLoginListen != null) {
						// 微信登录
						tencentLoginListen.callback(1);
					}
				}
				
			});
		} else {
			LogUtil.i(TAG, "btnWeixin====null");
		}
	}
	

	private RelativeLayout initUI() {

		// 登录view所在的布局
		RelativeLayout.LayoutParams ll_lp;	
		RelativeLayout ll = new RelativeLayout(activity);
        ll_lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        ll.setLayoutParams(ll_lp);
        
        initDisplayScreenWH();
        
        RelativeLayout.LayoutParams lp_QQ;
        RelativeLayout.LayoutParams lp_WX;
		// Landscape, for a 1920x1080 screen: each button is 480x240, sits 240 from its side, and
		// sits 1080/32 = 33 above the bottom. Equal width and height take the portrait branch.
		if (screenWidth > screenHeight) {
			lp_QQ = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 8);
			int left = screenWidth / 8;
			int qqBottom = screenHeight / 32;
			LogUtil.i(TAG, "left = " + left );
			LogUtil.i(TAG, "qqBottom = " + qqBottom );
			lp_QQ.setMargins(left, 0, 0, qqBottom);
			lp_QQ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp_WX = new RelativeLayout.LayoutParams(screenWidth / 4, screenWidth / 8);
			lp_WX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp_WX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp_WX.setMargins(0, 0, screenWidth / 8, qqBottom);
		
		} else {
			// Portrait, for a 1080x1920 screen: buttons are 360x180 and each side margin is (1080
			// - 720) / 4 = 90, which leaves a 180 gap between them on the bottom edge.
			int buttonW = screenWidth / 3;
			int buttonH = buttonW / 2;
			lp_QQ = new RelativeLayout.LayoutParams(buttonW, buttonH);
			int qqBottom = 0;
			int qqleft = (screenWidth - buttonW * 2) / 4;
			LogUtil.i(TAG, "qqleft = " + qqleft );
			lp_QQ.setMargins(qqleft, 0, 0, qqBottom);
			lp_QQ.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			lp_WX = new RelativeLayout.LayoutParams(buttonW, buttonH);
			lp_WX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp_WX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp_WX.setMargins(0, 0, qqleft, qqBottom);
		}
		
		// The buttons are created here, so the null checks in onCreate only matter if this method
		// changes.
		btnQQ = new Button(activity);
		btnWeixin = new Button(activity);
		ll.addView(btnQQ, lp_QQ);
		ll.addView(btnWeixin, lp_WX);

		btnQQ.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_login_qq);
		btnWeixin.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_login_wx);
		ll.setBackgroundResource(LoadResources.drawable.ewan_supersdk_tx_login_bg);
		
		return ll;
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first Back event is consumed and reported as 0. Repeats from a held key, and
		// all other keys, go to the default handling.
		if ((KeyEvent.KEYCODE_BACK == keyCode)
				&& event.getRepeatCount() == 0) {
			activity.finish();
			if (tencentLoginListen != null) {
				tencentLoginListen.callback(0);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	void initDisplayScreenWH(){
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		LogUtil.i(TAG, "screen_H = " + screenHeight + "screen_W = " + screenWidth );
	}
}
