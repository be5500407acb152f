/*
 * Builds the register form in code for the open id passed in the intent. The button sends the
 * trimmed user name and the password to the Super SDK server's register route. On success the
 * activity finishes and hands the returned login to SdkLogFile, so the game's login completes with
 * the new platform account. Server answers arrive on a worker thread, so both outcomes switch back
 * to the UI thread before they touch the activity or show a toast.
 */
package cn.mibetia.supersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mibetia.supersdk.file.SdkLogFile;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.openinternal.SuperSdkUtil;
import cn.mibetia.supersdk.openinternal.SuperUnionLoginListener;
import cn.mibetia.supersdk.ui.TitleBarView;
import cn.mibetia.supersdk.util.DensityUtils;

/**
 * Account conversion: registers a platform account for the open id (OPENID_TAG) and then finishes
 * the game's login with it.
 */
public class RegisterActivity extends Activity {
	/**
	 * Intent extra key for the open id being converted; the tip text and the register request both
	 * use its value as given.
	 */
	public static final String OPENID_TAG = "supersdk_openid";

	private EditText usernameEt;
	private EditText passwordEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String openId = getIntent().getStringExtra(OPENID_TAG);
		int pad = DensityUtils.dip2px(this, 15);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TitleBarView bar = new TitleBarView(this);
		bar.getTitleTv().setText("注册平台帐号");
		bar.getRightBtn().setVisibility(View.INVISIBLE);
		bar.getLeftBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar is 45 dp high, converted to pixels for this screen's density.
		layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 45)));

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		form.setPadding(pad, pad, pad, pad);
		TextView tipTv = new TextView(this);
		tipTv.setText("请为帐号 " + openId + " 注册平台帐号");
		form.addView(tipTv);
		usernameEt = new EditText(this);
		usernameEt.setHint("用户名");
		form.addView(usernameEt);
		passwordEt = new EditText(this);
		passwordEt.setHint("密码（至少6位）");
		passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(passwordEt);
		Button registerBtn = new Button(this);
		registerBtn.setText("注册并登录");
		form.addView(registerBtn);
		layout.addView(form);
		setContentView(layout);

		registerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user name is trimmed but the password is sent as typed. The six-character
				// minimum in the hint is not checked here.
				SuperSdkUtil.registerAccount(RegisterActivity.this, openId,
						usernameEt.getText().toString().trim(), passwordEt.getText().toString(),
						new SuperUnionLoginListener() {
							@Override
							public void onSuccess(final SuperLogin login) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The activity finishes before the login is handed on, and
										// loginAfterRegister still receives this activity as its
										// context.
										finish();
										SdkLogFile.getInstance().loginAfterRegister(RegisterActivity.this, login);
									}
								});
							}

							@Override
							public void onFail(final String msg) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The message already carries the server's code in
										// brackets, as requestLogin forms it.
										Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
			}
		});
	}
}
