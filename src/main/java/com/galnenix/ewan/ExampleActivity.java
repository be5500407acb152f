package com.galnenix.ewan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.cyverex.androidrsdk.AndroidRSDKService;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.ActionListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The game's part, as an example host: creates the platform service, sets it up with the game's
 * listener, forwards its lifecycle and activity results, and makes the game's calls by function
 * name (the GameAPI constants, e.g. "LOGIN"). Every response the game receives is printed and kept
 * in responses ("code data"); code 9998 (exit) closes the game.
 */
public class ExampleActivity extends Activity {
	private static final String TAG = "ExampleActivity";

	public final ArrayList<String> responses = new ArrayList<String>();
	private AndroidRSDKService service;

	private final ActionListener gameListener = new ActionListener() {
		@Override
		public void callback(int code, String data) {
			String line = code + " " + data;
			responses.add(line);
			System.out.println("[game] response " + line);
			if (code == 9998) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		service = new AndroidRSDKService();
		GameAPI.setService(service, gameListener);
		service.setup(this, gameListener);
	}

	/** The game's call: the GameAPI function of that name with its JSON data (may be null). */
	public String call(String function, JSONObject data) throws Exception {
		int id = GameAPI.class.getField(function.toUpperCase()).getInt(null);
		Log.d(TAG, "call " + function + " " + data);
		return GameAPI.callApiWithRetToGame(id, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		service.onGameStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		service.onGameRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		service.onGameResume();
	}

	@Override
	protected void onPause() {
		service.onGamePause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		service.onGameStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		service.destroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		service.onGameNewIntent(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		service.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		service.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		service.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed() {
		// The game hands the back key to the SDK's exit.
		service.onExitDown(null, gameListener);
	}
}
