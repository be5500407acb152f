package com.cyverex.gameapi.util;

/**
 * The callback the game implements: each response code with its data (JSON text, plain text or
 * null). It is called on the UI thread.
 */
public interface ActionListener {

	void callback(int code, String data);
}
